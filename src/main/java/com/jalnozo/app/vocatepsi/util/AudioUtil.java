/*
 * Plays one entry of a list of sound names through a single static MediaPlayer, reading the audio
 * as a byte range inside a packed file whose name, offset and length come from the application's
 * DatabaseManager. playMediaSources creates or resets the shared player and installs the caller's
 * completion listener, then loadMediaSource sets the data source and prepares it before playback
 * starts. The stop, seek, pause, resume and time methods act on that same player and skip, or
 * return 0, while it is null. All state is static, so every caller shares the one player.
 */
package com.jalnozo.app.vocatepsi.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalnozo.app.vocatepsi.db.DatabaseManager;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * @object : MediaPlayer 객체를 통한 음성 재생
 */
public class AudioUtil {

	/**
	 * When false, playMediaSources returns true at once without touching the player.
	 */
	private static boolean isSoundOn = true; 
	/**
	 * Set by setApplications from the context's application object, which must be a
	 * DatabaseManager; loadMediaSource refreshes it before each lookup.
	 */
	private static DatabaseManager application = null;
	
	private static int maxVolume = 0;
	private static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	/**
	 * Null until the first playMediaSources call; set back to null by the error listener and by
	 * stopMediaSources, so the next play builds a fresh player.
	 */
	private static MediaPlayer mediaPlayer = null;
	private static int streamID = 0;
	
	public static void setApplications(Context context) {
        application =  (DatabaseManager) context.getApplicationContext();
	}

	/**
	 * Names without a dot get ".mp3" and any directory part is dropped, e.g. "word/apple" becomes
	 * "apple.mp3". The player must already be reset to its idle state; true is returned only after
	 * prepare succeeds.
	 */
	public static boolean loadMediaSource(Context context, String soundName) {
		
		StringBuffer sBuffer = new StringBuffer(soundName);
		if (soundName.contains(".") == false)
			sBuffer.append(".mp3");
		soundName = sBuffer.toString();
		soundName = soundName.substring(soundName.lastIndexOf("/")+1);
		
		setApplications(context);
        
        // Index 0 is the file inside the app folder, index 1 the byte offset and index 2 the byte
        // length of this sound within that file.
        String[] zfileInfo = application.getZfileInfo(soundName);

        FileInputStream fis = null;
        try {
			String audioPath = ExternalStorage.getPath(context.getApplicationContext(), DatabaseManager.FOLER_NAME, zfileInfo[0]);

			fis = new FileInputStream(audioPath);
			FileDescriptor fd = fis.getFD();
			long offlen = Long.parseLong(zfileInfo[1]);
			long length = Long.parseLong(zfileInfo[2]);
            
        	// prepare runs synchronously here, before the finally block closes the stream that
        	// owns the descriptor.
        	mediaPlayer.setDataSource(fd, offlen, length);
    		mediaPlayer.prepare();

        	return true;
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
        
        return false;
	}
	
	public static boolean isSoundOn() { return AudioUtil.isSoundOn; }
	
	/**
	 * Returns true without playing when sound is off or the list is empty; false only when the
	 * chosen entry fails to load. A playing sound is stopped and the player reset so that
	 * setDataSource is called from the idle state.
	 */
	public static boolean playMediaSources(Context context, final List<String> soundSet, 
										   int playIdx,
										   MediaPlayer.OnCompletionListener completeListener) {

		if (isSoundOn() == false) 
			return true;
		
		if (soundSet.size() == 0) 
			return true;
		
		if (mediaPlayer == null) {
    		mediaPlayer = new MediaPlayer();
    		// Releasing and nulling the player on error makes the next playMediaSources call
    		// create a new one instead of reusing a broken instance.
    		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
    			public boolean onError(MediaPlayer mp, int what, int extra) {
    				mediaPlayer.release();
    				mediaPlayer = null;
    				return true;
    			}
    		});
    	}
    	else if (mediaPlayer.isPlaying()) {
    		mediaPlayer.stop();
    	}
		mediaPlayer.setOnCompletionListener(completeListener);
		mediaPlayer.reset();
        
		if (loadMediaSource(context, soundSet.get(playIdx)) == false)
			return false;

    	mediaPlayer.start();

		return true;
	}
	
	/**
	 * Plays the first entry of the list.
	 */
	public static boolean playMediaSources(Context context, final List<String> soundSet, 
			MediaPlayer.OnCompletionListener completeListener) {
		return playMediaSources(context, soundSet, 0, completeListener);
	}
	
	/**
	 * Only a player that is currently playing is stopped and released; a paused player is left in
	 * place.
	 */
	public static void stopMediaSources() {

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
	}
	
	public static void seekMediaSources(int seekTime) {
		
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(seekTime);
		}
		
	}
	
	public static void pauseMediaSources() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public static void resumeMediaSources() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}
	
	/**
	 * Duration in milliseconds of the loaded sound, or 0 when there is no player.
	 */
	public static int getPlayTime() {
		if (mediaPlayer != null)
			return mediaPlayer.getDuration();
		return 0;
	}
	
	public static int getCurrentTime() {
		if (mediaPlayer != null)
			return mediaPlayer.getCurrentPosition();
		return 0;
	}
}
