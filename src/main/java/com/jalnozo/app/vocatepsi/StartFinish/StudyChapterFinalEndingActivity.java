/*
 * Plays a stage's ending sequence. It loads every word of the stage from the content database,
 * loops an ending track, and every 500 ms pushes the English text of a random word into an
 * EndingCreditViewGroup. The sound and the word loop start in onCreate only when the orientation
 * recorded before super.onCreate matches getOrientation(). onPause stops both, and onResume
 * restarts them unless the keyguard is restricting input. The buttons and back lead to the study
 * menu or the main menu with clear-top flags.
 */
package com.jalnozo.app.vocatepsi.StartFinish;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.jalnozo.app.vocatepsi.MainMenuActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.Ui.endingcredit.EndingCreditViewGroup;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.Word;
import com.jalnozo.app.vocatepsi.util.AudioUtil;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.Random;

public class StudyChapterFinalEndingActivity extends UIBaseActivity {
	private int stage;
	private int isViewStart;

	MediaPlayer player;
	MediaPlayer mediaPlayer;
	private DatabaseManager dbManager;

	private Random random = new Random(System.currentTimeMillis());
	/**
	 * Filled once in onCreate. It must be non-empty before the runnable first runs, because
	 * nextInt(0) throws IllegalArgumentException.
	 */
	private ArrayList<Word> word = new ArrayList<Word>();

	/**
	 * Reschedules itself every 500 ms, so it keeps running until onPause removes it. It reads
	 * handler only when it runs, after construction, so handler being declared later does not
	 * matter.
	 */
	private Runnable wordPushRunnable = new Runnable() {
		@Override
		public void run() {
			int index = random.nextInt(word.size());
			EndingCreditViewGroup videoView = (EndingCreditViewGroup) findViewById(R.id.endingcredit);
			videoView.push(word.get(index).getWordEng());

			handler.postDelayed(wordPushRunnable, 500);
		}
	};

	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Records 1 for landscape and 0 otherwise before super.onCreate; this value is compared
		// with getOrientation() further down.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isViewStart = 1;
		} else {
			isViewStart = 0;
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_chapter_final_ending);
		ViewAttrUtil viewAttr = new ViewAttrUtil(this);
		viewAttr.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		viewAttr.applyDarkPressedState(findViewById(R.id.mode_study_auto_on),
				R.id.mode_study_auto_on);

		this.stage = getIntent().getIntExtra("stage", -1);

		Button homeBtn = (Button) findViewById(R.id.home);
		homeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonSound();
				Intent intent = new Intent(StudyChapterFinalEndingActivity.this,
						StartStudyMenuActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		Button homeBtnTmp = (Button) findViewById(R.id.mode_study_auto_on);
		homeBtnTmp.setBackgroundResource(R.drawable.navi_home);
		homeBtnTmp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonSound();
				Intent intent = new Intent(StudyChapterFinalEndingActivity.this,
						MainMenuActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// Relies on the application object being a DatabaseManager; any other application class
		// makes this cast throw ClassCastException.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		// Collects the words of this stage for the second argument 0..14 into one list.
		for (int i = 0; i < 15; i++) {
			ArrayList<Word> list = dbManager.queryWordSetByChapterAndStage(
					stage, i, false);
			word.addAll(list);
		}
		// The database is closed right after loading, but the word list stays in memory for the
		// runnable.
		dbManager.closeContentsDB();

		if (isViewStart == getOrientation()) {
			AudioUtil.stopMediaSources();
			playSound();
			// The first word appears after 100 ms.
			handler.postDelayed(wordPushRunnable, 100);
		}

		if (player != null) {
			player.seekTo(0);
			player.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		AudioUtil.stopMediaSources();
		playSound();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioUtil.stopMediaSources();
		killMediaPlayer();
		// Releasing the player and removing the runnable stops the music and the word pushes while
		// the activity is not in the foreground.
		handler.removeCallbacks(wordPushRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (manager.inKeyguardRestrictedInputMode()) {
			// Keyguard offen
		} else {
			playSound();
			// Removing before posting leaves only one chain of the runnable pending. This cancels
			// the 100 ms post from onCreate, so words are not pushed at double rate.
			handler.removeCallbacks(wordPushRunnable);
			handler.postDelayed(wordPushRunnable, 0);
		}
	}

	@Override
	public void onBackPressed() {
		AudioUtil.stopMediaSources();
		Intent intent = new Intent(StudyChapterFinalEndingActivity.this,
				StartStudyMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void playSound() {
		// Releasing first means only one ending player exists at a time, even though onCreate and
		// onResume can both call this.
		killMediaPlayer();

		mediaPlayer = MediaPlayer.create(StudyChapterFinalEndingActivity.this,
				R.raw.sound_ending);
		// MediaPlayer.create returns null when it cannot create the player, so start is guarded.
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
	}

	public void killMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Setting the field to null after release makes repeated calls do nothing.
			mediaPlayer = null;
		}
	}

}
