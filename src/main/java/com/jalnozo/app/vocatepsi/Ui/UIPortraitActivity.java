/*
 * Abstract base activity that prepares each screen before the superclass onCreate runs. It sends
 * volume keys to the music stream, copies the stored background theme from the application-wide
 * DatabaseManager into the static CustomTheme.themeIndex, keeps the screen on, locks portrait,
 * applies one of three styles and stops any audio still playing. Subclasses get helpers that play
 * a sound file from a fixed storage folder, read the orientation, sound and vibration settings,
 * and vibrate through failedVibrator. Each settings read opens the content database, reads one
 * value and closes it again. Pausing stops audio unless a subclass goes through onNotClearPause.
 */
package com.jalnozo.app.vocatepsi.Ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalnozo.app.vocatepsi.DownLoadManagerActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.util.AudioUtil;

import java.util.ArrayList;

public abstract class UIPortraitActivity extends DownLoadManagerActivity implements MediaPlayer.OnCompletionListener
{
	private DatabaseManager dbManager;
	
	private int orientation;
	@SuppressWarnings("unused")
	private int isLandscape;
	private int  vibrator;
	private int sound;
	
	int button = -1;
	int test_failed = -1;
	int test_success = -1;
	int wheel = -1;
	int study_start = -1;
	
	private String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The application object must be a DatabaseManager, or this cast throws
		// ClassCastException.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		// Fixed at 2, so the switch below always requests portrait; only getOrientation reads the
		// stored landscape setting.
		orientation = 2;
		CustomTheme.themeIndex = dbManager.getBackgroundTheme();
		dbManager.closeContentsDB();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// 0: auto, 1: landscape, 2: portrait
		switch (orientation)
		{
		case 1:
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
			break;
		
		case 2:
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}break;
			
		case 0:
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
			break;			
		}		

		
		// The style is set before super.onCreate so it is in place before any layout is inflated;
		// an index outside 0 to 2 keeps the activity's existing theme.
		switch (CustomTheme.themeIndex)
		{
			case 0:
				this.setTheme(R.style.Default);
				break;
			case 1:
				this.setTheme(R.style.Blue);
				break;
			case 2:
				this.setTheme(R.style.Green);
				break;
		}
		
		AudioUtil.stopMediaSources();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Plays the one file named by speech from the fixed Sound folder, with this activity as the
	 * completion listener; when AudioUtil reports it could not play, a long toast shows the
	 * missing-sound message.
	 */
	public void playSpeech(String speech)
	{
		ArrayList<String> Pronunciation = new ArrayList<String>();
		String Pronunciation_Path = String.format("/sdcard/HackersTeps/Sound/%s", speech);
		Pronunciation.add(Pronunciation_Path);
	
		if (AudioUtil.playMediaSources(this, Pronunciation, this) == false)
			Toast.makeText(this, getResources().getString(R.string.sound_no_file), Toast.LENGTH_LONG).show();	
	}

	protected void ButtonSound() {
	}

	/**
	 * A stored 1 returns 1 and a stored 2 returns 0; any other value falls back to the display's
	 * current rotation value. The orientation field is overwritten on each call.
	 */
	public int getOrientation()
	{
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		orientation = dbManager.getLandScape();
		dbManager.closeContentsDB();
		
		switch (orientation)
		{
		case 1:
		{
			isLandscape = 1;
		}break;
		
		case 2:
		{
			isLandscape = 0;
		}break;
			
		default:
		{
			isLandscape = getWindowManager().getDefaultDisplay().getOrientation();
		}break;
		}
		
		return isLandscape;
	}

	public void getVibratorOnOff()
	{
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		vibrator = dbManager.getVibration();
		dbManager.closeContentsDB();
		
	}
	
	public void getSoundOnOff()
	{
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		sound = dbManager.getSound();
		dbManager.closeContentsDB();
		
	}
	
	
	/**
	 * Rereads the vibration setting on every call and vibrates for 100 ms only when the stored
	 * value is 0.
	 */
	protected void failedVibrator()
	{
		getVibratorOnOff();
		if (vibrator==0) 
		{
			Vibrator vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrate.vibrate(100);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
	}
	
	

	private void clearMedia() {
		AudioUtil.stopMediaSources();
	}
	
	
	/**
	 * Runs the framework pause without clearMedia, so current playback keeps going.
	 */
	protected void onNotClearPause() {
		super.onPause();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Playback started through AudioUtil stops each time the activity is paused.
		clearMedia();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

}
