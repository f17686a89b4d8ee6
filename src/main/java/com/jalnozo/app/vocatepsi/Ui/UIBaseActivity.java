/*
 * Base activity for the app's screens. It applies stored display settings and plays short feedback
 * sounds, speech files and vibration. onCreate reads the theme index into the shared static
 * CustomTheme.themeIndex, then applies the matching style, keeps the screen on and locks portrait
 * before the superclass builds the activity. Each effect method stops AudioUtil playback, re-reads
 * the sound or vibration setting from the Application-level DatabaseManager, and releases earlier
 * effect players, so at most one of the four player fields holds a player afterwards. Lifecycle
 * hooks stop AudioUtil sources on pause and release effect players on stop.
 */
package com.jalnozo.app.vocatepsi.Ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalnozo.app.vocatepsi.DownLoadManagerActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.util.AudioUtil;

import java.util.ArrayList;

public abstract class UIBaseActivity extends DownLoadManagerActivity implements OnCompletionListener {

	private int isLandscape;

	private int orientation;

	private DatabaseManager dbManager;

	private MediaPlayer sound_btn; // 벨 소리
	private MediaPlayer sound_success; // 성공
	private MediaPlayer sound_fail; // 실패
	private MediaPlayer sound_start; // 스타트

	int button = -1;
	int test_failed = -1;
	int test_success = -1;
	int study_start = -1;
	private String TAG = getClass().getSimpleName();
	private int vibrator;
	private int sound;

	/**
	 * The database is opened only for the two reads and closed again before any view work. The
	 * theme is set before super.onCreate so the window is created with it; a theme index other
	 * than 0, 1 or 2 makes no setTheme call and leaves the manifest theme.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		orientation = dbManager.getLandScape();
		CustomTheme.themeIndex = dbManager.getBackgroundTheme(); // db에서 배경
																	// 테마 읽기

		dbManager.closeContentsDB();

		// 화면 켜져 있는 상태로 유지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		switch (CustomTheme.themeIndex) {
		case 0:
			// 기본
			setTheme(R.style.Default);
			break;

		case 1:
			// 블루
			setTheme(R.style.Blue);
			break;
		case 2:
			// 그린
			setTheme(R.style.Green);
			break;
		}
		AudioUtil.stopMediaSources();
		super.onCreate(savedInstanceState);
	}

	public int getOrientation() {
		return 0;
	}

	public int get_Portrait() {
		return 0;
	}

	/**
	 * 음성 실행
	 * 
	 * @param soundName
	 *            mp3파일 명
	 */
	public void playSpeech(String soundName) {
		ArrayList<String> mSource = new ArrayList<String>();
		// The file is looked up in a fixed Sound subfolder under the external storage root, so
		// soundName "a.mp3" becomes <root>/.../Sound/a.mp3.
		mSource.add(String.format(Environment.getExternalStorageDirectory()
				.getPath() + "/HackersTeps/Sound/%s", soundName));

		// This activity is passed as the completion listener. A false result is shown to the user
		// as a long toast.
		if (!AudioUtil.playMediaSources(UIBaseActivity.this, mSource,
				UIBaseActivity.this)) {
			Toast.makeText(UIBaseActivity.this,
					getResources().getString(R.string.sound_no_file),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 진동 OnOff체크
	 */
	public void getVibratorOnOff(){
		// Re-read on every call, so a changed setting applies on the next vibration; a stored 0
		// means vibration is on.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		vibrator = dbManager.getVibration();
		dbManager.closeContentsDB();
	}
	
	/**
	 * 소리 OnOff체크
	 */
	public void getSoundOnOff(){
		// Re-read on every call like the vibration setting; a stored 0 means sounds are on.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		sound = dbManager.getSound();
		dbManager.closeContentsDB();
	}

	/**
	 * 진동
	 */
	protected void failedVibrator() {

		getVibratorOnOff();

		if (vibrator == 0) {
			Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(100);
		}

	}

	/**
	 * Button sound
	 */
	protected void ButtonSound() {

		// Order matters: speech is stopped and every earlier effect player released before a new
		// one is created, so effects never overlap and each old player's resources are freed.
		AudioUtil.stopMediaSources();
		getSoundOnOff();
		closePlayer();

		if (sound == 0) {
			sound_btn = MediaPlayer.create(this, R.raw.button);
			sound_btn.start();
		}
	}

	/**
	 * Start sound
	 */
	protected void StartSound() {
		
		AudioUtil.stopMediaSources();
		getSoundOnOff();
		closePlayer();

		if (sound == 0) {
			sound_start = MediaPlayer.create(this, R.raw.test_failed);
			sound_start.start();
		}
	}

	/**
	 * Failed sound
	 */
	protected void FailedSound() {
		
		AudioUtil.stopMediaSources();
		getSoundOnOff();
		closePlayer();

		if (sound == 0) {
			sound_fail = MediaPlayer.create(this, R.raw.test_failed);
			sound_fail.start();
		}
	}

	/**
	 * Success sound
	 */
	protected void SucessSound() {

		AudioUtil.stopMediaSources();
		getSoundOnOff();
		closePlayer();

		if (sound == 0) {
			sound_success = MediaPlayer.create(this, R.raw.test_success);
			sound_success.start();
		}
	}

	/**
	 * Wheel sound
	 */
	protected void WheelSound_Stop() {
	}

	private void clearMedia() {
		AudioUtil.stopMediaSources();
	}

	/**
	 * Calls the superclass onPause directly, skipping this class's onPause. A subclass that uses
	 * it in its own onPause keeps AudioUtil sources playing.
	 */
	protected void onNotClearPause() {
		super.onPause();
	}

	/**
	 * Releases each effect player and nulls its field, so a second call or a later effect method
	 * finds nothing left to release.
	 */
	public void closePlayer() {

		if (sound_btn != null) {
			sound_btn.release();
			sound_btn = null;
		}

		if (sound_success != null) {
			sound_success.release();
			sound_success = null;
		}

		if (sound_fail != null) {
			sound_fail.release();
			sound_fail = null;
		}

		if (sound_start != null) {
			sound_start.release();
			sound_start = null;
		}

	}

	public void onCompletion(MediaPlayer player) {

	}

	@Override
	protected void onPause() {

		super.onPause();
		// Only AudioUtil sources stop here; the effect players stay allocated until onStop.
		clearMedia();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStop() {

		super.onStop();
		closePlayer();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
