/*
 * Runs a timed four-choice vocabulary quiz. Questions for a stage and chapter, or for a list of
 * word-book entries, are loaded from the database and shuffled. For each question one choice is
 * the correct word, one shows the question's similar word and the other two come from queryChoice.
 * A touch on a choice and a timer timeout both end in answer(), which posts nextQuestionRunnable
 * to score the question, record a wrong word and then either schedule the next question through
 * nextQuizSpeed or call done(). Quiz position, score and lists are carried across configuration
 * changes by onRetainCustomNonConfigurationInstance and restore(), and the timer is paused,
 * resumed or held until a screen unlock by the lifecycle callbacks.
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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class TestStudy2Activity extends UIBottomBtnActivity implements OnTouchListener {

	TextView title, question;
	LinearLayout study_back, time, linear01, questionBtn, questionBtnLand1, questionBtnLand2;
	Button questionM1, questionM2, questionM3, questionM4;
	ImageView questionR1, questionR2, questionR3, questionR4;
	/**
	 * Rebuilt in setQuiz in the same order as questionR1..R4 and questionM1..M4, so index j here
	 * matches the tag j set on examBtn[j].
	 */
	ImageView[] examImg;
	Button[] examBtn;
	TimerProgressBar prograssBar;
	TextView timer;
	private int stage;
	private int testSpeed;
	/**
	 * Slot 0 to 3 in testList (and in examBtn) that holds the correct answer for the current
	 * question.
	 */
	private int randomKey;
	/**
	 * Zero-based position of the current question in questionList; the title shows it plus one.
	 */
	private int testIdx;
	private int answerCount;
	/**
	 * Zero means setQuiz must build a new choice set; otherwise it holds the correct word's number
	 * and the existing testList and randomKey are reused, which is what happens after restore().
	 */
	private int answerNo;
	/**
	 * Length limits that switch the choice buttons and the question text to the smaller font;
	 * setOrientation sets them for each orientation.
	 */
	private int btnMaxLen;
	private int qusEngMaxLen;
	private int qusKorMaxLen;
	private int chapter;
	/**
	 * Index into styleIndexList of the step being run; it selects the question style and decides
	 * in done() whether another step follows.
	 */
	private int studyNextSteps;
	/**
	 * Index of the tapped choice, or -1 when the timer ran out, which never equals randomKey and
	 * so counts as wrong.
	 */
	private int selectNo;
	private boolean finalMode;
	private int finalStyle;
	private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
	private ArrayList<TestSet> testList = new ArrayList<TestSet>();
	private ArrayList<TestSet> questionList = new ArrayList<TestSet>();
	private int studyChapterStyle;
	/**
	 * Words answered wrongly, each as {stage, chapter, number} from getWordInfo.
	 */
	private ArrayList<int[]> list = new ArrayList<int[]>();
	private DatabaseManager dbManager;
	/**
	 * Number of questions in this run; nextQuestionRunnable ends the run after index maxCount - 1.
	 */
	private int maxCount;
	private String TAG = getClass().getSimpleName();
	private boolean wordBookMode = false;
	/**
	 * Word-book entries whose index 0 and 1 are passed to queryTestWord as stage and chapter; only
	 * read in word-book mode.
	 */
	private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();
	LinearLayout studyNaviLinear;
	LinearLayout studyNaviLinear2;
	Button menuLeft;
	Button menuRight;
	private boolean isMenuOpen;
	/**
	 * Result of getOrientation(); setOrientation treats 0 as the vertical button layout.
	 */
	int isLandscape;
	Handler mHandler = new Handler();
	/**
	 * Set by the first touch on a choice and cleared at the end of setQuiz; while set, further
	 * touches and the timeout handler do nothing.
	 */
	private boolean isThrowEvent = false;
	private int qusExMaxLen = 0;
	private int maxTime;
	private boolean unLockSound = true;
	/**
	 * Set to 0 in onCreate; setQuiz plays the word's sound only while getOrientation() equals this
	 * value.
	 */
	int isViewStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isViewStart = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test2);

		// Pressed-state effect for the home button
		ViewAttrUtil vaTool = new ViewAttrUtil(this);
		vaTool.applyDarkPressedState(findViewById(R.id.home), R.id.home);

		// setOrientation below uses questionBtnLand1 and questionBtnLand2, so it runs only after
		// they are found.
		isLandscape = getOrientation();
		time = (LinearLayout) findViewById(R.id.time);
		prograssBar = (TimerProgressBar) findViewById(R.id.progressBar);
		timer = (TextView) findViewById(R.id.timer);
		linear01 = (LinearLayout) findViewById(R.id.linear01);
		questionBtn = (LinearLayout) findViewById(R.id.questionBtn);
		question = (TextView) findViewById(R.id.question);
		questionBtnLand1 = (LinearLayout) findViewById(R.id.questionBtnLand1);
		questionBtnLand2 = (LinearLayout) findViewById(R.id.questionBtnLand2);
		setOrientation(isLandscape);

		title = (TextView) findViewById(R.id.study_chpater_title);
		study_back = (LinearLayout) findViewById(R.id.study_main_layout);
		

		// A non-default theme shows the background behind the main layout and picks the timer
		// strip background by theme index 1 or other.
		if(CustomTheme.themeIndex != 0) {		
			study_back.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			if(CustomTheme.themeIndex==1) time.setBackgroundResource(R.drawable.test_progress_bg02_bl);
			else time.setBackgroundResource(R.drawable.test_progress_bg02_gr);
			
		}
		
		// Test options from the intent
		studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
		// Missing extras leave stage, chapter and finalStyle at -1 and studyNextSteps at 0.
		stage = getIntent().getIntExtra("stage", -1);
		chapter = getIntent().getIntExtra("chapter", -1);
		finalMode = getIntent().getBooleanExtra("finalMode", false);
		finalStyle = getIntent().getIntExtra("finalStyle", -1);
		wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
		// Null when the extra is absent; dbUpdate and done() dereference it only in word-book
		// mode.
		sendNyWordList = (ArrayList<int[]>) getIntent().getSerializableExtra("sendNyWordList");

		// Back button
		Button home = (Button) findViewById(R.id.home);
		// Outside word-book mode the button goes back to the study menu through onBackPressed; in
		// word-book mode it opens the word list screen.
		if (!wordBookMode) {
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSound();
					onBackPressed();
				}
			});
		} else {
			home.setBackgroundResource(R.drawable.navi_word);
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSound();
					Intent intent = new Intent(TestStudy2Activity.this, MyWordActivity.class);
					startActivity(intent);
				}
			});
		}

		// Hide the autoplay button
		Button modeStudyAutoOn = (Button) findViewById(R.id.mode_study_auto_on);
		modeStudyAutoOn.setVisibility(View.INVISIBLE);
		
		// Connect to sqlite and get the question data list
		dbUpdate();

		// Get study theme from an arraylist
		studyChapterStyle = styleIndexList.get(studyNextSteps).getStyleIndex();

		studyNaviLinear = (LinearLayout) findViewById(R.id.studyNaviLinear);
		studyNaviLinear2 = (LinearLayout) findViewById(R.id.studyNaviLinear2);

		menuLeft = (Button) findViewById(R.id.menuLeft);
		menuRight = (Button) findViewById(R.id.menuRight);

		// For test answer to correct, wrong
		questionR1 = (ImageView) findViewById(R.id.questionR1);
		questionR2 = (ImageView) findViewById(R.id.questionR2);
		questionR3 = (ImageView) findViewById(R.id.questionR3);
		questionR4 = (ImageView) findViewById(R.id.questionR4);

		// For test answer words
		questionM1 = (Button) findViewById(R.id.questionM1);
		questionM2 = (Button) findViewById(R.id.questionM2);
		questionM3 = (Button) findViewById(R.id.questionM3);
		questionM4 = (Button) findViewById(R.id.questionM4);

		// Randomly mix up question list to use
		ArrayList<TestSet> newUnitList = getRandomListKey(testList.size(), testList);
		questionList.addAll(newUnitList);

		// A final test asks 30 questions, a chapter step 10, and a word-book run every loaded
		// word.
		if (finalMode) {
			maxCount = 30;
		} else {
			if(wordBookMode) {
				maxCount = questionList.size();
			}else
			{
				maxCount = 10;
			}		
		}

		// Runs after the fresh shuffle, so state kept across a rotation replaces the new lists,
		// index and score.
		restore();

		// Bottom menu
		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
		// The bottom step menu is hidden in final mode.
		if (finalMode) {
			menu.setVisibility(View.GONE);
		} else {
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
			setBottomBtn(this, scrollView, menuLeft, menuRight, stage, chapter, styleIndexList, prograssBar, studyNextSteps,
					isLandscape, wordBookMode, sendNyWordList);
		}
			
		setProgressBar();

		setQuizSetting(false);

		// initGuideDialog gets the current question index; the timer and speech wait for
		// onFinishGuideDialog when the guide is shown.
		initGuideDialog(testIdx);
	}

	/**
	 * Opens the content database, loads the quiz words, the step list for the selected style
	 * number and the test speed, then closes it; in word-book mode one query per entry is appended
	 * to testList.
	 */
	public void dbUpdate() {
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		if (!wordBookMode) {
			testList = dbManager.queryTestWord(finalMode, false, stage, chapter);
		} else {
			for (int i = 0; i < sendNyWordList.size(); i++) {
				int[] wordInfo = sendNyWordList.get(i);

				ArrayList<TestSet> tempList = dbManager.queryTestWord(false, true, wordInfo[0], wordInfo[1]);
				testList.addAll(tempList);
			}

		}
		int styleNo = dbManager.getSelectStyleNo();
		styleIndexList = dbManager.queryStyleIndexByStyleNo(styleNo);

		testSpeed = dbManager.getTestSpeed();
		dbManager.closeContentsDB();
	}

	/**
	 * Returns {stage, chapter, number} of the question at idx for the wrong-word list.
	 */
	private int[] getWordInfo(int idx) {
		TestSet dataset = questionList.get(idx);
		int info[] = { dataset.getStage(), dataset.getChapter(), dataset.getNo() };
		return info;
	}

	/**
	 * Resets the countdown and, for speeds 0, 1 and 2, sets its maximum to 1000, 700 or 500 and
	 * starts it with timeout and tick listeners. Speed 3 sets the maximum and returns without
	 * listeners or fire(), so there is no countdown; maxTime then keeps its earlier value.
	 */
	private void setProgressBar() {
		prograssBar.cancel();
		prograssBar.setProgress(0);

		if (testSpeed == 0) {
			maxTime = 1000;
		} else if (testSpeed == 1) {
			maxTime = 700;
		} else if (testSpeed == 2) {
			maxTime = 500;
		}

		prograssBar.setMax(maxTime);
		if (testSpeed == 3) {
			return;
		} else {
			

			prograssBar.setOnCompleteTimerListener(new OnCompleteTimerListener() {
				@Override
				public void onCompleteTimer(TimerProgressBar timerBar) {
					// A touch already handled this question, so the timeout must not score it
					// again.
					if (isThrowEvent) {
						return;
					}
					// Timeout counts as a wrong answer
					FailedSound();
					// Test failed vibrator
					failedVibrator();

					questionM1.setEnabled(false);
					questionM2.setEnabled(false);
					questionM3.setEnabled(false);
					questionM4.setEnabled(false);

					// Nothing was chosen, so show the correct answer
					View view = questionBtn.findViewById(examBtn[randomKey].getId());
					int[] drawables = { R.drawable.test_multiplechoice01_answer,
							R.drawable.test_multiplechoice02_answer, R.drawable.test_multiplechoice03_answer,
							R.drawable.test_multiplechoice04_answer };
					view.setBackgroundResource(drawables[randomKey]);
					((TextView) view).setTextColor(getResources().getColor(R.color.white_text));
					((TextView) view).setPaintFlags(examBtn[randomKey].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

					// Resolves the result image id by name: randomKey 2 gives "questionR3".
					int id = getResources().getIdentifier("questionR" + (randomKey + 1), "id", getPackageName());
					ImageView imageview = (ImageView) findViewById(id);
					imageview.setVisibility(View.VISIBLE);
					imageview.setBackgroundResource(R.drawable.test_dictation_o);

					// -1 matches no slot, so nextQuestionRunnable counts the timeout as a wrong
					// answer.
					selectNo = -1;
					answer();
				}
			});

			prograssBar.setOnChangeTimerListener(new OnChangeTimerListener() {
				@Override
				public void onChangeTimer(TimerProgressBar timerBar) {
					// Splits progress into two fields: progress 735 shows "07:35".
					int seconds = timerBar.getProgress() / 100;
					int hundredths = timerBar.getProgress() % 100;
					timer.setText(String.format("%02d:%02d", seconds, hundredths));

				}
			});
			prograssBar.fire();
		}
	}

	/**
	 * Draws up to goalPoint entries at random without replacement, removing each from the given
	 * list, so the caller's list shrinks by the number returned. goalPoint is capped at the list
	 * size: with 6 entries and goalPoint 4, four distinct entries come back and two stay in list.
	 * An empty list returns an empty result.
	 */
	private ArrayList<TestSet> getRandomListKey(int goalPoint, ArrayList<TestSet> list) {
		if (goalPoint > list.size()) {
			goalPoint = list.size();
		}
		ArrayList<TestSet> newList = new ArrayList<TestSet>();
		int n = 0;

		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < goalPoint; i++) {
			if (list.size() == 1) {
				n = 0;
			} else {
				n = random.nextInt(list.size());
			}
			newList.add(list.get(n));
			list.remove(n);
		}
		return newList;
	}

	/**
	 * Writes the title with the 1-based position out of maxCount, for example testIdx 0 and
	 * maxCount 10 give " (1/10)", then builds the question with setQuiz.
	 */
	private void setQuizSetting(boolean aniNSound) {

		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		if (finalMode) {
			dbManager.queryStyleTitleByStyleIndex(finalStyle);
			String titleStr = " (" + (testIdx + 1) + "/" + maxCount + ")";
			title.setText(String.format("%d%s%s", stage, getString(R.string.final_text_title), titleStr));
		} else {
			int chapterStyle = styleIndexList.get(studyNextSteps).getStyleIndex();
			String titleStr = dbManager.queryStyleTitleByStyleIndex(chapterStyle) + " (" + (testIdx + 1) + "/"
					+ maxCount + ")";
			title.setText(titleStr);
		}

		dbManager.closeContentsDB();

		setQuiz(aniNSound);
	}

	/**
	 * Resets all four choices to their plain look, builds a new choice set when answerNo is 0,
	 * shows the question text by style, schedules speech and fills the buttons.
	 */
	private void setQuiz(boolean aniNSound) {
		questionM1.setEnabled(true);
		questionM2.setEnabled(true);
		questionM3.setEnabled(true);
		questionM4.setEnabled(true);

		questionM1.setBackgroundResource(R.drawable.test_multiplechoice01);
		questionM2.setBackgroundResource(R.drawable.test_multiplechoice02);
		questionM3.setBackgroundResource(R.drawable.test_multiplechoice03);
		questionM4.setBackgroundResource(R.drawable.test_multiplechoice04);

		// Regardless of wrong answer or not, initialize text
		// color
		questionM1.setTextColor(getResources().getColor(R.color.test_normal_text));
		questionM2.setTextColor(getResources().getColor(R.color.test_normal_text));
		questionM3.setTextColor(getResources().getColor(R.color.test_normal_text));
		questionM4.setTextColor(getResources().getColor(R.color.test_normal_text));

		// Regardless of wrong answer or not, initialize
		// typeface
		questionM1.setTypeface(questionM1.getTypeface(), Typeface.NORMAL);
		questionM2.setTypeface(questionM2.getTypeface(), Typeface.NORMAL);
		questionM3.setTypeface(questionM3.getTypeface(), Typeface.NORMAL);
		questionM4.setTypeface(questionM1.getTypeface(), Typeface.NORMAL);

		questionR1.setVisibility(View.INVISIBLE);
		questionR2.setVisibility(View.INVISIBLE);
		questionR3.setVisibility(View.INVISIBLE);
		questionR4.setVisibility(View.INVISIBLE);

		int wrongAnswerNum = 0;
		// New question: restart the timer and pick up to four words of the same stage, chapter and
		// class kind; if fewer than four come back a second query, also given testList, tops the
		// set up to four.
		if (answerNo == 0) {
			setProgressBar();

			testList.clear();
			dbManager = (DatabaseManager) getApplicationContext();
			dbManager.openContentDB();

			TestSet dataSet = questionList.get(testIdx);

			int dataKey_stage = dataSet.getStage();
			int dataKey_chapter = dataSet.getChapter();

			ArrayList<TestSet> newUnitList = dbManager.queryTestWord(finalMode, dataKey_stage, dataKey_chapter,
					dataSet.getClassKind(), null);
			ArrayList<TestSet> ramList = getRandomListKey(4, newUnitList);
			testList.addAll(ramList);

			if (testList.size() < 4) {
				ArrayList<TestSet> newUnitList2 = dbManager.queryTestWord(finalMode, dataKey_stage, dataKey_chapter,
						null, testList);
				ArrayList<TestSet> ramList2 = getRandomListKey(4 - testList.size(), newUnitList2);
				testList.addAll(ramList2);
			}

			// If the question's own word is already among the four (same number and chapter) its
			// slot becomes randomKey; otherwise a random slot is overwritten with it.
			boolean isRandom = true;
			Iterator<TestSet> iterator = testList.iterator();
			Random random;
			while (iterator.hasNext()) {
				TestSet element = iterator.next();
				if ((questionList.get(testIdx).getNo() == element.getNo())
						&& (questionList.get(testIdx).getChapter() == element.getChapter())) {
					randomKey = testList.indexOf(element);
					isRandom = false;
					break;
				}
			}

			random = new Random(System.currentTimeMillis());
			if (isRandom) {
				randomKey = random.nextInt(4);
				testList.set(randomKey, questionList.get(testIdx));
			}

			// Picks a slot other than the correct one to carry the question's similar word; with
			// four slots the loop always finds one.
			do {
				wrongAnswerNum = random.nextInt(4);
			} while (wrongAnswerNum == randomKey);

			testList.get(wrongAnswerNum).setWordEng(dataSet.getSimilarEng());
			testList.get(wrongAnswerNum).setWordKor(dataSet.getSimilarKor());

			dbManager.closeContentsDB();
		}
 
		if (finalMode) {
			studyChapterStyle = finalStyle;
		}
		// Style 8 shows the English word, 9 the Korean word in bold, 10 the English example
		// sentence left-aligned. Text at or above the length limit takes the smaller dimension: in
		// portrait qusEngMaxLen is 10, so an 11-letter word gets fontSize25.
		if (studyChapterStyle == 8) {
			question.setText(testList.get(randomKey).getWordEng());

			if (testList.get(randomKey).getWordEng().length() >= qusEngMaxLen) {
				question.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.test_question_fontSize25));
			} else {
				question.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.test_question_fontSize55));
			}

			question.setGravity(Gravity.CENTER);

		} else if (studyChapterStyle == 9) {

			question.setText(testList.get(randomKey).getWordKor());

			if (testList.get(randomKey).getWordKor().length() >= qusKorMaxLen) {
				question.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.test_question_fontSize25));
			} else {
				question.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.test_question_fontSize55));
			}
			question.setPaintFlags(question.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			question.setGravity(Gravity.CENTER);

		} else if (studyChapterStyle == 10) {
			if(CustomTheme.themeIndex != 0) question.setTextColor(getResources().getColor(R.color.white_text));
			question.setText(Html.fromHtml(replaceTextToHtmlText("|", testList.get(randomKey).getExamEng())));


			if (testList.get(randomKey).getExamEng().length() >= qusExMaxLen) {
				question.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.study_exam_sub_fontSize));
			} else {
				question.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.study_exam_main_fontSize));
			}

			question.setGravity(Gravity.LEFT);
		}

		// Speech is scheduled 500 ms later only while the orientation still matches isViewStart
		// and the guide dialog is done; earlier sounds are stopped first.
		if (isViewStart == getOrientation() && unLockSound) {
			AudioUtil.stopMediaSources();

			if (isGuideDialogFinished()) {
				mHandler.postDelayed(playWordRunnable, 500);
			}
		}

		

		examBtn = new Button[] { questionM1, questionM2, questionM3, questionM4 };
		examImg = new ImageView[] { questionR1, questionR2, questionR3, questionR4 };

		dbManager.openContentDB();
		// Recording the correct word's number marks the set as built, so a later call with the
		// same answerNo reuses it.
		answerNo = testList.get(randomKey).getNo();
		String[][] choice = dbManager.queryChoice(testList.get(randomKey).getStage(),
				testList.get(randomKey).getChapter(), answerNo, 2);
		dbManager.closeContentsDB();

		Log.i("test", "정답" + (randomKey + 1) + ", no = " + answerNo);

		int choiceIndex = 0;
		// Choice and similar-word slots take their text from testList; the other two take
		// successive rows of choice. Example: randomKey 1 and wrongAnswerNum 3 give slot 0
		// choice[0], slot 1 the correct word, slot 2 choice[1], slot 3 the similar word. Style 9
		// shows English choices, the others Korean.
		for (int j = 0; j < 4; j++) {
			examBtn[j].setTag(j);

			// load wrong answers
			String text = "";
			if (studyChapterStyle == 9) {
				text = ((j == wrongAnswerNum) || (j == randomKey)) ? testList.get(j).getWordEng()
						: choice[choiceIndex++][0];
			} else {
				text = ((j == wrongAnswerNum) || (j == randomKey)) ? testList.get(j).getWordKor()
						: choice[choiceIndex++][1];
			}

			examBtn[j].setText(text);

			// Text longer than btnMaxLen (15 in portrait, 10 otherwise) uses the small button
			// font.
			if (text.length() > btnMaxLen) {
				examBtn[j].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.test_answer_btn_smallfontSize));
			} else {
				examBtn[j].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.test_answer_btn_fontSize));
			}

			// onTouch reads the tag set above to know which slot was hit.
			examBtn[j].setOnTouchListener(this);
		}

		isThrowEvent = false;

		// Only questions after the first, reached through nextQuizSpeed, slide in.
		if (aniNSound) {
			Animation in1 = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
			study_back.startAnimation(in1);
		}

	}

	/**
	 * Plays the sound of the correct entry testList[randomKey]; posted by setQuiz and
	 * onFinishGuideDialog, and removed by answer() so it cannot start after the question is
	 * answered.
	 */
	private Runnable playWordRunnable = new Runnable() {
		@Override
		public void run() {

			if (studyChapterStyle == 8) {
				// 이 문제는 영어가 문제이므로, 영어 음성을 출력한다.
				playSpeech(testList.get(randomKey).getSoundEng());
			} else if (studyChapterStyle == 9) {
				// 이 문제는 한글이 문제이므로, 한글 음성을 출력한다.
				playSpeech(testList.get(randomKey).getSoundKor());
			} else if (studyChapterStyle == 10) {
				// 예문 문제는 영어 음성을 출력한다.
				playSpeech(testList.get(randomKey).getSoundEng());
			}
		}
	};

	/**
	 * Scores the finished question and moves on. With maxCount 10, index 9 is the last: it resets
	 * testIdx and calls done(). Otherwise answerNo is cleared so the next setQuiz builds new
	 * choices, and the next question is posted after the speed delay plus 500 ms, e.g. 2500 ms at
	 * speed 0, leaving the marked answer visible.
	 */
	private Runnable nextQuestionRunnable = new Runnable() {
		@Override
		public void run() {
			// Progress bar refresh
			prograssBar.cancel();
			prograssBar.setProgress(0);

			// Count correct answers
			if (selectNo == randomKey) {
				answerCount++;
			} else {
				// Remember the wrongly answered word
				list.add(getWordInfo(testIdx));
			}

			if (testIdx < (maxCount - 1)) {
				testIdx++;
				answerNo = 0;

				int delay = 0;
				if (testSpeed == 0) {
					delay = 2000;
				} else if (testSpeed == 1) {
					delay = 1000;
				} else {
					delay = 500;
				}
				mHandler.postDelayed(nextQuizSpeed, delay + 500);
			} else {
				testIdx = 0;
				done();
			}
		}
	};
	
	/**
	 * Loads the next question with its slide-in animation.
	 */
	private Runnable nextQuizSpeed = new Runnable() {
		@Override
		public void run() {
			setQuizSetting(true);
		}
	};

	/**
	 * Handles only ACTION_DOWN on a choice button: the first press marks the choice right or
	 * wrong, shows the correct answer on a wrong pick and calls answer(). Returns true for down
	 * and up, false for other actions.
	 */
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		int[] drawables = { R.drawable.test_multiplechoice01_focus, R.drawable.test_multiplechoice02_focus,
				R.drawable.test_multiplechoice03_focus, R.drawable.test_multiplechoice04_focus };

		int[] drawables2 = { R.drawable.test_multiplechoice01_answer, R.drawable.test_multiplechoice02_answer,
				R.drawable.test_multiplechoice03_answer, R.drawable.test_multiplechoice04_answer };

		// index of chosen choice answer
		selectNo = (Integer) v.getTag();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A second press, or a press after the timeout, is ignored for this question.
			if (isThrowEvent) {
				return true;
			}
			// no touches allowed if already touched
			isThrowEvent = true;

			examBtn[selectNo].setBackgroundResource(drawables[selectNo]);
			examImg[selectNo].setVisibility(View.VISIBLE);

			if (selectNo == randomKey) {
				SucessSound();

				examBtn[selectNo].setBackgroundResource(drawables2[selectNo]);
				examBtn[selectNo].setTextColor(getResources().getColor(R.color.white_text));
				examBtn[selectNo].setPaintFlags(examBtn[selectNo].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				examImg[selectNo].setBackgroundResource(R.drawable.test_dictation_o);
			} else {
				FailedSound();
				failedVibrator();

				examImg[selectNo].setBackgroundResource(R.drawable.test_dictation_x);

				// 틀린 문제는 정답도 표시한다.
				View view = questionBtn.findViewById(examBtn[randomKey].getId());
				view.setBackgroundResource(drawables2[randomKey]);
				((TextView) view).setTextColor(getResources().getColor(R.color.white_text));
				((TextView) view).setPaintFlags(examBtn[randomKey].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

				int id = getResources().getIdentifier("questionR" + (randomKey + 1), "id", getPackageName());
				ImageView imageview = (ImageView) findViewById(id);
				imageview.setVisibility(View.VISIBLE);
				imageview.setBackgroundResource(R.drawable.test_dictation_o);
			}
			answer();
			break;
		}
		case MotionEvent.ACTION_UP: {
			break;
		}
		default:
			return false;
		}

		return true;
	}

	/**
	 * Cancels pending speech and queues scoring on the main thread right after the current event.
	 */
	public void answer() {
		mHandler.removeCallbacks(playWordRunnable);
		mHandler.postDelayed(nextQuestionRunnable, 0);
	}

	/**
	 * Final mode opens the result screen with stage and score. Otherwise, if another step follows
	 * in styleIndexList it moves there; after the last step it opens the finish screen, first
	 * marking the chapter with status 2 outside word-book mode. Example: 3 steps and
	 * studyNextSteps 2 give 3 > 3 false, so the run finishes.
	 */
	public void done() {
		if (finalMode) {
			Intent intent = new Intent(this, StudyChapterFinalResultActivity.class);
			intent.putExtra("stage", stage);
			intent.putExtra("answerCount", answerCount);

			startActivity(intent);
		} else {
			if (styleIndexList.size() > (studyNextSteps + 1)) {
				if (!wordBookMode) {
					setNextMove(this, stage, chapter, studyNextSteps + 1);
				} else {
					setWordbookModeNextMove(this, studyNextSteps + 1, sendNyWordList);
				}

			} else {
				if (!wordBookMode) {
					dbManager = (DatabaseManager) getApplication();

					// Mark the chapter as done
					dbManager.openContentDB();
					dbManager.setStatus(stage, chapter, 2);
					dbManager.closeContentsDB();
					Intent intent = new Intent(this, FinishStudyActivity.class);
					intent.putExtra("chapter", chapter);
					intent.putExtra("stage", stage);
					intent.putExtra("wordBookMode", wordBookMode);
					intent.putExtra("sendNyWordList", sendNyWordList);
					startActivity(intent);
				} else {
					// 단어장 퀴즈 풀이 후 완료 액티비티
					Intent intent = new Intent(this, FinishStudyActivity.class);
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
	 * Passes the current open state to setOpenMenu, then flips it for the next tap.
	 */
	public void goButtomMenu(View v) {
		setOpenMenu(studyNaviLinear, studyNaviLinear2, isMenuOpen);

		isMenuOpen = !isMenuOpen;
	}

	/**
	 * Releases the media sources once a sound finishes.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		AudioUtil.stopMediaSources();
	}

	/**
	 * Only the button layout and length limits are refreshed; the quiz state stays as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		isLandscape = getOrientation();
		setOrientation(isLandscape);
	}

	/**
	 * Value 0 stacks the choice rows vertically with longer button text allowed (15) and shorter
	 * question limits (10 English, 7 Korean); other values lay them out horizontally with 10, 15
	 * and 10.
	 */
	public void setOrientation(int isLandscape) {
		if (isLandscape == 0) {
			questionBtnLand1.setOrientation(LinearLayout.VERTICAL);
			questionBtnLand2.setOrientation(LinearLayout.VERTICAL);

			btnMaxLen = 15;
			qusEngMaxLen = 10;
			qusKorMaxLen = 7;
			qusExMaxLen = 100;
		} else {
			questionBtnLand1.setOrientation(LinearLayout.HORIZONTAL);
			questionBtnLand2.setOrientation(LinearLayout.HORIZONTAL);
			btnMaxLen = 10;
			qusEngMaxLen = 15;
			qusKorMaxLen = 10;
			qusExMaxLen = 100;
		}
	}

	/**
	 * Snapshot read back by restore() under the same keys; ints and booleans are boxed here.
	 * maxCount, testSpeed and styleIndexList are not stored and come from the intent and database
	 * in onCreate again.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("stage", stage);
		map.put("chapter", chapter);
		map.put("studyNextSteps", studyNextSteps);
		map.put("testIdx", testIdx);
		map.put("answerCount", answerCount);
		map.put("list", list);
		map.put("finalMode", finalMode);
		map.put("finalStyle", finalStyle);
		map.put("testList", testList);
		map.put("questionList", questionList);
		map.put("randomKey", randomKey);
		map.put("answerNo", answerNo);

		return map;
	}

	/**
	 * Overrides the fields from the retained map when the activity is recreated after a
	 * configuration change; ints are parsed back from their string form.
	 */
	private void restore() {
		if (getLastCustomNonConfigurationInstance() != null) {
			Map<String, Object> map = (HashMap<String, Object>) getLastCustomNonConfigurationInstance();

			stage = Integer.parseInt(map.get("stage").toString());
			chapter = Integer.parseInt(map.get("chapter").toString());
			studyNextSteps = Integer.parseInt(map.get("studyNextSteps").toString());
			testIdx = Integer.parseInt(map.get("testIdx").toString());
			answerCount = Integer.parseInt(map.get("answerCount").toString());
			list = (ArrayList<int[]>) map.get("list");
			finalMode = (Boolean) map.get("finalMode");
			finalStyle = Integer.parseInt(map.get("finalStyle").toString());
			testList = (ArrayList<TestSet>) map.get("testList");
			questionList = (ArrayList<TestSet>) map.get("questionList");
			randomKey = Integer.parseInt(map.get("randomKey").toString());
			answerNo = Integer.parseInt(map.get("answerNo").toString());
		}
	}

	/**
	 * Non-null only while waiting for the screen to be unlocked.
	 */
	private UnlockReceiver unlockReceiver;

	/**
	 * Drops a receiver left from an earlier resume. While the keyguard restricts input the timer
	 * waits for ACTION_USER_PRESENT; otherwise it resumes only once the guide dialog is done.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}

		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		boolean isPhoneLock = km.inKeyguardRestrictedInputMode();
		if (isPhoneLock) {
			IntentFilter inf = new IntentFilter();
			inf.addAction(Intent.ACTION_USER_PRESENT);
			unlockReceiver = new UnlockReceiver();
			registerReceiver(unlockReceiver, inf);
		} else {

			if (isGuideDialogFinished()) {
				prograssBar.resume();
			}else prograssBar.pause();			
		}
	}

	/**
	 * Resumes the timer on unlock, then unregisters itself and clears the field so onResume and
	 * onDestroy do not unregister it again.
	 */
	private class UnlockReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				prograssBar.resume();
				if (unlockReceiver != null) {
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}

			}
		}
	}

	/**
	 * Keeps the countdown from running while the screen is not in front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		prograssBar.pause();
	}

	/**
	 * Returns to the existing study menu, clearing screens above it, and closes this quiz.
	 */
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent(this, StartStudyMenuActivity.class);
		returnIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(returnIntent);
		finish();
	}

	/**
	 * Removes every posted runnable so no scoring, next question or speech runs after destruction,
	 * then stops the timer and drops a pending unlock receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		prograssBar.cancel();

		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
		}
	}

	/**
	 * Starts the countdown and the word's sound once the guide dialog is closed, since onResume
	 * and setQuiz hold them back until then.
	 */
	@Override
	public void onFinishGuideDialog() {
		super.onFinishGuideDialog();

		prograssBar.resume();
		mHandler.postDelayed(playWordRunnable, 500);
	}

}
