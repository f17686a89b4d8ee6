/*
 * Runs a timed matching quiz. Up to five words from getWordEng sit on the left, and the same
 * words' getWordKor text sits shuffled on the right; each button is tagged with its word number.
 * onCreate loads the words and style steps through dbUpdate and fixes the number of sets in
 * maxCount. setQuizSetting and setQuiz then fill the buttons and restart the timer bar. The two
 * click listeners share leftKey, rightKey and isThrowEvent: a matching pair shrinks away and calls
 * setNext, which either schedules the next set through nextQuizSpeed or calls done. A timer
 * time-out also advances the set, and done picks the next study step or a result screen.
 */
package com.jalnozo.app.vocatepsi.TestStudy;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Relies on its superclass chain for the bottom step menu, guide dialog, sounds, vibration and
 * next-step navigation called below.
 */
public class TestStudy1Activity extends UIBottomBtnActivity{
	
	
	String TAG = TestStudy1Activity.class.getSimpleName();
	
	LinearLayout defaultLayout, time;
	LinearLayout linear01, linear02;
	LinearLayout questionBtn1, questionBtn2;
	LinearLayout studyBack, studyNaviLinear, studyNaviLinear2;
	Button menuLeft, menuRight;

	/**
	 * Holds the menu state that setOpenMenu receives before goButtomMenu flips it.
	 */
	private boolean isMenuOpen;
	
	/**
	 * Holds the result of getOrientation; 0 selects the "_p" drawable variants throughout, and any
	 * other value selects the plain ones.
	 */
	int isLandscape;
	/**
	 * Number of button pairs in the current set, the smaller of 5 and the words left; setNext and
	 * setOrientation both rely on it.
	 */
	int buttonMax;

	// 정답비교 키
	private int rightKey;
	/**
	 * Each holds the tag of the selected button, with 0 meaning no selection, so the > 0 checks
	 * only work for positive word numbers.
	 */
	private int leftKey;
	
	/**
	 * The left listener keeps its chosen button in rightSameView/rightSameButton, and the right
	 * listener keeps its own in leftSameView/leftSameButton, so each name holds the opposite
	 * column's choice.
	 */
	Button leftSameButton;
	Button rightSameButton;
	View rightSameView;
	View leftSameView;
	
	TimerProgressBar timerProgressBar;
	
	/**
	 * Number of words drawn at random in final mode; at five per set this fills the six sets fixed
	 * in onCreate.
	 */
	private static int MAXCOUNT = 30;
	
	
	// 정답비교 태그 리스너
	private OnClickListener matchingTagLeftListener = new OnClickListener() {
		// Selects a left word, clearing the highlight of any earlier left choice, and judges the
		// pair once a right word is also chosen.
		public void onClick(final View v) {
			// Set while a matched pair animates or after a set ends, so clicks in between are
			// dropped.
			if (isThrowEvent) // 빠른 클릭 금지
				return;
			// A left button was already chosen, so its highlight, kept in rightSameView, is
			// removed before the new one is shown.
			if (leftKey != 0) {
				if (isLandscape == 0)
					rightSameView.setBackgroundResource(R.drawable.test_pair_btn_p);
				else
					rightSameView.setBackgroundResource(R.drawable.test_pair_btn);
				rightSameButton.setTextColor(getResources().getColor(
						R.color.test_normal_text));
			}
			if (isLandscape == 0)
				v.setBackgroundResource(R.drawable.test_pair_btn_answer_p);
			else
				v.setBackgroundResource(R.drawable.test_pair_btn_answer);
			final Button leftButton = (Button) v;
			leftButton.setTextColor(getResources().getColor(
					R.color.white_text));
			// The tag is the word number set in setQuiz, and it is the only thing the match
			// compares.
			leftKey = (Integer) v.getTag();
			rightSameView = v;
			rightSameButton = leftButton;
			// Without a right choice there is no pair yet, so the selection simply waits.
			if (rightKey > 0) {
				if(leftKey == rightKey) {

					// Blocks further clicks until setNext clears the flag, so no second pair can
					// start during the shrink animations.
					isThrowEvent = true;
					// 정답인 경우
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Posted with no delay, so this runs after the click handler has
							// returned.
							SucessSound();
							Animation shrinkMiddle = AnimationUtils.loadAnimation(
									TestStudy1Activity.this, R.anim.shrink_to_middle);
							shrinkMiddle.setAnimationListener(new AnimationListener() {
								public void onAnimationStart(Animation anim) {
								}
								public void onAnimationRepeat(Animation animation) {
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									leftButton.setVisibility(View.INVISIBLE);
									// Both animations call setNext, so one matched pair adds 2 to
									// delKey and answerCount; after two pairs, for example, delKey
									// is 4.
									setNext();
								}
							});
							leftButton.startAnimation(shrinkMiddle);
							
							Animation leftShrinkMiddle = AnimationUtils.loadAnimation(
									TestStudy1Activity.this, R.anim.shrink_to_middle);
							leftShrinkMiddle.setAnimationListener(new AnimationListener() {
								public void onAnimationStart(Animation anim) {
								}
								public void onAnimationRepeat(Animation animation) {
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									// Here leftSameView is the chosen right-column button.
									leftSameView.setVisibility(View.INVISIBLE);
									setNext();
								}
							});
							leftSameView.startAnimation(leftShrinkMiddle);
						}
					}, 0);
				} else{

					// 오답인 경우
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// On a wrong pair this plays the fail sound, vibrates and adds 300 to
							// the timer's progress toward maxTime, then puts both buttons back to
							// normal.
							FailedSound();
							failedVibrator();
							
							timerProgressBar.addProgress(300);
							
							if (isLandscape == 0)
								v.setBackgroundResource(R.drawable.test_pair_btn_p);
							else
								v.setBackgroundResource(R.drawable.test_pair_btn);
							
							if (isLandscape == 0)
								leftSameView.setBackgroundResource(R.drawable.test_pair_btn_p);
							else
								leftSameView.setBackgroundResource(R.drawable.test_pair_btn);
							
							leftButton.setTextColor(getResources().getColor(
									R.color.test_normal_text));
							leftSameButton.setTextColor(getResources().getColor(
									R.color.test_normal_text));
							
							// Zeroing both keys makes the next click on either side start a fresh
							// pair instead of being compared with the failed one.
							leftKey = 0;
							rightKey = 0;
						}
					}, 0);
				}
			}
		}
	};
	
	//정답비교
	private OnClickListener matchingTagRightListener = new OnClickListener() {
	
		// Mirrors the left listener with the columns swapped: the choice goes into rightKey and
		// leftSameView/leftSameButton, and a judgement needs a left choice already made.
		public void onClick(final View v) {
			if (isThrowEvent) // 빠른 클릭 금지
				return;
			
			// A right word was already picked, so its highlight, kept in leftSameView, is cleared.
			if (rightKey != 0) {
				if (isLandscape == 0)
					leftSameView.setBackgroundResource(R.drawable.test_pair_btn_p);
				else
					leftSameView.setBackgroundResource(R.drawable.test_pair_btn);
				leftSameButton.setTextColor(getResources().getColor(
						R.color.test_normal_text));
			}
			if (isLandscape == 0)
				v.setBackgroundResource(R.drawable.test_pair_btn_answer_p);
			else
				v.setBackgroundResource(R.drawable.test_pair_btn_answer);
			final Button rightButton = (Button) v;
			rightButton.setTextColor(getResources().getColor(R.color.white_text));
			
			rightKey = (Integer) v.getTag();
			leftSameView = v;
			leftSameButton = rightButton;
			if (leftKey > 0) {
				if(leftKey == rightKey) {
					// Uses the same click lock as the left side; setNext clears it again.
					isThrowEvent = true;
					//정답인 경우
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							SucessSound();
							Animation shrinkMiddle = AnimationUtils.loadAnimation(TestStudy1Activity.this, R.anim.shrink_to_middle);
							shrinkMiddle.setAnimationListener(new AnimationListener() {
								
								public void onAnimationStart(Animation anim) {}

								@Override
								public void onAnimationRepeat(Animation animation) {}

								@Override
								public void onAnimationEnd(Animation animation) {
									rightButton.setVisibility(View.INVISIBLE);
									// As on the left, each animation end calls setNext once,
									// counting one hidden button.
									setNext();
								}
							});
							rightButton.startAnimation(shrinkMiddle);
							
							Animation rightShrinkMiddle = AnimationUtils.loadAnimation(TestStudy1Activity.this, R.anim.shrink_to_middle);
							rightShrinkMiddle.setAnimationListener(new AnimationListener() {
								
								public void onAnimationStart(Animation anim) {}

								@Override
								public void onAnimationRepeat(Animation animation) {}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Here rightSameView is the chosen left-column button.
									rightSameView.setVisibility(View.INVISIBLE);
									setNext();
								}
							});
							rightSameView.startAnimation(rightShrinkMiddle);
						}
					}, 0);
				} else{
					//오답인 경우
					mHandler.postDelayed(new Runnable() {
						public void run() {	
							FailedSound();
							failedVibrator();
							// Gives the same fail feedback and timer penalty as a wrong pair
							// started from the left.
							timerProgressBar.addProgress(300);

							if(isLandscape == 0) {
								v.setBackgroundResource(R.drawable.test_pair_btn_p);
							} else {
								v.setBackgroundResource(R.drawable.test_pair_btn);
							}

							if(isLandscape == 0) {
								rightSameView.setBackgroundResource(R.drawable.test_pair_btn_p);
							} else {
								rightSameView.setBackgroundResource(R.drawable.test_pair_btn);
							}
							
							rightButton.setTextColor(getResources().getColor(R.color.test_normal_text));
							rightSameButton.setTextColor(getResources().getColor(R.color.test_normal_text));
							
							leftKey = 0;
							rightKey = 0;
						}
					}, 0);
				}
			}
		}
	};
	

	/**
	 * Runs all delayed work on the main thread; onDestroy empties its queue.
	 */
	private Handler mHandler = new Handler();

	private DatabaseManager dbManager;

	private int stage,chapter;
	/**
	 * Index into styleIndexList of the current study step; it picks the title and tells done
	 * whether another step follows.
	 */
	private int studyNextSteps;


	private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
	/**
	 * Holds the words not yet shown; setRandomListKey removes each word as it is placed, so later
	 * sets get fresh words. In final mode it becomes the 30 random picks.
	 */
	private ArrayList<TestSet> testList = new ArrayList<TestSet>();
	/**
	 * Output of setRandomListKey, which callers read through clones right after each call.
	 */
	private ArrayList<TestSet> randKeyList = new ArrayList<TestSet>();
	/**
	 * Holds one {stage, chapter, no} entry per left word shown; setNext removes the entry whose
	 * number equals the cleared left key.
	 */
	private ArrayList<int[]> listB = new ArrayList<int[]>();
	/**
	 * In word-book mode, the {stage, chapter} pairs from the intent, each queried for its words.
	 */
	private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();

	private int randomKey;
	/**
	 * Zero-based index of the current set, compared with maxCount - 1 to decide whether another
	 * set follows.
	 */
	private int testIdx;
	/**
	 * Read from the database. Values 0, 1 and 2 give a timer maximum of 4000, 3000 and 2000 and a
	 * pause of 2000, 1000 and 500 ms before the next set; 3 leaves the timer unstarted.
	 */
	private int testSpeed;
	private int maxTime;

	private boolean finalMode;
	private int finalStyle;
	private int maxCount;
	/**
	 * setNext raises this on every call, so it grows twice per matched pair, and done halves it.
	 */
	private int answerCount;
	private boolean isThrowEvent;
	/**
	 * Counts setNext calls in the current set; reaching buttonMax * 2 means every button is
	 * hidden.
	 */
	private int delKey;

	private boolean wordBookMode = false;

	/**
	 * Five fixed button pairs; slots the current set does not use are set to GONE.
	 */
	Button leftBtn[] = new Button[5];
	Button rightBtn[] = new Button[5];
	TextView timer;
	TextView title;
	ImageView centerBar;
	
	/**
	 * Registered only while the keyguard is up, to resume the timer once the user unlocks.
	 */
	private UnlockReceiver unlockReceiver;


	/**
	 * Binds the views, applies theme and orientation drawables, reads the intent extras, loads the
	 * words and shows the first set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test1);

		ViewAttrUtil uiUtil = new ViewAttrUtil(this);
		
		uiUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		isLandscape = getOrientation();
		
		
		defaultLayout = (LinearLayout)findViewById(R.id.defaultLayout);
		time = (LinearLayout)findViewById(R.id.time);

		timerProgressBar = (TimerProgressBar)findViewById(R.id.progressBar);
		timer = (TextView)findViewById(R.id.timer);
		linear01 = (LinearLayout)findViewById(R.id.linear01);
		linear02 = (LinearLayout)findViewById(R.id.linear02);
		questionBtn1 = (LinearLayout)findViewById(R.id.questionBtn1);
		questionBtn2 = (LinearLayout)findViewById(R.id.questionBtn2);
		leftBtn[0] = (Button)findViewById(R.id.leftBtn1);
		leftBtn[1] = (Button)findViewById(R.id.leftBtn2);
		leftBtn[2] = (Button)findViewById(R.id.leftBtn3);
		leftBtn[3] = (Button)findViewById(R.id.leftBtn4);
		leftBtn[4] = (Button)findViewById(R.id.leftBtn5);
		rightBtn[0] = (Button)findViewById(R.id.rightBtn1);
		rightBtn[1] = (Button)findViewById(R.id.rightBtn2);
		rightBtn[2] = (Button)findViewById(R.id.rightBtn3);
		rightBtn[3] = (Button)findViewById(R.id.rightBtn4);
		rightBtn[4] = (Button)findViewById(R.id.rightBtn5);
		centerBar = (ImageView)findViewById(R.id.centerBar);
		studyBack = (LinearLayout)findViewById(R.id.study_main_layout);

		// Themes 1 and 2 clear the main background and use their own progress frame and center
		// line; theme 0 keeps the layout background and only picks the center line by orientation.
		if(CustomTheme.themeIndex != 0) {
			studyBack.setBackgroundDrawable(new ColorDrawable(0));
			if(CustomTheme.themeIndex == 1) {
				time.setBackgroundResource(R.drawable.test_progress_bg02_bl);
				
				if(isLandscape == 0) {
					centerBar.setBackgroundResource(R.drawable.test_bg_pariline_bl_p);
				} else {
					centerBar.setBackgroundResource(R.drawable.test_bg_pariline_p);
				}
			} else if(CustomTheme.themeIndex == 2) {
				time.setBackgroundResource(R.drawable.test_progress_bg02_gr);
				
				if(isLandscape == 0) {
					centerBar.setBackgroundResource(R.drawable.test_bg_pariline_gr_p);
				} else {
					centerBar.setBackgroundResource(R.drawable.test_bg_pariline_gr);
				}
			}
		} else {
			if(isLandscape == 0) {
				centerBar.setBackgroundResource(R.drawable.test_bg_pariline_p);
			} else {
				centerBar.setBackgroundResource(R.drawable.test_bg_pariline);
			}
		}
		
		
		//Intent receive data
		studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
		// Stage, chapter and finalStyle default to -1 when the intent does not carry them.
		stage = getIntent().getIntExtra("stage", -1);
		chapter = getIntent().getIntExtra("chapter", -1);
		finalMode = (boolean)getIntent().getBooleanExtra("finalMode", false);
		finalStyle = getIntent().getIntExtra("finalStyle", -1);
		wordBookMode = (boolean) getIntent().getBooleanExtra("wordBookMode",false);
		// Only word-book mode reads this list, in dbUpdate.
		sendNyWordList = (ArrayList<int[]>) getIntent().getSerializableExtra("sendNyWordList");

	
		title = (TextView)findViewById(R.id.study_chpater_title);
		Button home = (Button) findViewById(R.id.home);
		// In normal mode the home button leaves through onBackPressed to the study menu; word-book
		// mode opens MyWordActivity instead.
		if(wordBookMode == false){
			home.setBackgroundResource(R.drawable.navi_stage);
				home.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {		
						ButtonSound();
						onBackPressed();
					}
				});
		}else{
			home.setBackgroundResource(R.drawable.navi_word);
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSound();
					Intent i = new Intent(TestStudy1Activity.this,MyWordActivity.class);
						startActivity(i);
					
				}
			});
		}
		Button mode = (Button) findViewById(R.id.mode_study_auto_on);
		mode.setVisibility(View.INVISIBLE);
	
		// Must run before maxCount is computed, since it fills testList and, in final mode, cuts
		// it to 30 words.
		dbUpdate();
		maxCount = testList.size() / 5;
		
		
		// Final mode plays 6 sets of 5. Word-book mode rounds size / 5 up, so 12 words give 2 plus
		// 1 for the remainder of 2, which is 3 sets. Normal mode always plays 2 sets.
		if (finalMode) {
			maxCount = 6;
		} else {
			if (wordBookMode) {
				maxCount = testList.size() % 5 > 0 ? maxCount + 1 : maxCount;
			} else {
				maxCount = 2;
			}
			
			
		}

		studyNaviLinear = (LinearLayout) findViewById(R.id.studyNaviLinear);
		studyNaviLinear2 = (LinearLayout) findViewById(R.id.studyNaviLinear2);
		menuLeft = (Button) findViewById(R.id.menuLeft);
		menuRight = (Button) findViewById(R.id.menuRight);

		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);

		// In final mode the bottom step menu is never built and its container is removed.
		if (!finalMode) {
			setBottomBtn(this, (HorizontalScrollView) findViewById(R.id.scrollView),
					menuLeft, menuRight, stage, chapter, styleIndexList, timerProgressBar,
					studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
		} else {
			menu.setVisibility(View.GONE);
		}

		
		// Builds the first set without the slide-in animation; onResume keeps the timer paused
		// until the guide dialog is done.
		setQuizSetting(false);
		initGuideDialog(testIdx);
	}

	/**
	 * Opens the content DB, loads the quiz words for the current mode plus the style steps and
	 * test speed, then closes it.
	 */
	public void dbUpdate(){
		// The application object doubles as the DatabaseManager.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		if (!wordBookMode) { //일반모드의 경우 단어리스트를 DB에서 조회한다
			testList = dbManager.queryTestWord(finalMode, wordBookMode,
					stage, chapter);

			// Draws MAXCOUNT words without repeats by removing each pick, so testList must hold at
			// least 30 words or nextInt or get throws once it runs out.
			if (finalMode) {
				// MAXCOUNT개를 임의 추출해서 퀴즈 생성
					randKeyList = new ArrayList<TestSet>();
					Random rand = new Random(System.currentTimeMillis());
					for (int i = 0; i < MAXCOUNT; i++) {
						int randomKey = 0;
						if (testList.size() == 1) {
							randomKey = 0;
						} else {
							randomKey = rand.nextInt(testList.size());
						}

						randKeyList.add(testList.get(randomKey));
						testList.remove(randomKey);

					}
					randomKey = rand.nextInt(randKeyList.size() - 1);
					testList = randKeyList;
			}

		}else{ //단어장모드의 경우 넘어 온 스테이지 와 챕터 리스트를 가지고 단어들을 넣어준다.
			// Each entry is {stage, chapter}, and their words are appended in list order.
			for(int sendNyWordListSize = 0;sendNyWordListSize < sendNyWordList.size();sendNyWordListSize++ ){
				
				int[] receiveWordbook_stage_chapter = sendNyWordList.get(sendNyWordListSize);
				int receiveWordBook_stage = receiveWordbook_stage_chapter[0];
				int receiveWordBook_chapter = receiveWordbook_stage_chapter[1];
				ArrayList<TestSet> receiveCantainTestSet = dbManager.queryTestWord(finalMode, wordBookMode, receiveWordBook_stage, receiveWordBook_chapter);
				testList.addAll(receiveCantainTestSet);
			}
		}
		

		// styleIndexList holds the study steps of the selected style, indexed by studyNextSteps.
		int styleNo = dbManager.getSelectStyleNo();
		styleIndexList = dbManager.queryStyleIndexByStyleNo(styleNo);
		testSpeed = dbManager.getTestSpeed();




		dbManager.closeContentsDB();
	}

	/**
	 * Resets the timer bar for a new set and, unless testSpeed is 3, attaches the listeners and
	 * starts it.
	 */
	private void setProgressBar() {
		timerProgressBar.cancel();
		timerProgressBar.setProgress(0);
		// Other speeds keep maxTime's previous value, which is 0 before any assignment.
		switch (testSpeed) {
		case 0:
			maxTime = 4000;
			break;
		case 1:
			maxTime = 3000;
			break;
		case 2:
			maxTime = 2000;
			break;
		default:
			break;
		}
		
		timerProgressBar.setMax(maxTime);
		if(this.testSpeed == 3) {	
		} else {
			timerProgressBar.setOnCompleteTimerListener(new OnCompleteTimerListener() {
				@Override
				public void onCompleteTimer(TimerProgressBar timerProgressBar) {
					// Skips a time-out that arrives after a set was already finished by matching
					// or during a pair's animation.
					if (isThrowEvent) // 중복 초기화 금지
						return;
					FailedSound();
					failedVibrator();
					
					timerProgressBar.addProgress(300);
					
					// A time-out counts as a failure; the buttons are disabled, then the flow
					// follows setNext's end-of-set branch.
					for (int j = 0; j < leftBtn.length; j++) {
						leftBtn[j].setEnabled(false);
						rightBtn[j].setEnabled(false);
					}
					
					// 다음 5개 퀴즈 생성
					if (testIdx < maxCount - 1) {
						testIdx++;
						delKey = 0;
						int speedtime = 0;
						if (testSpeed == 0) {
							speedtime = 2000;
						} else if (testSpeed == 1) {
							speedtime = 1000;
						} else {
							speedtime = 500;
						}

						mHandler.postDelayed(nextQuizSpeed, speedtime);
					} else {
						// 모든 문항 풀이종료
						delKey = 0;
						testIdx = 0;
						done(); // 성적표 호출
					}
				}
			});
			timerProgressBar.setOnChangeTimerListener(new OnChangeTimerListener() {
				@Override
				public void onChangeTimer(TimerProgressBar timerProgressBar) {
					// 플레이 타임 확인용
					int minute = timerProgressBar.getProgress() / 100;
					int sec = timerProgressBar.getProgress() % 100;
					timer.setText(String.format("%02d:%02d", minute, sec));
				}
			});
			timerProgressBar.fire();
		}
	}
	
	/**
	 * Moves buttonMax random items from sendTestList into a new randKeyList and removes each from
	 * both sendTestList and testList; with five words and buttonMax 5, all five come back in
	 * random order.
	 */
	private void setRandomListKey(int buttonMax, ArrayList<TestSet> sendTestList) {
		randKeyList = new ArrayList<TestSet>();
		Random rand = new Random(System.currentTimeMillis());
		for (int i = 0; i < buttonMax; i++) {
			int randomKey = 0;
			// With a single item left, nextInt is skipped and index 0 is taken.
			if (sendTestList.size() == 1) {
				randomKey = 0;
			} else {
				randomKey = rand.nextInt(sendTestList.size());
			}

			randKeyList.add(sendTestList.get(randomKey));
			testList.remove(sendTestList.get(randomKey));
			sendTestList.remove(randomKey);
		}
		// nextInt needs a positive bound, so a list of one or no items gives 0.
		if (randKeyList.size() > 1) {
			randomKey = rand.nextInt(randKeyList.size() - 1);
		} else {
			randomKey = 0;
		}
	}

	// 문제 설정
	private void setQuizSetting(boolean mode) {
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		int styleIndexNo = 0;
		// Final mode takes its style from the intent and other modes from the current step, so
		// studyNextSteps must lie within styleIndexList.
		styleIndexNo = finalMode ? finalStyle : styleIndexList.get(studyNextSteps).getStyleIndex();
		
		
		String styleTitle = dbManager.queryStyleTitleByStyleIndex(styleIndexNo);

		dbManager.closeContentsDB();

		if (finalMode) {
			// With testIdx 1 and maxCount 6, this shows the stage, the final title text and "
			// (10/30)", counting words rather than sets.
			title.setText(String.format(
					"%d%s%s",
					stage,
					getString(R.string.final_text_title),
					" ("+((testIdx + 1) * 5) + "/"+ (maxCount * 5)+")"));
		} else {
			// The first of two sets, for example, gets " (1/2)".
			styleTitle += " ("+(testIdx + 1) + "/" + maxCount+")";
			title.setText(styleTitle);
		}

		setQuiz(mode);
	}

	// 데이터 출력
	private void setQuiz(boolean mode) {
		// Restarts the timer, picks up to five new words for the left column and a reshuffled copy
		// of the same words for the right, and resets every button.
		setProgressBar();
		if (testList.size() > 5) {
			buttonMax = 5;
		} else {
			buttonMax = testList.size();
		}
			
		// Working on a clone keeps these index removals apart from testList, which
		// setRandomListKey prunes by object.
		ArrayList<TestSet> sendTestListA = (ArrayList<TestSet>) testList.clone();
		setRandomListKey(buttonMax, sendTestListA);
		ArrayList<TestSet> endTestListA = (ArrayList<TestSet>) randKeyList.clone();	
		
		// Shuffling a copy of the chosen words, not testList, makes the right column a reordering
		// of the left, so every left word has its partner.
		ArrayList<TestSet> sendTestListB = (ArrayList<TestSet>) randKeyList.clone();

		setRandomListKey(buttonMax, sendTestListB);
		ArrayList<TestSet> endTestListB = (ArrayList<TestSet>) randKeyList.clone();

		// listB gains one entry per left word in each set.
		for (int i = 0; i <endTestListA.size(); i++) {
			int b[] = {endTestListA.get(i).getStage(), endTestListA.get(i).getChapter(), endTestListA.get(i).getNo()};
			listB.add(b);
		}
		
		for (int i = 0; i < leftBtn.length; i++) {
				
			leftBtn[i].setEnabled(true);
			rightBtn[i].setEnabled(true);

			// Slots past buttonMax are hidden; a last set of 2 words, for example, leaves slots 2
			// to 4 gone.
			if (i >= buttonMax) {
				leftBtn[i].setVisibility(View.GONE);
				rightBtn[i].setVisibility(View.GONE);
			} else {
				leftBtn[i].setVisibility(View.VISIBLE);
				rightBtn[i].setVisibility(View.VISIBLE);

				leftBtn[i].setText(endTestListA.get(i).getWordEng());
				leftBtn[i].setTag(endTestListA.get(i).getNo());
				leftBtn[i].setTextColor(getResources().getColor(R.color.test_normal_text));
				leftBtn[i].setOnClickListener(matchingTagLeftListener);
				
				if(isLandscape == 0) {
					leftBtn[i].setBackgroundResource(R.drawable.test_pair_btn_p);
				} else {
					leftBtn[i].setBackgroundResource(R.drawable.test_pair_btn);
				}
				
				
	
					rightBtn[i].setText(endTestListB.get(i).getWordKor());
					rightBtn[i].setTag(endTestListB.get(i).getNo());
					rightBtn[i].setTextColor(getResources().getColor(R.color.test_normal_text));
					rightBtn[i].setOnClickListener(matchingTagRightListener);
					
					if(isLandscape == 0) {
						rightBtn[i].setBackgroundResource(R.drawable.test_pair_btn_p);
					} else {
						rightBtn[i].setBackgroundResource(R.drawable.test_pair_btn);
					}
			}
	
		}

		// Reopens clicks after the previous set's lock.
		isThrowEvent = false;

		if (mode) {
			Animation pushLeftIn = AnimationUtils.loadAnimation(
					this, R.anim.push_left_in);	
			
			studyBack.startAnimation(pushLeftIn);
		}
	}
	
	/**
	 * Posted after a set ends, with a delay set by testSpeed; it restarts the timer and builds the
	 * next set with the slide-in animation.
	 */
	private Runnable nextQuizSpeed = new Runnable() {
		@Override
		public void run() {
			timerProgressBar.cancel();
			timerProgressBar.setProgress(0);
			setQuizSetting(true);
		}
	};

	/**
	 * Called once per hidden button. It drops the cleared word's listB entry and clears both keys,
	 * and after the set's last button it schedules the next set or finishes.
	 */
	private void setNext() {
		//테스트 완료 체크
		
		for(int n = 0 ; n <listB.size(); n++){
			// Only the first of a pair's two calls still has leftKey set; the second finds it 0.
			if(listB.get(n)[2] == leftKey){
				listB.remove(n);
			}	
		}
		rightKey = 0;
		leftKey = 0;
		delKey++;
		answerCount++;
		// This amounts to delKey >= 2 * buttonMax, so 5 pairs need 10 calls and 9 is not enough.
		if (delKey > buttonMax * 2 - 1) {
			// 다음 5개 퀴즈 생성
			if (testIdx < maxCount - 1) {
				testIdx++;
				delKey = 0;
				int speedtime = 0;
				if (testSpeed == 0) {
					speedtime = 2000;
				} else if (testSpeed == 1) {
					speedtime = 1000;
				} else {
					speedtime = 500;
				}

				mHandler.postDelayed(nextQuizSpeed, speedtime);
			} else {
				// 모든 문항 풀이종료
				delKey = 0;
				testIdx = 0;
				done(); // 성적표 호출
			}
			

			// Stays locked until setQuiz for the next set clears it, so neither clicks nor the
			// time-out act in between.
			isThrowEvent = true;

		} else {
			// After the first of a pair's two calls, this reopens clicks.
			isThrowEvent = false;
		}
	}

	/**
	 * Chooses where to go once the last set ends.
	 */
	public void done() {
		if (finalMode) {
			Intent resultIntent = new Intent(this, StudyChapterFinalResultActivity.class);
			resultIntent.putExtra("stage", stage);
			resultIntent.putExtra("chapter", chapter);	
			// Halved because answerCount rises twice per matched pair.
			resultIntent.putExtra("answerCount", answerCount / 2);
			startActivity(resultIntent);
		} else {

			// If another study step remains, this moves on to step studyNextSteps + 1 instead of
			// finishing.
			if (styleIndexList.size() > studyNextSteps + 1) {
				if(wordBookMode == false){
					setNextMove(this, stage, chapter, studyNextSteps + 1);
				}else{
					setWordbookModeNextMove( this, studyNextSteps + 1,sendNyWordList);
				}
			} else {
				if(wordBookMode == false){
					dbManager = (DatabaseManager) getApplication();
					dbManager.openContentDB();
					// Only normal mode stores status 2 for the chapter before the finish screen;
					// word-book mode shows the same screen without this update.
					dbManager.setStatus(stage, chapter, 2);
					dbManager.closeContentsDB();
					
					Intent resultIntent = new Intent(this, FinishStudyActivity.class);
					resultIntent.putExtra("chapter", chapter);
					resultIntent.putExtra("stage", stage);
					resultIntent.putExtra("wordBookMode",wordBookMode);
					resultIntent.putExtra("sendNyWordList",sendNyWordList);
					startActivity(resultIntent);
				}else{
					Intent resultIntent = new Intent(this, FinishStudyActivity.class);
					resultIntent.putExtra("chapter", chapter);
					resultIntent.putExtra("stage", stage);
					resultIntent.putExtra("wordBookMode",wordBookMode);
					resultIntent.putExtra("sendNyWordList",sendNyWordList);
					startActivity(resultIntent);
				}
			}
		}
	}

	
	
	/**
	 * Passes the state as it was before flipping it.
	 */
	public void goButtomMenu(View v) {
		setOpenMenu(studyNaviLinear, studyNaviLinear2, isMenuOpen);
		isMenuOpen = !isMenuOpen;

	}
	
	/**
	 * Refreshes orientation-dependent drawables, text sizes and the bottom menu without rebuilding
	 * the quiz.
	 */
	@Override
	public void onConfigurationChanged(Configuration m_Config) {
		super.onConfigurationChanged(m_Config);
		
		
		isLandscape = getOrientation();
		setOrientation(isLandscape);
	}
	
	/**
	 * Only the first buttonMax pairs are restyled, and their backgrounds go back to the unselected
	 * drawable.
	 */
	public void setOrientation(int isLandscape) {
		
		if(isLandscape == 0) {
			
			if(CustomTheme.themeIndex==0){
				studyBack.setBackgroundResource(R.drawable.test_bg_p);
				centerBar.setBackgroundResource(R.drawable.test_bg_pariline_p);
			} else if(CustomTheme.themeIndex==1){
				studyBack.setBackgroundDrawable(new ColorDrawable(0));
				centerBar.setBackgroundResource(R.drawable.test_bg_pariline_bl_p);
			} else if(CustomTheme.themeIndex==2){
				studyBack.setBackgroundDrawable(new ColorDrawable(0));
				centerBar.setBackgroundResource(R.drawable.test_bg_pariline_gr_p);
			}
			

			for (int i = 0; i < buttonMax; i++) {						
			
				leftBtn[i].setTextSize(15);
				leftBtn[i].setBackgroundResource(R.drawable.test_pair_btn_p);
				
				rightBtn[i].setTextSize(11);
				rightBtn[i].setBackgroundResource(R.drawable.test_pair_btn_p);
			}
		} else {
			if(CustomTheme.themeIndex==0){
				studyBack.setBackgroundResource(R.drawable.test_bg);
				centerBar.setBackgroundResource(R.drawable.test_bg_pariline);
			} else if(CustomTheme.themeIndex==1){
				studyBack.setBackgroundDrawable(new ColorDrawable(0));
				centerBar.setBackgroundResource(R.drawable.test_bg_pariline_bl);
			} else if(CustomTheme.themeIndex==2){
				studyBack.setBackgroundDrawable(new ColorDrawable(0));
				centerBar.setBackgroundResource(R.drawable.test_bg_pariline_gr);
			}
			
			for (int i = 0; i < buttonMax; i++) {						

				leftBtn[i].setTextSize(15);
				leftBtn[i].setBackgroundResource(R.drawable.test_pair_btn);	
				
				rightBtn[i].setTextSize(11);
				rightBtn[i].setBackgroundResource(R.drawable.test_pair_btn);
			}
		}
		
		// Rereads the dimension so the resource value for the new configuration is applied.
		timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_progress_fontSize));
		if (!finalMode)
			setBottomBtn(this, (HorizontalScrollView)findViewById(R.id.scrollView), menuLeft, menuRight, stage, chapter,
					styleIndexList, timerProgressBar, studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
	}
	
	/**
	 * Drops any earlier unlock receiver, waits for ACTION_USER_PRESENT while the screen is locked,
	 * and otherwise resumes the timer only once the guide dialog is done.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}
		
		KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        if(km.inKeyguardRestrictedInputMode()){
        	final IntentFilter filter = new IntentFilter();
        	filter.addAction(Intent.ACTION_USER_PRESENT);
        	unlockReceiver = new UnlockReceiver();
        	registerReceiver(unlockReceiver, filter);
        } else  {
        	if(isGuideDialogFinished()) {
        		timerProgressBar.resume();
        	} else {
        		timerProgressBar.pause();
        	}
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pausing here stops the time limit from running while the activity is not in front.
		timerProgressBar.pause();
	}
	
	@Override
	public void onBackPressed() {
			// CLEAR_TOP with SINGLE_TOP returns to an existing study menu instance instead of
			// stacking a new one, and finish drops this quiz.
			Intent i = new Intent(this, StartStudyMenuActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		
	}
	
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		// Removes pending posts such as nextQuizSpeed so none of them touch views after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		
		if(unlockReceiver != null)
			unregisterReceiver(unlockReceiver);
	}
	
	/**
	 * One-shot receiver that resumes the timer on unlock and then unregisters itself.
	 */
	private class UnlockReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				timerProgressBar.resume();
				// 한번 발생한 리시버는 사용하고 해제
				if(unlockReceiver != null) {
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}
		}
	}

	/**
	 * Starts the timer that onResume held paused while the guide was showing.
	 */
	@Override
	public void onFinishGuideDialog() {
		super.onFinishGuideDialog();
		
		timerProgressBar.resume();
	}
}
