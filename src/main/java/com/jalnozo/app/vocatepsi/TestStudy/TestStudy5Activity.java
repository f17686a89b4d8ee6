/*
 * Runs a timed true/false vocabulary quiz. Each round shows an English word with either its own
 * meaning or one taken from another entry, and the user answers O or X. onCreate loads the words,
 * style steps and speed setting through dbUpdate, then starts the first round via setQuizSetting →
 * setQuiz → setProgressBar. A click or an expired timer records the word in listB and schedules
 * either the next round or done() on mHandler. testIdx, i_result and answerCount are the shared
 * state between rounds. done() then opens the next study step, the finish screen or the
 * final-result screen.
 */
package com.jalnozo.app.vocatepsi.TestStudy;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.StartFinish.FinishStudyActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StudyChapterFinalResultActivity;
import com.jalnozo.app.vocatepsi.Ui.UIBottomBtnActivity;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.Ui.progressbar.TimerProgressBar;
import com.jalnozo.app.vocatepsi.Ui.timer.OnChangeTimerListener;
import com.jalnozo.app.vocatepsi.Ui.timer.OnCompleteTimerListener;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.app.vocatepsi.db.dataset.TestSet;
import com.jalnozo.app.vocatepsi.util.AudioUtil;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Acts as its own click listener for the O and X buttons; the bottom menu, guide dialog, sounds
 * and speech come from UIBottomBtnActivity.
 */
public class TestStudy5Activity extends UIBottomBtnActivity implements View.OnClickListener {
	private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
	private ArrayList<TestSet> testList = new ArrayList<TestSet>();
	private DatabaseManager dbManager;
	/**
	 * Counts correct answers across rounds; only done() reads it, and only in final mode, where it
	 * goes to the result screen.
	 */
	private int answerCount;

	private Display display;
	private int displayWidth;
	private int displayHeight;

	/**
	 * Index into testList of the word on screen; it runs from 0 to maxCount - 1 and is reset to 0
	 * when the last round is answered.
	 */
	private int testIdx;
	/**
	 * Position of this quiz within styleIndexList, used for the title and to decide in done()
	 * whether a later step follows.
	 */
	private int studyNextSteps;
	private int stage;
	private int chapter;

	private int testSpeed;
	private int maxTime;

	/**
	 * Number of rounds: 30 in final mode, the full word list in word-book mode, otherwise 10.
	 */
	private int maxCount;
	private ArrayList<int[]> listB = new ArrayList<int[]>(); //풀이한 단어 목록
	private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>(); //넘어온 오답단어장 목록
	LinearLayout linear01;
	RelativeLayout bmtv;
	TextView matchingView;
	TextView hint;
	int isLandscape;
	private ImageView incorrectMarkView;
	private ImageButton BTN_O, BTN_X, BTN_O_RESULT, BTN_X_RESULT;
	/**
	 * 0 when the shown meaning belongs to the word (O is right), 1 when it was taken from another
	 * entry (X is right); set anew in each setQuiz.
	 */
	int i_result;
	private boolean finalMode, wordBookMode;
	private int finalStyle;
	/**
	 * Holds the state passed to setOpenMenu before it is flipped, so each tap alternates the
	 * bottom menu.
	 */
	private boolean isMenuOpen;
	Button menuLeft, menuRight;
	LinearLayout studyNaviLinear, studyNaviLinear2;

	LinearLayout time;
	TimerProgressBar timerProgressBar;
	TextView timer;

	/**
	 * Length limits on the question text; setQuiz uses them to pick the font size.
	 */
	private int textMaxLen, textMaxLastLen;

	LinearLayout defaultLayout;
	TextView title;
	LinearLayout studyBack;

	/**
	 * Two zero-padded two-digit fields, filled by the timer listener from progress / 100 and
	 * progress % 100.
	 */
	private static final String FORMAT = "%02d:%02d";

	/**
	 * The order matters: dbUpdate must fill testList and styleIndexList before they are indexed,
	 * and maxCount must be set before setQuizSetting writes the "(n/max)" title.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test5);

		BTN_O = (ImageButton) findViewById(R.id.BTN_OXQUIZ_O);
		BTN_X = (ImageButton) findViewById(R.id.BTN_OXQUIZ_X);

		BTN_O_RESULT = (ImageButton) findViewById(R.id.BTN_OXQUIZ_O_RESULT);
		BTN_X_RESULT = (ImageButton) findViewById(R.id.BTN_OXQUIZ_X_RESULT);


		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		ViewAttrUtil attrUtil = new ViewAttrUtil(this);
		attrUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		attrUtil.applyDarkPressedState(findViewById(R.id.hint), R.id.hint);
		
		isLandscape = getOrientation();

		/**************************** View 셋팅 ***************************/
		defaultLayout = (LinearLayout) findViewById(R.id.defaultLayout);
		// 조작부
		time = (LinearLayout) findViewById(R.id.time);
		timerProgressBar = (TimerProgressBar) findViewById(R.id.progressBar);
		timer = (TextView) findViewById(R.id.timer);

		linear01 = (LinearLayout) findViewById(R.id.linear01);
		// 테스트부
		bmtv = (RelativeLayout) findViewById(R.id.bmtv);
		hint = (TextView) findViewById(R.id.hint);
		title = (TextView) findViewById(R.id.study_chpater_title);

		studyBack = (LinearLayout) findViewById(R.id.study_main_layout);
		if (CustomTheme.themeIndex != 0) {
			Drawable d = new ColorDrawable(0);
			studyBack.setBackgroundDrawable(d);

			if (CustomTheme.themeIndex == 1) {
				time.setBackgroundResource(R.drawable.test_progress_bg02_bl);
			} else {
				time.setBackgroundResource(R.drawable.test_progress_bg02_gr);
			}
		}

		matchingView = (TextView) findViewById(R.id.question);
		incorrectMarkView = new ImageView(this);
		incorrectMarkView.setImageResource(R.drawable.test_blank_x);
		incorrectMarkView.setScaleType(ImageView.ScaleType.CENTER);
		RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		incorrectMarkView.setLayoutParams(imageLp);

		// The extras choose the word source: word-book mode reads sendNyWordList, the normal and
		// final modes read stage and chapter.
		wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
		sendNyWordList = (ArrayList<int[]>) getIntent().getSerializableExtra("sendNyWordList");

		studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
		stage = getIntent().getIntExtra("stage", -1);
		chapter = getIntent().getIntExtra("chapter", -1);

		finalMode = getIntent().getBooleanExtra("finalMode", false);
		finalStyle = getIntent().getIntExtra("finalStyle", -1);
		dbUpdate();

		int styleIndex = styleIndexList.get(studyNextSteps).getStyleIndex();

		// 2) 하단 버튼 정의
		studyNaviLinear = (LinearLayout) findViewById(R.id.studyNaviLinear);
		studyNaviLinear2 = (LinearLayout) findViewById(R.id.studyNaviLinear2);
		menuLeft = (Button) findViewById(R.id.menuLeft);
		menuRight = (Button) findViewById(R.id.menuRight);
		Button b = (Button) findViewById(R.id.home);
		// In normal mode the home button leaves through onBackPressed to the study menu; in
		// word-book mode it opens the word list screen instead.
		if (wordBookMode == false) {
			b.setBackgroundResource(R.drawable.navi_stage);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ButtonSound();
					onBackPressed();
				}
			});
		} else {
			b.setBackgroundResource(R.drawable.navi_word);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ButtonSound();
					Intent intent = new Intent(TestStudy5Activity.this, MyWordActivity.class);
					startActivity(intent);
				}
			});
		}

		Button auto = (Button) findViewById(R.id.mode_study_auto_on);
		auto.setVisibility(View.INVISIBLE);

		if (finalMode == true) {
			maxCount = 30;
		} else if (wordBookMode) {
			maxCount = testList.size();
		} else {
			maxCount = 10;
		}
		/*** 하단 매뉴 버튼 ***/
		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
		// The final test has no step menu, so the scrolling bottom buttons are only set up in
		// other modes.
		if (finalMode == true) {
			menu.setVisibility(View.GONE);
		} else {
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
			setBottomBtn(TestStudy5Activity.this, scrollView, menuLeft, menuRight, stage, chapter, styleIndexList,
					timerProgressBar, studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
		}

		// setQuizSetting runs setProgressBar again through setQuiz, and initGuideDialog follows;
		// onResume then pauses the timer until the guide dialog reports it has finished.
		setProgressBar();
		setQuizSetting(false);
		initGuideDialog(testIdx);
		BTN_O.setOnClickListener(this);
		BTN_X.setOnClickListener(this);
		
	}

	/**
	 * Opens the content database, fills testList, styleIndexList and testSpeed, and closes it
	 * again; it has to run before any round is drawn.
	 */
	public void dbUpdate() {
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		// 시험보기
		if (wordBookMode == false) {
			// 일반단어 시험 세트 가져오기
			testList = dbManager.queryTestWord(finalMode, wordBookMode, stage, chapter);
			// The final test shuffles its whole set, so its 30 rounds come in random order.
			if (finalMode == true) {
				Collections.shuffle(testList); // 파이널 테스트 때 사용하는 코드
			}
		} else {
			// Each entry holds [stage, chapter, ...]; only the first two values are used, and the
			// words of every listed chapter are appended in list order.
			for (int i = 0; i < sendNyWordList.size(); i++) {
				int[] myWordInfo = sendNyWordList.get(i);
				int mStage = myWordInfo[0];
				int mChapter = myWordInfo[1];
				ArrayList<TestSet> list = dbManager.queryTestWord(finalMode, this.wordBookMode, mStage, mChapter);
				testList.addAll(list);
			}
		}
		// The style steps follow the style number currently selected in the database, so
		// styleIndexList may hold any number of steps.
		int style = dbManager.getSelectStyleNo();
		styleIndexList = dbManager.queryStyleIndexByStyleNo(style);

		testSpeed = dbManager.getTestSpeed();

		dbManager.closeContentsDB();
	}

	/**
	 * Posts the delayed round changes on the UI thread; onDestroy removes both runnables so
	 * neither fires after the activity is gone.
	 */
	Handler mHandler = new Handler();

	private Runnable nextQuizSpeed = new Runnable() {
		@Override
		public void run() {
			setQuizSetting(true);
		}
	};

	private Runnable done = new Runnable() {
		@Override
		public void run() {
			done();
		}
	};

	/**
	 * Restarts the countdown for one round: it cancels any running timer, resets progress, sets
	 * the limit from testSpeed and installs the expiry and tick listeners.
	 */
	private void setProgressBar() {
		// 프로그레스바 정의
		timerProgressBar.cancel();
		timerProgressBar.setProgress(0);
		// Speeds 0, 1 and 2 map to limits of 1500, 1000 and 700 progress units.
		if (testSpeed == 0) {
			maxTime = 1500;
		} else if (testSpeed == 1) {
			maxTime = 1000;
		} else if (testSpeed == 2) {
			maxTime = 700;
		}

		timerProgressBar.setMax(maxTime);
		// Speed 3 returns before fire(), so no listener is installed and the round waits for a
		// button press.
		if (testSpeed == 3) {
			// 시간 제한 없음: 타이머를 시작하지 않는다
			return;
		} else {
			// 프로그레스바 끝났을 때 콜백 함수
			timerProgressBar.setOnCompleteTimerListener(new OnCompleteTimerListener() {
				// A timeout counts as a wrong answer: it disables both buttons, shows which one
				// was right, and advances exactly as a click would.
				public void onCompleteTimer(TimerProgressBar v) {
					FailedSound();
					failedVibrator();
					BTN_O.setEnabled(false);
					BTN_X.setEnabled(false);
					if (i_result == 0){
						BTN_O_RESULT.setVisibility(View.VISIBLE);
					}
					else{
						BTN_X_RESULT.setVisibility(View.VISIBLE);
					}
					int[] myWordInfo = { testList.get(testIdx).getStage(), testList.get(testIdx).getChapter(), testList.get(testIdx).getNo() };
					listB.add(myWordInfo);

					// For example, with maxCount 10, answering at testIdx 8 moves on to index 9,
					// while answering at index 9 resets it to 0 and ends the quiz.
					if (testIdx < maxCount - 1) {
						testIdx++;
						// The pause before the next word is 2000 ms at speed 0, 1000 ms at speed
						// 1, and 500 ms otherwise.
						int delay = testSpeed == 0 ? 2000 : (testSpeed == 1 ? 1000 : 500);
						mHandler.postDelayed(nextQuizSpeed, delay);
					} else {
						testIdx = 0;
						mHandler.postDelayed(done, 500);
					}
				}
			});
			timerProgressBar.setOnChangeTimerListener(new OnChangeTimerListener() {
				public void onChangeTimer(TimerProgressBar v) {
					// A progress of 1234 becomes minutes 12 and seconds 34, shown as "12:34".
					int m = v.getProgress() / 100;
					int s = v.getProgress() % 100;
					timer.setText(String.format(FORMAT, m, s));
				}
			});
		}
		timerProgressBar.fire();
	}

	/**
	 * Writes the title with the current round number, e.g. "(3/10)" at testIdx 2, and then draws
	 * the round through setQuiz.
	 */
	private void setQuizSetting(boolean animation) {
		// DB접근 후 문제 화면 표시
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		// 타이틀
		if (finalMode == true) {
			int styleIndex = finalStyle; // 형식에 따른 스타일 지정
			dbManager.queryStyleTitleByStyleIndex(styleIndex);
			String titleStr = " (" + (testIdx+1) + "/" + maxCount + ")";
			// Final-mode titles are the stage number, the final-test text and the round counter.
			title.setText(String.format("%d%s%s", stage, getString(R.string.final_text_title), titleStr));
		} else {
			// Other modes take the title from the database entry of this step's style index.
			int styleIndex = styleIndexList.get(studyNextSteps).getStyleIndex(); // 형식에 맞는 styleIndex
			String titleStr = dbManager.queryStyleTitleByStyleIndex(styleIndex);
			titleStr += " (" + (testIdx+1) + "/" + maxCount + ")";
			title.setText(titleStr);
		}

		dbManager.closeContentsDB();
		setQuiz(animation);
	}

	/**
	 * Resets one round: stops any audio, hides both result marks, re-enables the buttons, restarts
	 * the timer, sizes and colours the word, and picks a real or other meaning.
	 */
	private void setQuiz(boolean animation) {
		AudioUtil.stopMediaSources();
		bmtv.setVisibility(View.VISIBLE);
		BTN_O_RESULT.setVisibility(View.GONE);
		BTN_X_RESULT.setVisibility(View.GONE);
		BTN_O.setEnabled(true);
		BTN_X.setEnabled(true);
		// progressBar 정의
		setProgressBar();

		// 문제 표시
		if (isLandscape == 0) {
			textMaxLen = 10;
			textMaxLastLen = 20;
		} else {
			textMaxLen = 15;
			textMaxLastLen = 20;
		}
		// The word is set before sizing, because matchingView.length() below measures this text.
		String text = testList.get(testIdx).getWordEng();
		matchingView.setText(text);

		// 디스플레이 결정
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		// 사이즈 설정
		float fontSize = displayWidth >= 800 ? 45 : (displayWidth >= 480 ? 25 : 20);
		// A 320 × 480 display gets a smaller size (15) than the width rule alone would give it.
		if (displayWidth == 320 && displayHeight == 480) {
			fontSize = 15;
		}

		// Long words use the width-based size (45 from width 800, 25 from 480, else 20); for
		// example, a 12-character word in portrait (limit 10) gets the small dimension.
		int wordlen = matchingView.length();
		if (wordlen >= textMaxLastLen) {
			matchingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		} else if (wordlen > textMaxLen) {
			matchingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_blank_question_smallfontSize));
		} else {
			matchingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_blank_question_fontSize));
		}

		if (CustomTheme.themeIndex == 0) {
			matchingView.setTextColor(getResources().getColor(R.color.test_normal_text));
		} else {
			matchingView.setTextColor(getResources().getColor(R.color.test_theme_text));
		}
		Random random = new Random();
		// i_result 0 shows the word's own meaning, so O is correct; 1 shows a meaning from another
		// entry, so X is correct. A list of one word has no other entry, so it always shows its own.
		i_result = testList.size() > 1 ? random.nextInt(2) : 0;
		if (i_result == 0) {
			hint.setText(testList.get(testIdx).getWordKor());
		} else {
			// The fake meaning is drawn from the words of testList, and the loop redraws until the
			// index differs from testIdx, so it is never taken from the current entry.
			int i_word = random.nextInt(testList.size());
			String fakeWord = testList.get(i_word).getWordKor();
			while (testIdx == i_word) {
				i_word = random.nextInt(testList.size());
				fakeWord = testList.get(i_word).getWordKor();
			}
			hint.setText(fakeWord);
		}

		// The meaning line is drawn in a fixed orange-red with fake bold, whatever the theme.
		hint.setTextColor(Color.argb(255, 213, 50, 0));
		hint.setPaintFlags(hint.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		// 애니메이션 실행
		if (animation == true) {
			Animation ani = AnimationUtils.loadAnimation(TestStudy5Activity.this, R.anim.push_left_in);
			studyBack.startAnimation(ani);
		}
	}

	/**
	 * Runs on mHandler 500 ms after the last round and chooses where the user goes next.
	 */
	public void done() {
		// 학습 완료 시 액티비티 호출
		// 여기서 결과 액티비티로 넘어간다.
		
		if (finalMode == true) {
			// final 결과 화면과 연결
			Intent intent = new Intent(TestStudy5Activity.this, StudyChapterFinalResultActivity.class);
			intent.putExtra("stage", stage);
			intent.putExtra("answerCount", answerCount);
			startActivity(intent);
		} else {
			// If styleIndexList has a step after this one, the flow moves on to it instead of the
			// finish screen.
			if (styleIndexList.size() > studyNextSteps + 1) {
				if (wordBookMode == false) {
					setNextMove(TestStudy5Activity.this, stage, chapter, studyNextSteps + 1);
				} else {
					setWordbookModeNextMove(TestStudy5Activity.this, studyNextSteps + 1, sendNyWordList);
				}

			} else {
				// 완료화면 액티비티
				if (wordBookMode == false) {
					dbManager = (DatabaseManager) getApplication();
					dbManager.openContentDB();
					// Marks the chapter with status 2 before showing the finish screen; word-book
					// mode opens the same screen without touching the database.
					dbManager.setStatus(stage, chapter, 2);
					dbManager.closeContentsDB();

					Intent intent = new Intent(TestStudy5Activity.this, FinishStudyActivity.class);
					intent.putExtra("chapter", chapter);
					intent.putExtra("stage", stage);
					intent.putExtra("wordBookMode", wordBookMode);
					intent.putExtra("sendNyWordList", sendNyWordList);
					startActivity(intent);
				} else {
					Intent intent = new Intent(TestStudy5Activity.this, FinishStudyActivity.class);
					intent.putExtra("chapter", chapter);
					intent.putExtra("stage", stage);
					intent.putExtra("wordBookMode", wordBookMode);
					intent.putExtra("sendNyWordList", sendNyWordList);
					startActivity(intent);
				}
				

			}
		}
			
	}

	/**
	 * Bound from the layout to the bottom-menu toggle.
	 */
	public void goButtomMenu(View v) {
		setOpenMenu(studyNaviLinear, studyNaviLinear2, isMenuOpen);
		isMenuOpen = !isMenuOpen;
	}

	/**
	 * Re-reads the orientation and re-applies the layout for it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isLandscape = getOrientation();
		setOrientation(isLandscape);

	}

	/**
	 * Sets the background, the text length limits, the timer font and the question style for the
	 * given orientation, then rebuilds the bottom buttons outside final mode.
	 */
	public void setOrientation(int isLandscape) {
		// 가로인지 세로인지에 따라서 레이아웃 설정
		if (isLandscape == 0) {
			if (CustomTheme.themeIndex == 0)
				studyBack.setBackgroundResource(R.drawable.test_bg_p);
			textMaxLen = 10;
			textMaxLastLen = 20;
		} else {
			if (CustomTheme.themeIndex == 0)
				studyBack.setBackgroundResource(R.drawable.test_bg);
			textMaxLen = 15;
			textMaxLastLen = 20;
		}

		// 디스플레이 결정
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_progress_fontSize));

		int wordlen = matchingView.length();
		if (wordlen > textMaxLen) {
			matchingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_question_fontSize25));
		} else {
			matchingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_question_fontSize25));
		}

		if (CustomTheme.themeIndex == 0) {
			matchingView.setTextColor(getResources().getColor(R.color.test_normal_text));
		} else {
			matchingView.setTextColor(getResources().getColor(R.color.test_theme_text));
		}

		if (finalMode == false) {
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
			setBottomBtn(TestStudy5Activity.this, scrollView, menuLeft, menuRight, stage, chapter, styleIndexList,
					timerProgressBar, studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
		}
	}

	/**
	 * Plays the English sound of the word currently shown.
	 */
	public void goHint(View v) {
		playSpeech(testList.get(testIdx).getSoundEng());
	}

	/**
	 * Releases audio when a clip finishes playing.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		AudioUtil.stopMediaSources();
	}

	/**
	 * If the screen is still locked, the timer waits for a user-present broadcast; otherwise it
	 * resumes only once the guide dialog has finished.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Drops any receiver left from an earlier resume, so at most one stays registered.
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (km.inKeyguardRestrictedInputMode()) {
			IntentFilter userFilter = new IntentFilter();
			userFilter.addAction(Intent.ACTION_USER_PRESENT);
			unlockReceiver = new UnlockReceiver();
			registerReceiver(unlockReceiver, userFilter);
		} else {
			if (isGuideDialogFinished()) {
				timerProgressBar.resume();
			} else {
				timerProgressBar.pause();
			}
		}
	}
	/**
	 * Pauses the countdown while the activity is not in front, so time does not run out in the
	 * background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		timerProgressBar.pause();
	}

	/**
	 * Non-null only while waiting for unlock; it is cleared wherever it is unregistered.
	 */
	private UnlockReceiver unlockReceiver;

	/**
	 * Resumes the timer when the user unlocks the device and then unregisters itself.
	 */
	private class UnlockReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 잠금화면이 풀렸습니다.
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				timerProgressBar.resume();
				if (unlockReceiver != null) {
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}
		}
	}

	/**
	 * Returns to the existing study menu, clearing the activities above it, and ends this quiz.
	 */
	@Override
	public void onBackPressed() {
			Intent intent = new Intent(this, StartStudyMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// 현재 액티비티 종료
			finish();
	}

	/**
	 * Stops pending round changes and the timer so none of them touch the views after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(nextQuizSpeed);
		mHandler.removeCallbacks(done);
		timerProgressBar.cancel();
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
		}
	}

	/**
	 * Starts the countdown that onResume held paused while the guide dialog was open.
	 */
	@Override
	public void onFinishGuideDialog() {
		super.onFinishGuideDialog();
		timerProgressBar.resume();
	}

	/**
	 * Both buttons follow the same steps: lock input, stop the timer, score against i_result,
	 * record the word and schedule the next round or done().
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		int delay;

		switch (vId) {
		case R.id.BTN_OXQUIZ_O:
			BTN_O.setEnabled(false);
			BTN_X.setEnabled(false);
			timerProgressBar.cancel();
			// O is right only when the real meaning was shown; a wrong press still reveals the
			// correct mark.
			if (i_result == 0) {
				SucessSound();
				BTN_O_RESULT.setVisibility(View.VISIBLE);
				answerCount++;
			} else {
				FailedSound();
				failedVibrator();
				BTN_X_RESULT.setVisibility(View.VISIBLE);
			}

			// Every answered word is recorded as {stage, chapter, no}, whether the answer was
			// right or wrong.
			int[] myWordInfo1 = { testList.get(testIdx).getStage(), testList.get(testIdx).getChapter(), testList.get(testIdx).getNo() };
			listB.add(myWordInfo1);

			if (testIdx < maxCount - 1) {
				testIdx++;
				delay = testSpeed == 0 ? 2000 : (testSpeed == 1 ? 1000 : 500);
				mHandler.postDelayed(nextQuizSpeed, delay);
			} else {
				testIdx = 0;
				mHandler.postDelayed(done, 500);
			}
			break;
		case R.id.BTN_OXQUIZ_X:
			BTN_O.setEnabled(false);
			BTN_X.setEnabled(false);
			timerProgressBar.cancel();
			// X is right only when a meaning from another entry was shown.
			if (i_result == 0) {
				FailedSound();
				failedVibrator();
				BTN_O_RESULT.setVisibility(View.VISIBLE);
			} else {
				SucessSound();
				BTN_X_RESULT.setVisibility(View.VISIBLE);
				answerCount++;
			}
			
			int[] myWordInfo = { testList.get(testIdx).getStage(), testList.get(testIdx).getChapter(), testList.get(testIdx).getNo() };
			listB.add(myWordInfo);

			if (testIdx < maxCount - 1) {
				testIdx++;
				delay = testSpeed == 0 ? 2000 : (testSpeed == 1 ? 1000 : 500);
				mHandler.postDelayed(nextQuizSpeed, delay);
			} else {
				testIdx = 0;
				mHandler.postDelayed(done, 500);
			}
			break;
		}
	}
}
