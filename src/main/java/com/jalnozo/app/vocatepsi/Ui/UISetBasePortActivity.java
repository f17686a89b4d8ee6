/*
 * Concrete base activity that, before the superclass onCreate, reads the stored landscape and
 * background-theme settings from the application-wide DatabaseManager. It then keeps the screen
 * on, always locks portrait, applies the style matching CustomTheme.themeIndex and stops any
 * playing audio. It offers the same sound, vibration and settings helpers as UIPortraitActivity,
 * except that both orientation queries always answer 0. Pausing stops audio unless a subclass
 * calls onNotClearPause.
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

public class UISetBasePortActivity extends DownLoadManagerActivity implements MediaPlayer.OnCompletionListener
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
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		// The stored landscape value is kept in orientation, but the request below is portrait
		// whatever it holds.
		orientation = dbManager.getLandScape();
		CustomTheme.themeIndex = dbManager.getBackgroundTheme();
		dbManager.closeContentsDB();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Applied before super.onCreate so views inflate with it; values other than 0, 1 or 2
		// leave the theme as declared.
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
	 * Looks for the file under the fixed Sound folder; if playback cannot start, the missing-sound
	 * toast is shown.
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
	 * Always 0, with no database read, consistent with the portrait lock set in onCreate.
	 */
	public int getOrientation()
	{
		return 0;
	}
	
	public int get_Portrait()
	{
		return 0;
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
	 * Refreshes the vibration setting first, then vibrates 100 ms only when the stored value is 0.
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
	 * Pauses without clearMedia, leaving current playback running.
	 */
	protected void onNotClearPause() {
		super.onPause();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops AudioUtil playback after the framework pause.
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
