/*
 * Wraps one lazily created MediaPlayer: prepare stops and resets any existing player, loads the
 * Uri synchronously and starts playback, while release frees and clears it so the next prepare
 * builds a new one.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

class MusicModule(private val context: Context) {
    var mediaPlayer: MediaPlayer? = null

    fun prepare(uri: Uri) {
        mediaPlayer?.apply {
            stop()
        }
        mediaPlayer?.apply {
            // Reset returns the player to its idle state, so setDataSource can be called again.
            reset()
        }
        if (mediaPlayer == null) mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(context, uri)
        mediaPlayer?.prepare()

        play()
    }

    fun play() {
        mediaPlayer?.start()
    }

    fun pause() {
        mediaPlayer?.pause()
    }

    fun stop() {
        mediaPlayer?.stop()
    }

    fun release() {
        stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
