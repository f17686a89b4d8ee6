/*
 * Runs one study step of a chapter, or of several chapters gathered from sendNyWordList pairs,
 * showing each item as a word and then its example sentence with a top line, a bottom answer line
 * and a sound clip. updateChapterStudyWordAndExam renders the item at wordAndExamPosition and
 * schedules its first clip. In auto-play, onCompletion then walks the
 * isFirstPlay/isSecondPlay/isThirdPlay flags through further clips, flips to the example, and
 * posts updateNextWordAndExamRunnable to advance, until done() moves to the next style step or the
 * finish screen. In manual mode the user drives it instead: swipes change items, taps replay the
 * clip, and the bottom line stays covered until tapped. Position, mode and flag fields and the
 * single mHandler are shared by all of these, and onPause clears the pending mHandler posts.
 */
package com.jalnozo.app.vocatepsi.ChapterStudy;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.StartFinish.FinishStudyActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.Ui.UIBottomBtnActivity;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.Exam;
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.app.vocatepsi.db.dataset.Word;
import com.jalnozo.app.vocatepsi.db.dataset.WordControl;
import com.jalnozo.app.vocatepsi.util.AudioUtil;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Screen state sits in fields shared by the listeners, runnables and callbacks below, which
 * coordinate through the position, mode and flag fields rather than through parameters.
 */
public class ChapterStudy3Activity extends UIBottomBtnActivity {

	/**
	 * Index of the current item; the same value indexes chapterWord and chapterExam, so the two
	 * lists are read as parallel lists.
	 */
	private int wordAndExamPosition;
	/**
	 * Stage and chapter of the study, passed on to setBottomBtn, the next step and the finish
	 * screen.
	 */
	private int stage;
	private int chapter;
	private LinearLayout studyLayout;
	private Button menuLeft, menuRight;
	private TextView dayStudyStageTopText;
	private TextView dayStudyStageBottomText;
	private Button changeModeBtn;
	/**
	 * True while the bottom answer line is covered; the cover is only drawn in manual mode, and
	 * item changes set this so a new item starts covered.
	 */
	private boolean isBottonTextHidden = false;
	/**
	 * Auto-play is on at start; while it is off, done() does nothing and items change only by
	 * swipe.
	 */
	private boolean isStudyAutoPlayOn = true;
	/**
	 * Style index of this step, taken from styleIndexList at studyNextSteps; 5 selects the layout
	 * with getWordEng on top, any other value the layout with getWordKor on top.
	 */
	private int studyChapterStyle;
	/**
	 * Loaded by setWordList; words and examples are read with one shared position.
	 */
	private ArrayList<Word> chapterWord = new ArrayList<Word>();
	private ArrayList<Exam> chapterExam = new ArrayList<Exam>();
	private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
	/**
	 * Pairs read as {stage, chapter} by setWordList in word book mode, and handed on to the next
	 * step and the finish screen.
	 */
	private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();
	/**
	 * Delay in milliseconds before advancing in auto-play, derived from speed in onCompletion: 0
	 * gives 2000, 1 gives 1000, any other value 500.
	 */
	private int studySp;
	private int speed;
	/**
	 * Index into styleIndexList of this step; done() compares studyNextSteps + 1 with the list
	 * size to choose between another step and the finish screen.
	 */
	private int studyNextSteps;
	/**
	 * Orientation recorded from the configuration in onCreate; updateChapterStudyWordAndExam
	 * schedules a clip only while getOrientation() still returns this value.
	 */
	int isViewStart;
	private LinearLayout keMain, keSub, ekMain, ekSub, studyBack, wordGravity;
	private TextView studyCahpterTitle;
	/**
	 * Result of getOrientation(); it picks the weight of wordGravity for each style and mode.
	 */
	int isLandscape;
	/**
	 * Step flags of the auto-play clip sequence for a word, armed by updateChapterStudyWordAndExam
	 * and advanced by onCompletion.
	 */
	private boolean isFirstPlay, isSecondPlay, isThirdPlay;
	private LinearLayout studyNaviLinear, studyNaviLinear2, studyChangeMode;
	/**
	 * Passed to setOpenMenu before being flipped, so each call toggles the bottom menu.
	 */
	private boolean isMenuOpen = false;
	private ImageButton memo;
	/**
	 * Whether the current word is marked in the word book; loaded by setMemo and flipped by the
	 * memo button.
	 */
	private boolean isChecked;
	/**
	 * Non-null only while waiting for the screen to be unlocked; onResume, onReceive and onDestroy
	 * unregister it.
	 */
	private UnlockReceiver unlockReceiver;
	private DatabaseManager dbManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A window feature has to be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Remembers the orientation the screen was created in: 1 for landscape, 0 otherwise.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			isViewStart = 1;
		}else{
			isViewStart = 0;
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.study3);
		
		ViewAttrUtil vau = new ViewAttrUtil(this);
		vau.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		vau.applyDarkPressedState(findViewById(R.id.mode_study_auto_on), R.id.mode_study_auto_on);
		vau.applyDarkPressedState(findViewById(R.id.memo), R.id.memo);
		vau.applyDarkPressedState(findViewById(R.id.btn_example), R.id.btn_example);
		
		isLandscape = getOrientation();

		Intent intent 				= getIntent();
		// Missing stage or chapter extras fall back to -1, and a missing step to 0, the first
		// entry of styleIndexList.
		stage 						= intent.getIntExtra("stage", -1);
		chapter 					= intent.getIntExtra("chapter", -1);
		studyNextSteps				= intent.getIntExtra("studyNextSteps",0);
		wordBookMode 				= intent.getBooleanExtra("wordBookMode", false);
		// Stays null when the extra is absent.
		sendNyWordList 				= (ArrayList<int[]>) intent.getSerializableExtra("sendNyWordList");

		// The Application object serves as the database access point; every use in this class
		// opens the content database and closes it again right after.
		dbManager = (DatabaseManager)getApplication();
		dbManager.openContentDB();
		int selectStyleNo = dbManager.getSelectStyleNo();
		styleIndexList = dbManager.queryStyleIndexByStyleNo(selectStyleNo);
		speed = dbManager.getStudySpeed();
		dbManager.closeContentsDB();

		// Throws if studyNextSteps is not a valid index into the style list of the selected style.
		studyChapterStyle = styleIndexList.get(studyNextSteps).getStyleIndex();

		// Loads the items before any view is filled, since the item views and the swipe and tap
		// handlers all read the two lists.
		setWordList(wordBookMode);

		studyBack = (LinearLayout)findViewById(R.id.study_main_layout);
		// Any theme other than index 0 draws the study area on a transparent background.
		if (CustomTheme.themeIndex != 0) {
			studyBack.setBackgroundDrawable(new ColorDrawable(0));
		}

		studyLayout = (LinearLayout)findViewById(R.id.study_main_layout);
		studyChangeMode = (LinearLayout)findViewById(R.id.study_change_mode);
		changeModeBtn = (Button)findViewById(R.id.btn_example);

		studyCahpterTitle = (TextView)findViewById(R.id.study_chpater_title);
		Button home = (Button)findViewById(R.id.home);

		// In chapter mode the home button acts as back and returns to the study menu; in word book
		// mode it opens the word list on top of this screen without finishing it.
		if (wordBookMode==false) {
			home.setBackgroundResource(R.drawable.navi_stage);
			home.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){
					ButtonSound();
					onBackPressed();
				}
			});
		} else {
			home.setBackgroundResource(R.drawable.navi_word);
			home.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){
					ButtonSound();
					Intent intent = new Intent(ChapterStudy3Activity.this, MyWordActivity.class);
					startActivity(intent);
				}
			});
		}

		memo = (ImageButton)findViewById(R.id.memo);
		ekMain = (LinearLayout)findViewById(R.id.ek_main);
		ekSub = (LinearLayout)findViewById(R.id.ek_sub);
		keMain = (LinearLayout)findViewById(R.id.ke_main);
		keSub = (LinearLayout)findViewById(R.id.ke_sub);
		wordGravity = (LinearLayout)findViewById(R.id.wordGravity);

		// Style 5 shows the ek layouts and the other styles the ke layouts; the top and bottom
		// text fields are bound from whichever pair is visible, so later text updates reach the
		// shown layout.
		if (studyChapterStyle == 5) {
			ekMain.setVisibility(View.VISIBLE);
			ekSub.setVisibility(View.VISIBLE);
			keMain.setVisibility(View.GONE);
			keSub.setVisibility(View.GONE);

			dayStudyStageTopText = (TextView)findViewById(R.id.study_stage_top_text);
			dayStudyStageBottomText = (TextView)findViewById(R.id.study_stage_bottom_text);

			// Theme 0 uses gray text, any other theme white.
			if (CustomTheme.themeIndex == 0) {
				dayStudyStageTopText.setTextColor(getResources().getColor(R.color.study_gray_text));
			} else {
				dayStudyStageTopText.setTextColor(getResources().getColor(R.color.white_text));
			}
			// The weight of wordGravity sets how much room the word area gets: 1.3 when
			// isLandscape is 0, 1.0 otherwise; updateChapterStudyWordAndExam reapplies weights per
			// mode.
			if (isLandscape==0) {
				((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.3f;			
			} else {
				((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.0f;
			}
		} else {
			ekMain.setVisibility(View.GONE);
			ekSub.setVisibility(View.GONE);
			keMain.setVisibility(View.VISIBLE);
			keSub.setVisibility(View.VISIBLE); 

			dayStudyStageTopText = (TextView)findViewById(R.id.study_stage_top_text_ke); 
			dayStudyStageBottomText = (TextView)findViewById(R.id.study_stage_bottom_text_ke); 

			if (CustomTheme.themeIndex == 0) {
				dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.study_gray_text));
			} else {
				dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.white_text));
			}

			if (isLandscape==0) {
				((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.5f;
			} else {
				((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.3f;
			}
		}

		studyNaviLinear = (LinearLayout)findViewById(R.id.studyNaviLinear);
		studyNaviLinear2 = (LinearLayout)findViewById(R.id.studyNaviLinear2);

		menuLeft = (Button)findViewById(R.id.menuLeft); 
		menuRight = (Button)findViewById(R.id.menuRight); 

		// Runs after the lists and the layout were chosen from the intent extras, so retained
		// values from a configuration change override position, mode and flags for the redraw that
		// onResume performs.
		restore();

		// Only word book mode hands the chapter pairs to the bottom button bar.
		if (wordBookMode==false) {
			setBottomBtn(this, (HorizontalScrollView)findViewById(R.id.scrollView), menuLeft, menuRight, 
					stage, chapter, styleIndexList, null, studyNextSteps, isLandscape, wordBookMode, null);
		} else {
			setBottomBtn(this, (HorizontalScrollView)findViewById(R.id.scrollView), menuLeft, menuRight, 
					stage, chapter, styleIndexList, null, studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
		}

		final Button modeAutoOn = (Button)findViewById(R.id.mode_study_auto_on);
		// Starts with the pause icon to match auto-play being on by default.
		modeAutoOn.setBackgroundResource(R.drawable.navi_pause);

		modeAutoOn.setOnClickListener(new OnClickListener(){ 
			@Override 
			public void onClick(View v){ 
				// Pausing also covers the answer line and cancels all pending steps; resuming
				// uncovers it. Either way the clip stops and the item redraws
				// without animation, which in auto-play rearms the sequence.
				if (isStudyAutoPlayOn) {
					isStudyAutoPlayOn = false;
					isBottonTextHidden = true;
					isFirstPlay = false;
					isSecondPlay = false;
					isThirdPlay = false;
					modeAutoOn.setBackgroundResource(R.drawable.navi_play); 
				} else {
					isStudyAutoPlayOn = true;
					isBottonTextHidden = false;
					modeAutoOn.setBackgroundResource(R.drawable.navi_pause);                      
				}
				AudioUtil.stopMediaSources();
				updateChapterStudyWordAndExam(false, 1);
			} 
		});

		// Swipe left/right to move between items, tap to replay the sound in manual mode
		findViewById(R.id.study_main_layout).setOnTouchListener(new OnTouchListener() {
			// X at touch down, compared with X at touch up to tell a swipe from a tap.
			private float startX;
			
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startX = event.getX();
					
				} else if (event.getAction() == MotionEvent.ACTION_UP)  {
					float moveX = event.getX() - startX;
					
					// A move of more than 50 pixels counts as a swipe and a shorter one as a tap;
					// for example down at 300 and up at 220 gives -80, a swipe to the next item.
					if (Math.abs(moveX)>50) {
						if (moveX<0) {
							// Cancels a pending auto-advance so the swipe and the timer cannot
							// both move the position.
							mHandler.removeCallbacks(updateNextWordAndExamRunnable);
							// Moves on only while a next item exists; on the last item the swipe
							// hands over to done(), which does nothing in manual mode.
							if(chapterExam.size()-1 > wordAndExamPosition) {
								// A new item always starts on its word, not on its example.
								if (studyChangeWordAndExam==1) {
									studyChangeWordAndExam=0;
								}
								isBottonTextHidden = true;
								wordAndExamPosition++;
								// endResult 1 selects the push_left_in entry animation.
								updateChapterStudyWordAndExam(true, 1);
								if (wordAndExamPosition>=i_nextmove) {
									if (isStudyAutoPlayOn==true) {
										setNextMove(ChapterStudy3Activity.this, stage, chapter, studyNextSteps+1);
									}
								}
							} else {
								done();
							}
						} else if (moveX>0) {
							// The backward swipe stops at the first item and uses push_right_in;
							// unlike the forward swipe it keeps the current word or example mode.
							if (wordAndExamPosition>0) {
								isBottonTextHidden = true;
								wordAndExamPosition--;
								updateChapterStudyWordAndExam(true, 0);
							}
						}

					} else {
						// A tap replays the current clip only in manual mode, choosing it by the
						// same style and mode rules as playFirstWordAndExamRunnable.
						if (isStudyAutoPlayOn==false) {
							AudioUtil.stopMediaSources();
							if (studyChapterStyle == 5) {
								if (studyChangeWordAndExam==0) {
									playSpeech(chapterWord.get(wordAndExamPosition).getSoundEng());
								} else {
									playSpeech(chapterExam.get(wordAndExamPosition).getSound());
								}
							} else {
								if (studyChangeWordAndExam==0) {
									playSpeech(chapterWord.get(wordAndExamPosition).getSoundKor());
								} else {
									playSpeech(chapterExam.get(wordAndExamPosition).getSound());
								}
							}
						}
					}
				}
				// Consumes every event so the layout keeps receiving ACTION_UP after ACTION_DOWN.
				return true;
			}
		});

		changeModeBtn.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// Toggles between the word and its example, covers the answer and turns auto-play
				// off.
				if (studyChangeWordAndExam ==0) {
					studyChangeWordAndExam = 1;
				} else {
					studyChangeWordAndExam = 0;
				}
				isBottonTextHidden = true;
				isStudyAutoPlayOn = false;

				// The flip-out ends in shrinkAnimationListener, which flips the layout back in and
				// redraws the item in the new mode through setAniMationResult.
				Animation ani = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.flip_vertical_out);
				ani.setAnimationListener(shrinkAnimationListener);
				studyLayout.startAnimation(ani);
			} 
		});
		memo.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// Uses the word at the current position; the mark belongs to words, also while an
				// example is shown.
				int position = wordAndExamPosition;
				WordControl word = chapterWord.get(position);

				dbManager = (DatabaseManager)getApplication();
				dbManager.openContentDB();

				// updateMemo gets 1 when the word is not yet marked and 0 when it is, and the icon
				// follows.
				if (!isChecked) {
					dbManager.updateMemo(1, word);
					// After adding, a count of one or less means this is the only stored word, so
					// the first-memory flag is set and a notice is shown.
					if (dbManager.getMyWordCount() <= 1) {
						dbManager.setFirstMemory(true);
						String myWordSave = getString(R.string.myword_save);
						AlertDialog.Builder alert1 = new AlertDialog.Builder(ChapterStudy3Activity.this);
						alert1.setMessage(myWordSave).setPositiveButton("OK", null).show();
					}
					memo.setImageResource(R.drawable.sel_wordbook);
				} else {
					dbManager.updateMemo(0, word);
					memo.setImageResource(R.drawable.sel_wordbook_off);
				}

				dbManager.closeContentsDB();
				// Flipped after the database call so it matches the icon just set.
				isChecked=!isChecked;
			}
		});

		dayStudyStageBottomText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping the bottom line works only in manual mode; in auto-play its visibility
				// is run by the clip sequence.
				if (isStudyAutoPlayOn==false) {
					if (isBottonTextHidden) {
						// Reveal: a transparent background and the answer text in the same form
						// auto-play shows.
						dayStudyStageBottomText.setBackgroundDrawable(new ColorDrawable(0));
						if (studyChapterStyle == 5) {
							if (studyChangeWordAndExam==0) {
								dayStudyStageBottomText.setText(chapterWord.get(wordAndExamPosition).getWordClass() + ". " + chapterWord.get(wordAndExamPosition).getWordKor());
								dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.study_word_sub_fontSize));
								dayStudyStageBottomText.setGravity(Gravity.CENTER);
							} else {
								dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(wordAndExamPosition).getExamKor())));
								dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.study_exam_sub_fontSize));
								dayStudyStageBottomText.setGravity(Gravity.LEFT);
							}
						} else {
							if (studyChangeWordAndExam==0) {
								dayStudyStageBottomText.setText(chapterWord.get(wordAndExamPosition).getWordEng());
								dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.study_word_main_fontSize));
								if (CustomTheme.themeIndex == 0) {
									dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.study_red_text));
								} else {
									dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.study_yellow_text));
								}
								dayStudyStageBottomText.setGravity(Gravity.CENTER);
							} else {
								dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(wordAndExamPosition).getExamEng())));
								// Examples longer than 100 characters get the smaller font.
								if (chapterExam.get(wordAndExamPosition).getExamEng().length()>100) {
									dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_mainSmall_fontSize));
								} else {
									dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_main_fontSize));
								}
								if (CustomTheme.themeIndex == 0) {
									dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.study_gray_text));
								} else {
									dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.white_text));
								}
								dayStudyStageBottomText.setGravity(Gravity.LEFT);
							}
						}
					} else {
						// Cover: a box drawable chosen by style, mode and theme, then the text is
						// cleared; a theme index other than 0, 1 or 2 keeps the current
						// background.
						if (studyChapterStyle == 5) {
							if (studyChangeWordAndExam==0) {
								if (CustomTheme.themeIndex == 0) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox);
								} else if (CustomTheme.themeIndex == 1) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl);
								} else if (CustomTheme.themeIndex == 2) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr);
								}
							} else {
								if (CustomTheme.themeIndex == 0) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_exam);
								} else if (CustomTheme.themeIndex == 1) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_exam);
								} else if (CustomTheme.themeIndex == 2) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_exam);
								}
							}
						} else {
							if (studyChangeWordAndExam==0) {
								if (CustomTheme.themeIndex == 0) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_kor);
								} else if (CustomTheme.themeIndex == 1) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_kor);
								} else if (CustomTheme.themeIndex == 2) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_kor);
								}
							} else {
								if (CustomTheme.themeIndex == 0) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_exam_kor);
								} else if (CustomTheme.themeIndex == 1) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_exam_kor);
								} else if (CustomTheme.themeIndex == 2) {
									dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_exam_kor);
								}
							}
						}
						dayStudyStageBottomText.setText("");             
					}
					// Flipped at the end so the next tap does the opposite.
					isBottonTextHidden=!isBottonTextHidden;
				}
			}
		});

		// The guide dialog can hold back the first clip: playFirstWordAndExamRunnable checks
		// isGuideDialogFinished, and onFinishGuideDialog redraws once the guide closes.
		initGuideDialog(wordAndExamPosition);
	}

	// Drives the auto-play sequence: first sound, then the second and third steps, then the next item
	@Override
	public void onCompletion(MediaPlayer mp){

		// Stops the finished clip's sources before deciding the next step.
		AudioUtil.stopMediaSources();

		// Trace for one word: after clip one the flags become second and third; after clip two
		// only third; after clip three none, and the example is shown; the example's completion
		// then finds all three false and takes the advance branch below.
		if (isFirstPlay||isSecondPlay||isThirdPlay) {
			if (isFirstPlay) {
				isFirstPlay = false;
				isSecondPlay = true;
				isThirdPlay = true;
			} else if (isSecondPlay) {
				isSecondPlay = false;
				isThirdPlay = true;
			} else if (isThirdPlay) {
				isThirdPlay = false;               
			}

			// Style 5: step two blinks the top line and replays getSoundEng, step three reveals
			// the bottom line and plays getSoundKor.
			if (studyChapterStyle == 5) {
				if (isSecondPlay) {
					final Animation blinkAni = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.blink);
					blinkAni.setAnimationListener(new Animation.AnimationListener() {
						// Lets the blink restart once: the first end schedules the getSoundEng
						// clip at 700 ms and a second blink at 300 ms, and the second end does
						// nothing.
						private boolean repeat = true;
						@Override
						public void onAnimationEnd(Animation paramAnimation) {
							if(repeat) {
								repeat = false;
								mHandler.postDelayed(playEngWordRunnable, 700);
								blinkTextRunnable = new Runnable() {
									@Override
									public void run() {
										dayStudyStageTopText.startAnimation(blinkAni);
									}
								};
								mHandler.postDelayed(blinkTextRunnable, 300);	
							}
						}
						@Override
						public void onAnimationRepeat(Animation paramAnimation) {}
						@Override
						public void onAnimationStart(Animation paramAnimation) {}
					});
					dayStudyStageTopText.startAnimation(blinkAni);
				} else if (isThirdPlay) {
					dayStudyStageBottomText.setVisibility(View.VISIBLE);
					mHandler.postDelayed(playKorWordRunnable, 500);  
				} else {
					// After the three word clips, 500 ms later the item switches to its example
					// through the shrink animation, whose listener redraws and plays the example
					// clip.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							isThirdPlay = false;
							studyChangeWordAndExam = 1;
							Animation ani = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.shrink_to_middle);
							ani.setAnimationListener(shrinkAnimationListener);
							studyLayout.startAnimation(ani);
						}
					}, 500);
				}
			} else {
				// Other styles: step two reveals the bottom line and plays getSoundEng, step three
				// blinks the bottom line and plays getSoundEng again.
				if (isSecondPlay) {
					dayStudyStageBottomText.setVisibility(View.VISIBLE);
					mHandler.postDelayed(playEngWordRunnable, 500);
				} else if (isThirdPlay) {
					final Animation blinkAni = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.blink);  

					blinkAni.setAnimationListener(new Animation.AnimationListener() {
						private boolean repeat = true;
						@Override
						public void onAnimationEnd(Animation paramAnimation) {
							if(repeat) {
								repeat = false;
								mHandler.postDelayed(playEngWordRunnable, 700);
								blinkTextRunnable = new Runnable() {
									@Override
									public void run() {
										dayStudyStageBottomText.startAnimation(blinkAni);
									}
								};
								mHandler.postDelayed(blinkTextRunnable, 300);	
							}
						}
						@Override
						public void onAnimationRepeat(Animation paramAnimation) {

						}
						@Override
						public void onAnimationStart(Animation paramAnimation) {

						}
					});

					dayStudyStageBottomText.startAnimation(blinkAni);

				} else {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							studyChangeWordAndExam = 1;
							Animation ani = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.shrink_to_middle);
							ani.setAnimationListener(shrinkAnimationListener);
							studyLayout.startAnimation(ani);
						}
					}, 500);
				}
			}
		} else {
			// Reached after the example's clip or a clip outside the sequence, such as a manual
			// replay; in auto-play the next item starts on its word.
			if (isStudyAutoPlayOn) {
				studyChangeWordAndExam = 0;
			}
			// Bounded by the word count; on the last item done() runs, which moves on only in
			// auto-play.
			if (chapterWord.size()-1 > wordAndExamPosition) {
				if (speed == 0) {
					studySp = 2000;
				}
				else if (speed == 1) {
					studySp = 1000;
				}
				else  {
					studySp = 500;
				}
				if (isStudyAutoPlayOn) {
					// Posted on mHandler so a swipe or onPause can cancel it.
					mHandler.postDelayed(updateNextWordAndExamRunnable, studySp);
				}
			} else {

				done();

			}

		}
	}

	/**
	 * Called when the flip or shrink animation ends; redraws with no new entry animation, since
	 * endResult 2 only animates when aniNSound is true.
	 */
	public void setAniMationResult() {
		updateChapterStudyWordAndExam(false, 2);
	}

	public void done() {    
		// In manual mode reaching the end does nothing and the last item stays shown.
		if (isStudyAutoPlayOn==false) {
			return;
		}

		// Example: with 3 style steps, step index 1 goes on to step 2, and at step 2 the test 3 >
		// 3 fails and the study ends.
		if (styleIndexList.size() > studyNextSteps+1) {
			if (wordBookMode==false) {
				setNextMove(ChapterStudy3Activity.this, stage, chapter, studyNextSteps+1);
			} else {
				setWordbookModeNextMove(ChapterStudy3Activity.this, studyNextSteps+1, sendNyWordList);
			}
		} else {

			if (wordBookMode==false) {

				dbManager = (DatabaseManager)getApplication();
				dbManager.openContentDB();
				// Only chapter mode records status 2 for this stage and chapter before the finish
				// screen; word book mode goes straight there.
				dbManager.setStatus(stage, chapter, 2);
				dbManager.closeContentsDB();

				// Both modes pass the same extras to FinishStudyActivity.
				Intent intent = new Intent(ChapterStudy3Activity.this, FinishStudyActivity.class);
				intent.putExtra("chapter", chapter);
				intent.putExtra("stage", stage);
				intent.putExtra("wordBookMode", wordBookMode);
				intent.putExtra("sendNyWordList", sendNyWordList);
				startActivity(intent);
			} else {
				Intent intent = new Intent(ChapterStudy3Activity.this, FinishStudyActivity.class);
				intent.putExtra("chapter", chapter);
				intent.putExtra("stage", stage);
				intent.putExtra("wordBookMode", wordBookMode);
				intent.putExtra("sendNyWordList", sendNyWordList);
				startActivity(intent);

			}
		}
	}

	/**
	 * Gives setOpenMenu the state before the toggle, then flips it.
	 */
	public void goButtomMenu(View v) {
		setOpenMenu(studyNaviLinear, studyNaviLinear2, isMenuOpen);	
		isMenuOpen = !isMenuOpen;
	}

	private Runnable playFirstWordAndExamRunnable = new Runnable()  {
		@Override
		public void run(){
			// Skips the clip while the guide dialog is open; onFinishGuideDialog redraws and posts
			// this again.
			if(isGuideDialogFinished()){
				if (studyChapterStyle == 5) {
					// Style 5 plays getSoundEng for a word and the other styles getSoundKor; an
					// example has a single clip in every style.
					if (studyChangeWordAndExam == 0) {
						playSpeech(chapterWord.get(wordAndExamPosition).getSoundEng());
					} else {
						playSpeech(chapterExam.get(wordAndExamPosition).getSound());
					}
				} else {
					if (studyChangeWordAndExam == 0) {
						playSpeech(chapterWord.get(wordAndExamPosition).getSoundKor());
					} else {
						playSpeech(chapterExam.get(wordAndExamPosition).getSound());
					}
				}	
			}
		}
	};

	private Runnable updateNextWordAndExamRunnable = new Runnable() {
		@Override
		public void run() {
			// Advances without a bounds check; onCompletion posts this only while another word
			// follows.
			wordAndExamPosition++;
			updateChapterStudyWordAndExam(true,1);
		}
	};

	/**
	 * Used by the blink and reveal steps; these runnables read the position when they run, not
	 * when they are posted.
	 */
	private Runnable playEngWordRunnable = new Runnable() {
		@Override
		public void run() {
			playSpeech(chapterWord.get(wordAndExamPosition).getSoundEng());
		}
	};

	private Runnable playKorWordRunnable = new Runnable() {
		@Override
		public void run() {
			playSpeech(chapterWord.get(wordAndExamPosition).getSoundKor());
		}
	};

	private Animation.AnimationListener shrinkAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation ani) {
			Animation flipIn = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.flip_vertical_in);
			studyLayout.startAnimation(flipIn);
			setAniMationResult();
		}
		@Override 
		public void onAnimationRepeat(Animation arg0) {
		}
		@Override
		public void onAnimationStart(Animation arg0) {
		}
	};


	/**
	 * Renders the item at wordAndExamPosition for the current style, mode and play mode, arms
	 * auto-play and schedules the first clip; endResult picks the entry animation, 0
	 * push_right_in, 1 push_left_in, 2 shrink_to_middle, each only when aniNSound is true.
	 */
	private void updateChapterStudyWordAndExam(boolean aniNSound, int endResult) {       	
		// Weights per style and mode, first value when isLandscape is 0: style 5 word 1.3/1.0 and
		// example 1.3/1.5; other styles word 1.5/2.0 and example 2.0/1.5.
		if (studyChapterStyle == 5) {
			if (studyChangeWordAndExam==0) {
				if (isLandscape==0) {
					((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.3f;
				} else {
					((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.0f;
				}
			} else {
				if (isLandscape==0) {
					((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.3f;
				} else {
					((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.5f;
				}
			}
		} else {
			if (studyChangeWordAndExam==0) {
				if (isLandscape==0) {
					((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.5f;
				} else {
					((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 2.0f;
				}
			} else {
				if (isLandscape==0) {
					((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 2.0f;
				} else {
					((LinearLayout.LayoutParams)wordGravity.getLayoutParams()).weight = 1.5f;
				}
			}
		}

		// Shown here and hidden again below when auto-play is on, so the mode bar stays visible
		// only in manual mode.
		studyChangeMode.setVisibility(View.VISIBLE);

		// Refreshes the word book icon for this word from the database.
		int indexOfList = chapterWord.get(wordAndExamPosition).getNo();
		setMemo(wordAndExamPosition, indexOfList);

		if (studyChapterStyle == 5) {
			if (studyChangeWordAndExam==0) {
				dayStudyStageTopText.setText(chapterWord.get(wordAndExamPosition).getWordEng());
			} else {
				dayStudyStageTopText.setText(Html.fromHtml(replaceTextToHtmlText("|",chapterExam.get(wordAndExamPosition).getExamEng())));
			}
			if (studyChangeWordAndExam==0) {
				dayStudyStageTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_word_main_fontSize));
				if (CustomTheme.themeIndex == 0) {
					dayStudyStageTopText.setTextColor(getResources().getColor(R.color.study_red_text));
				} else {
					dayStudyStageTopText.setTextColor(getResources().getColor(R.color.study_yellow_text));
				}
				dayStudyStageTopText.setGravity(Gravity.CENTER);
			} else {
				if (chapterExam.get(wordAndExamPosition).getExamEng().length()>100) {
					dayStudyStageTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_mainSmall_fontSize));
				} else {
					dayStudyStageTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_main_fontSize));
				}
				if (CustomTheme.themeIndex == 0) {
					dayStudyStageTopText.setTextColor(getResources().getColor(R.color.study_gray_text));
				} else {
					dayStudyStageTopText.setTextColor(getResources().getColor(R.color.white_text));
				}
				dayStudyStageTopText.setGravity(Gravity.LEFT);
			}
		} else {
			if (studyChangeWordAndExam==0) {
				dayStudyStageTopText.setText(chapterWord.get(wordAndExamPosition).getWordClass() + ". " + chapterWord.get(wordAndExamPosition).getWordKor());
			} else {
				dayStudyStageTopText.setText(Html.fromHtml(replaceTextToHtmlText("|",chapterExam.get(wordAndExamPosition).getExamKor())));
			}
			if (studyChangeWordAndExam==0) {
				dayStudyStageTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_word_sub_fontSize));
				if (CustomTheme.themeIndex == 0) {
					dayStudyStageTopText.setTextColor(getResources().getColor(R.color.study_gray_text));
				} else {
					dayStudyStageTopText.setTextColor(getResources().getColor(R.color.white_text));
				}
				dayStudyStageTopText.setGravity(Gravity.CENTER);
			} else {
				dayStudyStageTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_sub_fontSize));
				if (CustomTheme.themeIndex == 0) {
					dayStudyStageTopText.setTextColor(getResources().getColor(R.color.study_gray_text));
				} else {
					dayStudyStageTopText.setTextColor(getResources().getColor(R.color.white_text));
				}
				dayStudyStageTopText.setGravity(Gravity.LEFT);
			}
		}

		// In auto-play the bottom line is filled without a cover, and the clip sequence decides
		// when it becomes visible.
		if(isStudyAutoPlayOn) {
			studyChangeMode.setVisibility(View.GONE);
			dayStudyStageBottomText.setBackgroundDrawable(new ColorDrawable(0));
			if (studyChapterStyle == 5) {
				if (studyChangeWordAndExam==0) {
					dayStudyStageBottomText.setText(chapterWord.get(wordAndExamPosition).getWordClass() + ". " + chapterWord.get(wordAndExamPosition).getWordKor());
					dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.study_word_sub_fontSize));
					dayStudyStageBottomText.setGravity(Gravity.CENTER);
				} else {
					dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(wordAndExamPosition).getExamKor())));
					dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.study_exam_sub_fontSize));
					dayStudyStageBottomText.setGravity(Gravity.LEFT);
				}
			} else {
				if (studyChangeWordAndExam==0) {
					dayStudyStageBottomText.setText(chapterWord.get(wordAndExamPosition).getWordEng());
					dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.study_word_main_fontSize));
					if (CustomTheme.themeIndex == 0) {
						dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.study_red_text));
					} else {
						dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.study_yellow_text));
					}
					dayStudyStageBottomText.setGravity(Gravity.CENTER);
				} else {
					dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(wordAndExamPosition).getExamEng())));
					if (chapterExam.get(wordAndExamPosition).getExamEng().length()>100) {
						dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_mainSmall_fontSize));
					} else {
						dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_main_fontSize));
					}
					if (CustomTheme.themeIndex == 0) {
						dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.study_gray_text));
					} else {
						dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.white_text));
					}
					dayStudyStageBottomText.setGravity(Gravity.LEFT);
				}
			}
		} else {
			// Manual mode shows the mode switch, with study_btn_example on a word and
			// study_btn_word on an example.
			studyChangeMode.setVisibility(View.VISIBLE);

			if (studyChangeWordAndExam==0) {
				changeModeBtn.setBackgroundResource(R.drawable.study_btn_example);
			} else {
				changeModeBtn.setBackgroundResource(R.drawable.study_btn_word);
			}

			// Only a covered answer is redrawn here: the cover box for style, mode and theme, and
			// empty text.
			if (isBottonTextHidden) {
				if (studyChapterStyle == 5) {
					if (studyChangeWordAndExam==0) {
						if (CustomTheme.themeIndex == 0) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox);
						} else if (CustomTheme.themeIndex == 1) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl);
						} else if (CustomTheme.themeIndex == 2) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr);
						}
					} else {
						if (CustomTheme.themeIndex == 0) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_exam);
						} else if (CustomTheme.themeIndex == 1) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_exam);
						} else if (CustomTheme.themeIndex == 2) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_exam);
						}
					}
				} else {
					if (studyChangeWordAndExam==0) {
						if (CustomTheme.themeIndex == 0) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_kor);
						} else if (CustomTheme.themeIndex == 1) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_kor);
						} else if (CustomTheme.themeIndex == 2) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_kor);
						}
					} else {
						if (CustomTheme.themeIndex == 0) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_exam_kor);
						} else if (CustomTheme.themeIndex == 1) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_exam_kor);
						} else if (CustomTheme.themeIndex == 2) {
							dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_exam_kor);
						}
					}
				}
				dayStudyStageBottomText.setText("");                
			}
		}
				
		if((aniNSound) && (endResult==0)) {
			Animation ani = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.push_right_in);
			studyLayout.startAnimation(ani);
		} else if ((aniNSound) && (endResult==1)) {
			Animation ani = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.push_left_in);
			studyLayout.startAnimation(ani);
		} else if ((aniNSound) && (endResult==2)) {
			Animation ani = AnimationUtils.loadAnimation(ChapterStudy3Activity.this, R.anim.shrink_to_middle);
			ani.setAnimationListener(shrinkAnimationListener);
			studyLayout.startAnimation(ani);
		}

		// Arms the word's three-clip sequence and hides the bottom line; INVISIBLE keeps its space
		// so the layout does not shift when it is revealed, and an example keeps the flags as
		// onCompletion left them.
		if (isStudyAutoPlayOn) {
			if(studyChangeWordAndExam==0) {
				isFirstPlay = true;
				isSecondPlay = false;
				isThirdPlay = false;
				dayStudyStageBottomText.setVisibility(View.INVISIBLE);
			}
		} else {
			dayStudyStageBottomText.setVisibility(View.VISIBLE);
		}

		// Clips are scheduled only while the orientation matches the one at creation; the previous
		// clip stops and the new one starts after 500 ms.
		if(isViewStart == getOrientation()){
			AudioUtil.stopMediaSources();
			mHandler.postDelayed(playFirstWordAndExamRunnable, 500);
		}

		dbManager = (DatabaseManager)getApplicationContext();
		dbManager.openContentDB();
		String styleTitle = dbManager.queryStyleTitleByStyleIndex(studyChapterStyle);
		dbManager.closeContentsDB();

		// Set to the example count on each redraw; the forward swipe compares the position with
		// it.
		i_nextmove = chapterExam.size();

		// Example: position 4 with 20 examples shows the style title followed by (5/20).
		studyCahpterTitle.setText(styleTitle + " ("+(wordAndExamPosition+1)+"/"+chapterExam.size()+")" );
	}

	/**
	 * Reads the word's marked state by calling updateMemo with 2 and shows the matching icon.
	 */
	private void setMemo(int position, int indexOfList) {
		dbManager = (DatabaseManager)getApplication();
		dbManager.openContentDB();

		WordControl word = chapterWord.get(position);
		word.setNo(indexOfList);

		isChecked = dbManager.updateMemo(2, word);

		dbManager.closeContentsDB();

		if (isChecked) {
			memo.setImageResource(R.drawable.sel_wordbook);
		} else {
			memo.setImageResource(R.drawable.sel_wordbook_off);
		}
	}

	/**
	 * Created with the activity on the main thread, so posted runnables run there and can touch
	 * the views.
	 */
	Handler mHandler = new Handler(); 

	String TAG = "ChapterStudy3Activity";      

	Timer timer = new Timer();

	/**
	 * Makes the first redraw and its clip wait until the screen is unlocked, then unregisters
	 * itself after that unlock.
	 */
	private class UnlockReceiver extends BroadcastReceiver{ 
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				updateChapterStudyWordAndExam(false, 1);
				if (unlockReceiver != null) {
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}
		}
	}

	/**
	 * Keeps the study position across a configuration change; isBottonTextHidden is always saved
	 * as true, so the answer is covered again afterwards.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("stage", stage);
		map.put("chapter", chapter);
		map.put("studyNextSteps", studyNextSteps);
		map.put("studyChapterStyle", studyChapterStyle);
		map.put("wordAndExamPosition", wordAndExamPosition);
		map.put("studyChangeWordAndExam", studyChangeWordAndExam);
		map.put("isStudyAutoPlayOn", isStudyAutoPlayOn);
		map.put("isBottonTextHidden", true);
		map.put("wordBookMode", wordBookMode);
		map.put("sendNyWordList", sendNyWordList);
		return map;
	}

	// Restores the state saved across a configuration change
	private void restore() {
		// Values come back boxed, so numbers are read through toString and parseInt; with no
		// retained map, as on a first start, nothing changes.
		Object lastNonConfigurationInstance = getLastCustomNonConfigurationInstance();
		if (lastNonConfigurationInstance != null) {
			HashMap<String,Object> map = (HashMap<String,Object>) lastNonConfigurationInstance;
			stage = Integer.parseInt(map.get("stage").toString());
			chapter = Integer.parseInt(map.get("chapter").toString());
			studyNextSteps = Integer.parseInt(map.get("studyNextSteps").toString());
			studyChapterStyle = Integer.parseInt(map.get("studyChapterStyle").toString());
			wordAndExamPosition = Integer.parseInt(map.get("wordAndExamPosition").toString());
			studyChangeWordAndExam = Integer.parseInt(map.get("studyChangeWordAndExam").toString());
			isStudyAutoPlayOn = (Boolean) map.get("isStudyAutoPlayOn");
			isBottonTextHidden = (Boolean) map.get("isBottonTextHidden");
			wordBookMode = (Boolean) map.get("wordBookMode");
			sendNyWordList = (ArrayList<int[]>) map.get("sendNyWordList");
		}
	}

	/**
	 * 0 shows the word and 1 its example; both lists are read at the same position.
	 */
	private int studyChangeWordAndExam = 0;
	/**
	 * True when the items come from sendNyWordList pairs instead of one stage and chapter.
	 */
	private boolean wordBookMode = false;

	int i_nextmove;

	/**
	 * The lists start empty and are appended in pair order; for example pairs {1, 2} and {1, 5}
	 * give stage 1 chapter 2's words and examples followed by those of chapter 5.
	 */
	public void setWordList(boolean wordBookMode) {
		if (!wordBookMode) {
			dbManager = (DatabaseManager)getApplication();
			dbManager.openContentDB();
			chapterWord = dbManager.queryWordSetByChapterAndStage(stage, chapter, wordBookMode);
			chapterExam = dbManager.queryExamSetByChapterAndStage(stage, chapter, wordBookMode);
			dbManager.closeContentsDB();
		} else {
			dbManager = (DatabaseManager)getApplication();
			dbManager.openContentDB();
			for (int i = 0; i < sendNyWordList.size(); i++) {
				int [] typeList = sendNyWordList.get(i);
				int stageTemp = typeList[0];
				int chapterTemp = typeList[1];
				ArrayList<Word> chapterWordTemp = dbManager.queryWordSetByChapterAndStage(stageTemp, chapterTemp, wordBookMode);
				ArrayList<Exam> chapterExamTemp = dbManager.queryExamSetByChapterAndStage(stageTemp, chapterTemp, wordBookMode);
				chapterWord.addAll(chapterWordTemp);
				chapterExam.addAll(chapterExamTemp);
			}
			dbManager.closeContentsDB();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes the pending steps on mHandler so no clip or advance fires while paused; onResume
		// redraws and starts the item again.
		mHandler.removeCallbacks(playFirstWordAndExamRunnable);
		mHandler.removeCallbacks(updateNextWordAndExamRunnable);
		mHandler.removeCallbacks(playEngWordRunnable);
		mHandler.removeCallbacks(playKorWordRunnable);
		mHandler.removeCallbacks(blinkTextRunnable);
	}

	private Runnable blinkTextRunnable;

	@Override
	protected void onResume() {
		super.onResume();

		// Drops a receiver left from an earlier resume so at most one is registered.
		if (unlockReceiver!=null) {
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// While the keyguard blocks input, the redraw waits for ACTION_USER_PRESENT; otherwise it
		// happens now and schedules the first clip.
		if (km.inKeyguardRestrictedInputMode()) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			unlockReceiver = new UnlockReceiver();
			registerReceiver(unlockReceiver, filter);	
		} else {
			updateChapterStudyWordAndExam(false, 1);
		}
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP with SINGLE_TOP returns to an existing menu instance and removes the screens
		// above it, and this screen finishes as well.
		Intent intent = new Intent(ChapterStudy3Activity.this, StartStudyMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		// A receiver still waiting for an unlock is unregistered here.
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
		}
	}

	@Override
	public void onFinishGuideDialog() {
		super.onFinishGuideDialog();
		// The guide has closed, so the redraw posts the first clip that
		// playFirstWordAndExamRunnable skips while the guide is open.
		updateChapterStudyWordAndExam(false, 1);
	}
}
