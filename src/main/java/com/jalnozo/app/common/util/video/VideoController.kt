package com.jalnozo.app.common.util.video

import java.io.File
import java.io.IOException

/**
 * Stand-in for the MediaCodec video transcoder (which needs the device's codecs): it copies the
 * source file to the destination unchanged, reporting progress 0..100 as it goes (100f = done).
 * The quality argument is accepted and not used.
 */
class VideoController private constructor() {
    @Volatile
    private var canceled = false

    /** Returns false when cancelled; a failed copy throws. Neither leaves a destination file. */
    fun convertVideo(sourcePath: String, destinationPath: String, quality: Int, listener: (Float) -> Unit): Boolean {
        canceled = false
        val source = File(sourcePath)
        val destination = File(destinationPath)
        val total = source.length().coerceAtLeast(1L)
        var copied = 0L
        try {
            source.inputStream().use { input ->
                destination.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        if (canceled) break
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        copied += read
                        listener(minOf(99f, copied * 100f / total))
                    }
                }
            }
        } catch (e: IOException) {
            destination.delete()
            throw e
        }
        if (canceled) {
            destination.delete()
            return false
        }
        listener(100f)
        return true
    }

    fun setCanceled() {
        canceled = true
    }

    companion object {
        @Volatile
        private var instance: VideoController? = null

        fun getInstance(): VideoController =
            instance ?: synchronized(this) { instance ?: VideoController().also { instance = it } }
    }
}
