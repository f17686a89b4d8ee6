/*
 * Runs a timed fill-in-the-blanks spelling quiz: each question puts the current word into a
 * BlankMatchingTextView, shows its getWordKor text as a hint, and offers up to four letter buttons
 * that must fill the blanks in order. onCreate reads the intent extras, loads the words and style
 * steps through dbUpdate, sets maxCount, then setQuizSetting → setQuiz → setProgressBar builds
 * each question and restarts the timer. Finishing all blanks or running out of time advances
 * testIdx through runnables posted on mHandler, and after the last question done() opens a result,
 * next-step or finish screen. The shared isThrowEvent flag blocks taps during transitions, and the
 * lifecycle methods pause or resume the timer around the lock screen and the guide dialog.
 */
package com.jalnozo.app.vocatepsi.TestStudy;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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
import com.jalnozo.app.vocatepsi.Ui.blankmachingtext.BlankMatchingTextView;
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
import java.util.regex.Pattern;

public class TestStudy4Activity extends UIBottomBtnActivity {
	Button character1, character2, character3, character4;
	private int chapter;
	private int displayHeight;
	private int stage;
	LinearLayout time;
	LinearLayout questionBtn;
	TextView hint;
	BlankMatchingTextView matchingView;
	RelativeLayout bmtv;
	LinearLayout studyBack;
	private DatabaseManager dbManager;
	LinearLayout linear01;
	LinearLayout defaultLayout;
	private Display display;
	private boolean finalMode;
	private int finalStyle;
	private int studyNextSteps;
	TextView timer;
	TimerProgressBar timerProgressBar;
	ImageView answerYNI;
	private int textMaxLastLen;
	private int textMaxLen;
	private boolean wordBookMode = false;
	private int testSpeed, maxTime;

	/**
	 * Shared by all four letter buttons; a correct tap hides the button and moves to the next
	 * blank, and a wrong tap costs time and briefly shows the X mark.
	 */
	private View.OnClickListener matchingTestListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (isThrowEvent) {
				return;
			}
			// Passes the index of the next unfilled blank with the tapped button's first
			// character, so blanks must be filled left to right; a false result falls through to
			// the failure path below.
			if (matchingView.matchingTest(matchCount, ((Button) v).getText()
					.charAt(0))) {
				SucessSound();
				v.setVisibility(View.INVISIBLE);
				matchCount++;
				// Example: a word with 3 blanks is complete on the third correct tap, when
				// matchCount becomes 3.
				if (matchCount == matchingView.getBlankCount()) {
					// Stays true until setQuiz sets it back to false for the next question, so
					// extra taps during the 500 ms delay are ignored.
					isThrowEvent = true;
					timerProgressBar.cancel();
					timerProgressBar.setProgress(0);
					++answerCount;
					// With maxCount 10, testIdx 0 to 8 moves on to the next question; at 9 the
					// quiz ends and testIdx is left unchanged.
					if (testIdx < maxCount - 1) {
						answerYNI.setVisibility(View.VISIBLE);
						answerYNI.setBackgroundResource(R.drawable.test_blank_o);
						++testIdx;
						mHandler.postDelayed(nextQuizSpeed, 500);
					} else {
						mHandler.postDelayed(done, 500);
					}
				}
				return;
			}
			FailedSound();
			failedVibrator();
			// The penalty is 100 progress units, which the change listener shows as one second
			// (progress / 100 is the seconds field).
			timerProgressBar.addProgress(100);
			// Blocks taps while the mark is showing. A view can have only one parent, so this
			// keeps the single shared incorrectMarkView from being added a second time before the
			// 300 ms removal runs.
			isThrowEvent = true;
			((ViewGroup) v.getParent()).addView(incorrectMarkView);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					((ViewGroup) incorrectMarkView.getParent())
							.removeView(incorrectMarkView);
					isThrowEvent = false;
				}
			}, 300);
		}
	};

	/**
	 * Built once in onCreate and reused for every wrong tap, with centred layout params.
	 */
	private ImageView incorrectMarkView;
	Button menuLeft, menuRight;
	LinearLayout studyNaviLinear, studyNaviLinear2;
	private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
	private ArrayList<TestSet> testList = new ArrayList<TestSet>();
	private ArrayList<Integer> list = new ArrayList<Integer>();
	/**
	 * Each entry holds {stage, chapter, no} for a question whose timer ran out.
	 */
	private ArrayList<int[]> listB = new ArrayList<int[]>();
	/**
	 * Each entry holds {stage, chapter}; in wordbook mode dbUpdate loads the words of every pair.
	 */
	private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();
	private boolean isMenuOpen;
	TextView title;

	private UnlockReceiver unlockReceiver;
	/**
	 * testIdx is the index into testList of the current question; matchCount counts correctly
	 * filled blanks in it; answerCount counts questions fully solved before time ran out.
	 */
	private int displayWidth, matchCount, answerCount, maxCount, testIdx;
	int isLandscape;
	Handler mHandler = new Handler();
	private boolean isThrowEvent = false;

	/**
	 * Posted after a question ends; passing true makes setQuiz play the slide-in animation.
	 */
	private Runnable nextQuizSpeed = new Runnable() {
		public void run() {
			setQuizSetting(true);
		}
	};

	private Runnable done = new Runnable() {
		public void run() {
			done();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test4);
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		ViewAttrUtil attrs = new ViewAttrUtil(this);
		attrs.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		attrs.applyDarkPressedState(findViewById(R.id.hint), R.id.hint);

		isLandscape = getOrientation();
		defaultLayout = (LinearLayout) findViewById(R.id.defaultLayout);
		time = (LinearLayout) findViewById(R.id.time);
		timerProgressBar = (TimerProgressBar) findViewById(R.id.progressBar);
		timer = (TextView) findViewById(R.id.timer);

		linear01 = (LinearLayout) findViewById(R.id.linear01);

		answerYNI = (ImageView) findViewById(R.id.answerYNI);
		answerYNI.setVisibility(View.GONE);

		bmtv = (RelativeLayout) findViewById(R.id.bmtv);
		questionBtn = (LinearLayout) findViewById(R.id.questionBtn);
		hint = (TextView) findViewById(R.id.hint);

		title = (TextView) findViewById(R.id.study_chpater_title);
		studyBack = (LinearLayout) findViewById(R.id.study_main_layout);
		
		// Any non-default theme makes the main background transparent; theme 1 gets the _bl
		// progress background and all other non-zero themes get the _gr one.
		if (CustomTheme.themeIndex != 0) {
			studyBack.setBackgroundDrawable(new ColorDrawable(0));		
			if (CustomTheme.themeIndex == 1) {
				time.setBackgroundResource(R.drawable.test_progress_bg02_bl);			
			} else {
				time.setBackgroundResource(R.drawable.test_progress_bg02_gr);
			}
		}		

		matchingView = (BlankMatchingTextView) findViewById(R.id.question);

		character1 = (Button) findViewById(R.id.character1);
		character2 = (Button) findViewById(R.id.character2);
		character3 = (Button) findViewById(R.id.character3);
		character4 = (Button) findViewById(R.id.character4);

		incorrectMarkView = new ImageView(this);
		incorrectMarkView
				.setImageResource(R.drawable.test_blank_x);
		incorrectMarkView.setScaleType(ImageView.ScaleType.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		incorrectMarkView.setLayoutParams(params);

		// stage, chapter and finalStyle default to -1 when the extra is missing.
		wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
		sendNyWordList = (ArrayList<int[]>) getIntent()
				.getSerializableExtra("sendNyWordList");

		studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
		stage = getIntent().getIntExtra("stage", -1);
		chapter = getIntent().getIntExtra("chapter", -1);
		finalMode = getIntent().getBooleanExtra("finalMode", false);
		finalStyle = getIntent().getIntExtra("finalStyle", -1);

		// Must run before the style list is indexed and before maxCount reads testList.size()
		// below.
		dbUpdate();
		styleIndexList.get(studyNextSteps).getStyleIndex();
		studyNaviLinear = (LinearLayout) findViewById(R.id.studyNaviLinear);
		studyNaviLinear2 = (LinearLayout) findViewById(R.id.studyNaviLinear2);
		menuLeft = (Button) findViewById(R.id.menuLeft);
		menuRight = (Button) findViewById(R.id.menuRight);
		Button home = (Button) findViewById(R.id.home);

		if (!wordBookMode) {
			home.setBackgroundResource(R.drawable.navi_stage);
			home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSound();
					onBackPressed();
				}
			});
		} else {
			home.setBackgroundResource(R.drawable.navi_word);
			home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSound();
					Intent i = new Intent(TestStudy4Activity.this,
							MyWordActivity.class);
					startActivity(i);
				}
			});
		}

		Button autoMode = (Button) findViewById(R.id.mode_study_auto_on);
		autoMode.setVisibility(View.INVISIBLE);

		// setQuiz reads testList.get(testIdx) for testIdx up to maxCount - 1, so in final and
		// normal modes the loaded list needs at least 30 or 10 words.
		if (finalMode) {
			maxCount = 30;
		} else if (wordBookMode) {
			maxCount = testList.size();
		} else {
			maxCount = 10;
		}

		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);

		if (finalMode) {
			menu.setVisibility(View.GONE);
		} else {
			setBottomBtn(
					TestStudy4Activity.this,
					(HorizontalScrollView) findViewById(R.id.scrollView),
					menuLeft, menuRight, stage, chapter, styleIndexList,
					timerProgressBar, studyNextSteps, isLandscape,
					wordBookMode, sendNyWordList);
		}

		setProgressBar();
		// Passing false means the first question appears without the slide animation.
		setQuizSetting(false);

		// The timer started by fire() is paused in onResume until the guide dialog finishes, and
		// then onFinishGuideDialog resumes it.
		initGuideDialog(testIdx);
	}

	public void dbUpdate() {
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		// Normal mode loads one stage/chapter; final mode also shuffles the loaded words so
		// question order varies.
		if (!wordBookMode) {
			testList = dbManager.queryTestWord(finalMode, wordBookMode, stage,
					chapter);
			if (finalMode) {
				Collections.shuffle(testList);
			}
		} else {
			// Wordbook mode appends the words of every {stage, chapter} pair in the order the
			// pairs were sent.
			for (int i = 0; i < sendNyWordList.size(); i++) {
				int[] intList = sendNyWordList.get(i);
				int getStage = intList[0];
				int getChapter = intList[1];
				ArrayList<TestSet> tempList = dbManager.queryTestWord(
						finalMode, wordBookMode, getStage, getChapter);
				testList.addAll(tempList);
			}
		}

		// The style steps for the user's selected style number decide how many study steps follow
		// this one (see done).
		int selectStyleNo = dbManager.getSelectStyleNo();
		styleIndexList = dbManager.queryStyleIndexByStyleNo(selectStyleNo);

		testSpeed = dbManager.getTestSpeed();

		dbManager.closeContentsDB();
	}

	private void setProgressBar() {
		// Called for every question, so the timer is stopped and reset to zero before it is
		// restarted.
		timerProgressBar.cancel();
		timerProgressBar.setProgress(0);

		// Speeds 0, 1 and 2 give 1500, 1000 and 700 units (15, 10 and 7 seconds on the display);
		// any other speed keeps the previous maxTime.
		if (testSpeed == 0) {
			maxTime = 1500;
		} else if (testSpeed == 1) {
			maxTime = 1000;
		} else if (testSpeed == 2) {
			maxTime = 700;
		}

		timerProgressBar.setMax(maxTime);

		// Speed 3 returns before the listeners are set and before fire(), so no time limit applies
		// to the question.
		if(testSpeed == 3) { // 퀴즈 속도 SUPER FAST 설정 시 타이머를 시작하지 않음
			return;
		}
		
		timerProgressBar
				.setOnCompleteTimerListener(new OnCompleteTimerListener() {
					@Override
					public void onCompleteTimer(TimerProgressBar progressBar) {
						FailedSound();
						failedVibrator();

						answerYNI.setVisibility(View.VISIBLE);
						answerYNI.setBackgroundResource(R.drawable.test_blank_x);
						matchingView.showAllBlank();
						character1.setEnabled(false);
						character2.setEnabled(false);
						character3.setEnabled(false);
						character4.setEnabled(false);

						int[] intList = new int[3];
						intList[0] = testList.get(testIdx).getStage();
						intList[1] = testList.get(testIdx).getChapter();
						intList[2] = testList.get(testIdx).getNo();
						listB.add(intList);

						if (testIdx < maxCount - 1) {
							++testIdx;
							// The pause before the next question scales with speed so the revealed
							// answer can be read: 2000 ms for speed 0, 1000 ms for speed 1,
							// otherwise 500 ms.
							int delayTime = 0;
							if (testSpeed == 0) {
								delayTime = 2000;
							} else if (testSpeed == 1) {
								delayTime = 1000;
							} else {
								delayTime = 500;
							}
							mHandler.postDelayed(nextQuizSpeed, delayTime);
						} else {
							// On the last question testIdx goes back to 0 and done() runs after
							// 500 ms.
							testIdx = 0;
							mHandler.postDelayed(done, 500);
						}
					}
				});

		timerProgressBar
				.setOnChangeTimerListener(new OnChangeTimerListener() {
					@Override
					public void onChangeTimer(TimerProgressBar progressBar) {
						// Progress is shown as seconds and hundredths; for example progress 1234
						// displays "12:34".
						final int second = progressBar.getProgress() / 100;
						final int mSecond = progressBar.getProgress() % 100;
						timer.setText(String
								.format("%02d:%02d", second, mSecond));
					}
				});

		timerProgressBar.fire();
	}

	private void setQuizSetting(boolean aniNSound) {
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		// Both branches build the title counter from testIdx; for example testIdx 2 with maxCount
		// 30 gives " (3/30)".
		if (finalMode) {
			int styleIndex = finalStyle;
			dbManager.queryStyleTitleByStyleIndex(styleIndex);

			String styleGrank = " (" + (testIdx + 1) + "/" + maxCount + ")";
			title.setText(String.format("%d%s%s", stage,
					getString(R.string.final_text_title), styleGrank));

		} else {
			// Outside final mode the title comes from the style step at studyNextSteps in
			// styleIndexList.
			int styleIndex = styleIndexList.get(studyNextSteps).getStyleIndex();
			String styleTitle = dbManager.queryStyleTitleByStyleIndex(styleIndex);

			String styleGrank = " (" + (testIdx + 1) + "/" + maxCount + ")";
			title.setText(styleTitle + styleGrank);
		}

		dbManager.closeContentsDB();

		setQuiz(aniNSound);
	}

	private void setQuiz(boolean aniNSound) {
		// Stops any word audio still playing from the previous question.
		AudioUtil.stopMediaSources();

		bmtv.setVisibility(View.VISIBLE);
		questionBtn.setVisibility(View.VISIBLE);
		answerYNI.setVisibility(View.GONE);
		setProgressBar();
		if (isLandscape == 0) {
			textMaxLen = 10;
			textMaxLastLen = 20;
		} else {
			textMaxLen = 15;
			textMaxLastLen = 20;
		}

		// Each question starts filling its blanks from index 0.
		matchCount = 0;

		// The blank count and the candidate letters used below are read from the view after this
		// text is set.
		matchingView.setText(testList.get(testIdx).getWordEng());

		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		
		// Both long-text branches use the small font; for example, in portrait a 12-letter word is
		// small (over 10) and an 8-letter word uses the normal size.
		int textLength = matchingView.length();
		if (textLength >= textMaxLastLen) {
			matchingView.setTextSize(0,
					getResources().getDimension(R.dimen.test_blank_question_smallfontSize));
		} else if (textLength > textMaxLen) {
			matchingView.setTextSize(0,
					getResources().getDimension(R.dimen.test_blank_question_smallfontSize));
		} else {
			matchingView.setTextSize(0,
					getResources().getDimension(R.dimen.test_blank_question_fontSize));
		}
		
		if (CustomTheme.themeIndex == 0) {
			matchingView.setTextColor(getResources().getColor(R.color.test_normal_text));
		} else {
			matchingView.setTextColor(getResources().getColor(R.color.test_theme_text));
		}
		
		hint.setText(testList.get(testIdx).getWordKor());
		hint.setPaintFlags(hint.getPaintFlags()
				| Paint.FAKE_BOLD_TEXT_FLAG);

		LinearLayout character1P = (LinearLayout) findViewById(R.id.character1P);
		LinearLayout character2P = (LinearLayout) findViewById(R.id.character2P);
		LinearLayout character3P = (LinearLayout) findViewById(R.id.character3P);
		LinearLayout character4P = (LinearLayout) findViewById(R.id.character4P);
		character1P.setVisibility(View.VISIBLE);
		character2P.setVisibility(View.VISIBLE);
		character3P.setVisibility(View.VISIBLE);
		character4P.setVisibility(View.VISIBLE);

		// Shuffles the indices 0 to 3 so the letter options appear on the buttons in a random
		// order.
		Random random = new Random(System.currentTimeMillis());
		ArrayList<Integer> array = new ArrayList<Integer>();
		for (int idx = 0; idx < 4; idx++) {
			array.add(idx);
		}
		Collections.shuffle(array, random);

		// A button is shown only while the blank count exceeds its position; for example, with 2
		// blanks buttons 1 and 2 appear and the parents of buttons 3 and 4 are hidden.
		if (matchingView.getBlankCount() > 0) {
			// If the candidate at this button's shuffled index is not a single lowercase a–z
			// letter, the button shows the candidate at array.get(3) instead.
			if (Pattern.matches("[a-z]",
					String.format("%c", matchingView.getRandomCharacter(array.get(0))))) {
				character1.setText(String.format("%c", matchingView.getRandomCharacter(array
						.get(0))));
			} else {
				character1.setText(String.format("%c", matchingView.getRandomCharacter(array
						.get(3))));
			}
			character1.setEnabled(true);
			character1.setVisibility(View.VISIBLE);
			character1.setOnClickListener(matchingTestListener);
		} else {
			character1P.setVisibility(View.GONE);
		}

		if (matchingView.getBlankCount() > 1) {
			if (Pattern.matches("[a-z]",
					String.format("%c", matchingView.getRandomCharacter(array.get(1))))) {
				character2.setText(String.format("%c", matchingView.getRandomCharacter(array
						.get(1))));
			} else {
				character2.setText(String.format("%c", matchingView.getRandomCharacter(array
						.get(3))));
			}
			character2.setEnabled(true);
			character2.setVisibility(View.VISIBLE);
			character2.setOnClickListener(matchingTestListener);
		} else {
			character2P.setVisibility(View.GONE);
		}

		if (matchingView.getBlankCount() > 2) {
			if (Pattern.matches("[a-z]",
					String.format("%c", matchingView.getRandomCharacter(array.get(2))))) {
				character3.setText(String.format("%c", matchingView.getRandomCharacter(array
						.get(2))));
			} else {
				character3.setText(String.format("%c", matchingView.getRandomCharacter(array
						.get(3))));
			}
			character3.setEnabled(true);
			character3.setVisibility(View.VISIBLE);
			character3.setOnClickListener(matchingTestListener);
		} else {
			character3P.setVisibility(View.GONE);
		}

		// The fourth button always uses the candidate at array.get(3), without the lowercase
		// check.
		if (matchingView.getBlankCount() > 3) {
			character4.setText(String.format("%c", matchingView.getRandomCharacter(array
					.get(3))));
			character4.setEnabled(true);
			character4.setVisibility(View.VISIBLE);
			character4.setOnClickListener(matchingTestListener);
		} else {
			character4P.setVisibility(View.GONE);
		}

		// Taps are accepted again only once the new question's buttons are ready.
		isThrowEvent = false;

		if (aniNSound) {
			Animation slide_left = AnimationUtils.loadAnimation(this,
					R.anim.push_left_in);
			studyBack.startAnimation(slide_left);
		}
	}

	public void done() {
		// Final mode always ends on the chapter result screen with the count of solved questions.
		if (finalMode) {
			Intent intent = new Intent(this, StudyChapterFinalResultActivity.class);
			intent.putExtra("stage", stage);
			intent.putExtra("answerCount", answerCount);
			startActivity(intent);
		} else {
			// More style steps remain while the list size exceeds studyNextSteps + 1; for example,
			// size 4 with studyNextSteps 3 gives 4 > 4, which is false, so the finish screen is
			// shown.
			if (styleIndexList.size() > studyNextSteps + 1) {
				if (!wordBookMode) {
					setNextMove(TestStudy4Activity.this, stage, chapter,
							studyNextSteps + 1);
				} else {
					setWordbookModeNextMove(TestStudy4Activity.this,
							studyNextSteps + 1, sendNyWordList);
				}
			} else {
				if (wordBookMode) {
					Intent intent = new Intent(this,
							FinishStudyActivity.class);
					intent.putExtra("chapter", chapter);
					intent.putExtra("stage", stage);
					intent.putExtra("wordBookMode", wordBookMode);
					intent.putExtra("sendNyWordList", sendNyWordList);
					startActivity(intent);

				} else {
					// Only the normal (non-wordbook) path stores status 2 for this stage and
					// chapter before showing the finish screen.
					dbManager = (DatabaseManager) getApplication();
					dbManager.openContentDB();
					dbManager.setStatus(stage, chapter, 2);
					dbManager.closeContentsDB();
					Intent intent = new Intent(this,
							FinishStudyActivity.class);
					intent.putExtra("chapter", chapter);
					intent.putExtra("stage", stage);
					intent.putExtra("wordBookMode", wordBookMode);
					intent.putExtra("sendNyWordList", sendNyWordList);
					startActivity(intent);
				}
			}
		}
	}

	public void goButtomMenu(View v) {
		// Passes the state from before the toggle, then flips it for the next tap.
		setOpenMenu(studyNaviLinear, studyNaviLinear2, isMenuOpen);
		isMenuOpen = !isMenuOpen;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation is read again here because a configuration change can change it.
		isLandscape = getOrientation();
		setOrientation(isLandscape);
	}

	public void setOrientation(int isLandscape) {
		if (isLandscape == 0) {
			if (CustomTheme.themeIndex == 0) {
				studyBack.setBackgroundResource(R.drawable.test_bg_p);			
			}
			textMaxLen = 10;
			textMaxLastLen = 20;
		} else {
			if (CustomTheme.themeIndex == 0) {
				studyBack.setBackgroundResource(R.drawable.test_bg);
			}			
			textMaxLen = 15;
			textMaxLastLen = 20;
		}

		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		float fontSize;
		// Pixel widths choose the size used only for very long words: 800 or more gives 45, 480 to
		// 799 gives 25, and smaller gives 20. A 320×480 display uses 15.
		if(displayWidth >= 800) {
			fontSize = 45;
		} else if(displayWidth >= 480) {
			fontSize = 25;
		} else {
			fontSize = 20;
		}
		
		if(displayWidth == 320 && displayHeight == 480) {
			fontSize = 15;
		}
		
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so dimensions and the fontSize values above are
		// applied as raw pixels.
		timer.setTextSize(0, getResources().getDimension(R.dimen.test_progress_fontSize));

		int textLength = matchingView.length();
		// Unlike setQuiz, this test is strictly greater, so a word of exactly 20 characters falls
		// into the small-dimension branch.
		if (textLength > textMaxLastLen) {
			matchingView.setTextSize(0, fontSize);
		} else if (textLength > textMaxLen) {
			matchingView.setTextSize(0,
					getResources().getDimension(R.dimen.test_blank_question_smallfontSize));
		} else {
			matchingView.setTextSize(0,
					getResources().getDimension(R.dimen.test_blank_question_fontSize));
		}

		if (!finalMode) {
			setBottomBtn(
					TestStudy4Activity.this,
					(HorizontalScrollView) findViewById(R.id.scrollView),
					menuLeft, menuRight, stage, chapter, styleIndexList,
					timerProgressBar, studyNextSteps, isLandscape,
					wordBookMode, sendNyWordList);
		}
	}

	public void goHint(View v) {
		// Plays the audio of the current question's word.
		playSpeech( testList.get(testIdx).getSoundEng() );
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		AudioUtil.stopMediaSources();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 잠금화면 여부에 따라 타이머를 수동으로 재개 / 정지합니다.
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}

		KeyguardManager kgManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// While the lock screen is up, the timer is not resumed; it resumes only when the device
		// is unlocked (ACTION_USER_PRESENT).
		if (kgManager.inKeyguardRestrictedInputMode()) {
			// 잠금화면 상태
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			unlockReceiver = new UnlockReceiver();
			registerReceiver(unlockReceiver, filter);
		} else {
			// 잠금화면이 아닌 상태
			if (isGuideDialogFinished()) {
				// Guide Dialog가 끝난 상태.
				timerProgressBar.resume();
			} else {
				timerProgressBar.pause();
			}
		}
	}

	/**
	 * Resumes the timer once the user unlocks the device, then unregisters itself so it runs only
	 * once.
	 */
	private class UnlockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				// 잠금 해제됨.
				timerProgressBar.resume();

				if (unlockReceiver != null) {
					// BroadcastReceiver를 해제합니다.
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer stops whenever the activity leaves the foreground; onResume or UnlockReceiver
		// restarts it.
		timerProgressBar.pause();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, StartStudyMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Removes pending question or finish callbacks so they cannot run after this activity has
		// finished.
		mHandler.removeCallbacks(nextQuizSpeed);
		mHandler.removeCallbacks(done);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters a receiver still waiting for an unlock so it does not outlive the activity.
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
		}
	}

	@Override
	public void onFinishGuideDialog() {
		super.onFinishGuideDialog();
		// Starts the countdown that onResume held back while the guide dialog was open.
		timerProgressBar.resume();
	}
}
