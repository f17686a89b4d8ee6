/*
 * Shows a set of words one at a time, with one side of each word on top and the other side below,
 * and can play each word's sound automatically or on a tap. onCreate reads the launch extras,
 * loads the style steps, study speed and word list through DatabaseManager, restores any state
 * kept across rotation, picks a layout for the current style, and wires the buttons and the swipe
 * handler. updateChapterStudyWord draws the current word and schedules the first sound. Each
 * finished sound reaches onCompletion, which uses isFirstPlay and isSecondPlay to run a short
 * sequence of sounds and blinks before moving to the next word or calling done(). isPlayOn gates
 * every sound: onResume, the unlock receiver and onFinishGuideDialog set it, and onPause clears it
 * along with all pending callbacks.
 */
package com.jalnozo.app.vocatepsi.ChapterStudy;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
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
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.app.vocatepsi.db.dataset.Word;
import com.jalnozo.app.vocatepsi.db.dataset.WordControl;
import com.jalnozo.app.vocatepsi.util.AudioUtil;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Besides the bottom bar, the parent class supplies several hooks this class calls or overrides:
 * onCompletion, onFinishGuideDialog, getOrientation, playSpeech, setNextMove, initGuideDialog and
 * isGuideDialogFinished.
 */
public class ChapterStudy1Activity extends UIBottomBtnActivity implements DialogInterface.OnShowListener {
    
    /**
     * Runs every delayed step of the playback sequence on the UI thread, so onPause can cancel all
     * of them through this one handler.
     */
    Handler mHandler = new Handler();
    String TAG = ChapterStudy1Activity.class.getSimpleName();
    
    private LinearLayout ekMain;
    private LinearLayout ekSub;
    private LinearLayout keMain;
    private LinearLayout keSub;
    private LinearLayout studyBack;
    private LinearLayout wordGravity;
    private TextView studyCahpterTitle;
    private TextView dayStudyStageTopText;
    private TextView dayStudyStageBottomText;
    /**
     * Study speed from the database; onCompletion maps 0 to 2000 ms, 1 to 1000 ms and any other
     * value to 500 ms.
     */
    private int speed;
    /**
     * Delay in milliseconds before auto-advancing to the next word, derived from speed.
     */
    private int studySp;
    
    // Main Toolbar
    private Button menuLeft;
    private Button menuRight;
    private ImageButton memo;
    private LinearLayout studyNaviLinear, studyNaviLinear2;
    
    private int stage;
    private int chapter;
    /**
     * Index into styleIndexList for the style step this screen is running; done() moves on to this
     * value plus one.
     */
    private int studyNextSteps;
    /**
     * Style index taken from styleIndexList; 1 puts the Eng word on top and the Kor word below,
     * and any other value uses the reverse layout.
     */
    private int studyChapterStyle;
    /**
     * Index of the current word in chapterWord; 00 is an octal literal with the value 0.
     */
    private int wordPosition = 00;
    private boolean isStudyAutoPlayOn = true;
    private boolean isBottonTextHidden;
    /**
     * isFirstPlay and isSecondPlay together record which sound of the current word's sequence is
     * playing; both false means the sequence is over and the next sound completion advances the
     * word.
     */
    private boolean isFirstPlay;
    private boolean isSecondPlay;
    private boolean isMenuOpen;
    /**
     * Compared with getOrientation() before playback is scheduled: 1 if the screen was landscape
     * at creation, 0 otherwise.
     */
    private int isLandscape;
    private int isViewStart;

    
    private ArrayList<Word> chapterWord = new ArrayList<Word>();
    private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
    
    private boolean wordBookMode = false;
    /**
     * Each entry holds a stage at index 0 and a chapter at index 1; setWordList uses these pairs
     * to build the word list in word-book mode.
     */
    private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();
    
    /**
     * Whether the current word is saved in the word book; setMemo reloads it for each word and the
     * memo button flips it.
     */
    private boolean isChecked;
    private DatabaseManager dbManager;
    
    // Handler
    boolean isPlayOn = false;
    
    /**
     * Window features must be requested before setContentView, so the title bar request comes
     * before any content is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Records the orientation at creation so updateChapterStudyWord can check it against
        // getOrientation() before scheduling sound.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isViewStart = 1;
        } else {
            isViewStart = 0;
        }
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.study1);
        
        ViewAttrUtil util = new ViewAttrUtil(this);
        
        Button homeBtn = (Button) findViewById(R.id.home);
        util.applyDarkPressedState(homeBtn, R.id.home);
        
        Button btnPlay = (Button) findViewById(R.id.mode_study_auto_on);
        util.applyDarkPressedState(btnPlay, R.id.mode_study_auto_on);
        
        ImageButton btnWordBook = (ImageButton) findViewById(R.id.memo);
        util.applyDarkPressedState(btnWordBook, R.id.memo);
        
        isLandscape = this.getOrientation();
        
        // stage and chapter default to -1 when absent, and studyNextSteps defaults to 0, which
        // selects the first style step.
        stage = getIntent().getIntExtra("stage", -1);
        chapter = getIntent().getIntExtra("chapter", -1);
        studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
        wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
        sendNyWordList = (ArrayList<int[]>) getIntent().getSerializableExtra("sendNyWordList");
        
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        int selectedStyleNo = dbManager.getSelectStyleNo();
        styleIndexList = dbManager.queryStyleIndexByStyleNo(selectedStyleNo);
        speed = dbManager.getStudySpeed();
        dbManager.closeContentsDB();
        
        // studyNextSteps must be a valid index into the style list for the selected style number.
        studyChapterStyle = styleIndexList.get(studyNextSteps).getStyleIndex();
        
        // The word list is built from the intent values, before restore() can replace them with
        // retained values.
        setWordList(wordBookMode);
        
        ekMain = (LinearLayout) findViewById(R.id.ek_main);
        ekSub = (LinearLayout) findViewById(R.id.ek_sub);
        keMain = (LinearLayout) findViewById(R.id.ke_main);
        keSub = (LinearLayout) findViewById(R.id.ke_sub);
        wordGravity = (LinearLayout) findViewById(R.id.wordGravity);
        
        studyBack = (LinearLayout) findViewById(R.id.study_main_layout);
        
        // Theme 0 keeps the layout background; every other theme makes it transparent.
        if(CustomTheme.themeIndex == 0){
        } else {
            studyBack.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        
        studyCahpterTitle = (TextView) findViewById(R.id.study_chpater_title);
        
        Button buttonHome = (Button) findViewById(R.id.home);
        
        // In normal mode the home button leaves through onBackPressed; in word-book mode it opens
        // MyWordActivity instead.
        if (!wordBookMode) {
            buttonHome.setBackgroundResource(R.drawable.navi_stage);
            buttonHome.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ButtonSound();
                    onBackPressed();
                }
            });
        } else {
            buttonHome.setBackgroundResource(R.drawable.navi_word);
            buttonHome.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ButtonSound();
                    Intent intent = new Intent(ChapterStudy1Activity.this, MyWordActivity.class);
                    startActivity(intent);
                }
            });
        }
        
        memo = (ImageButton) findViewById(R.id.memo); // 상단의 북마크...
        
        studyNaviLinear = (LinearLayout) findViewById(R.id.studyNaviLinear);
        studyNaviLinear2 = (LinearLayout) findViewById(R.id.studyNaviLinear2);
        menuLeft = (Button) findViewById(R.id.menuLeft);
        menuRight = (Button) findViewById(R.id.menuRight);
        
        // Runs after the word and style lists are loaded but before the layout is chosen, so a
        // retained studyChapterStyle decides which views are shown after a rotation.
        restore();
        
        // Style 1 shows the ek views and binds the top and bottom text fields to them; any other
        // style shows the ke views and binds the _ke text fields.
        if (studyChapterStyle == 1) {
            ekMain.setVisibility(View.VISIBLE);
            ekSub.setVisibility(View.VISIBLE);
            keMain.setVisibility(View.GONE);
            keSub.setVisibility(View.GONE);
            dayStudyStageTopText = (TextView) findViewById(R.id.study_stage_top_text);
            dayStudyStageBottomText = (TextView) findViewById(R.id.study_stage_bottom_text);
            
            // Layout weight of the word area: 1.3 for style 1 when getOrientation() returns 0, and
            // 1.0 otherwise.
            if (isLandscape == 0) {
              LinearLayout.LayoutParams term = (LinearLayout.LayoutParams) wordGravity.getLayoutParams();
              term.weight = 1.3f;
            } else {
              LinearLayout.LayoutParams term = (LinearLayout.LayoutParams) wordGravity.getLayoutParams();
              term.weight = 1.0f;
            }
            
        } else {
            ekMain.setVisibility(View.GONE);
            ekSub.setVisibility(View.GONE);
            keMain.setVisibility(View.VISIBLE);
            keSub.setVisibility(View.VISIBLE);
            dayStudyStageTopText = (TextView) findViewById(R.id.study_stage_top_text_ke);
            dayStudyStageBottomText = (TextView) findViewById(R.id.study_stage_bottom_text_ke);
            
            // For the other styles the weight is 1.5 when getOrientation() returns 0, and 2.0
            // otherwise.
            if (isLandscape == 0) {
              LinearLayout.LayoutParams term = (LinearLayout.LayoutParams) wordGravity.getLayoutParams();
              term.weight = 1.5f;
            } else {
              LinearLayout.LayoutParams term = (LinearLayout.LayoutParams) wordGravity.getLayoutParams();
              term.weight = 2.0f;
            }
            
        }
        
        // The two calls differ only in the last argument: the word-book pair list is passed in
        // word-book mode and null otherwise.
        if (!wordBookMode) {
            setBottomBtn(this, (HorizontalScrollView) findViewById(R.id.scrollView), menuLeft, menuRight, stage, chapter, styleIndexList, null, studyNextSteps, isLandscape, wordBookMode, null);
        } else {
            setBottomBtn(this, (HorizontalScrollView) findViewById(R.id.scrollView), menuLeft, menuRight, stage, chapter, styleIndexList, null, studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
        }
        
        Button buttonPlay = (Button) findViewById(R.id.mode_study_auto_on);
        buttonPlay.setBackgroundResource(R.drawable.navi_pause);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                
                // Turning auto play off hides the answer and clears both play flags, so a sound
                // that is still playing ends the sequence instead of continuing it. Turning it on
                // shows the answer again.
                if (isStudyAutoPlayOn) {
                    isStudyAutoPlayOn = false;
                    isBottonTextHidden = true;
                    isFirstPlay = false;
                    isSecondPlay = false;
                    
                    view.setBackgroundResource(R.drawable.navi_play);
                } else {
                    isStudyAutoPlayOn = true;
                    isBottonTextHidden = false;
                    
                    view.setBackgroundResource(R.drawable.navi_pause);
                }
                
                // 이전 음원 중지.
                AudioUtil.stopMediaSources();
                // Redraws the current word without animation; with auto play on, this restarts the
                // sound sequence for that word.
                updateChapterStudyWord(false, 1);
            }
        });
        
        findViewById(R.id.study_main_layout).setOnTouchListener(new View.OnTouchListener() {
            // X position of the last ACTION_DOWN, kept between touch events so ACTION_UP can
            // measure the swipe.
            float x1;
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    
                    float x2 = event.getX();
                    float deltaX = x2 - x1;
                    
                    // Movement of more than 50 px counts as a swipe, and anything shorter counts
                    // as a tap. For example, down at x=300 and up at x=200 gives deltaX -100, a
                    // left swipe to the next word.
                    if (Math.abs(deltaX) > 50) {
                        if (deltaX < 0) {
                            // Cancels any pending auto advance so a swipe during the pause after a
                            // word does not move forward twice.
                            mHandler.removeCallbacks(updateNextWordRunnable);
                            if (chapterWord.size() - 1 > wordPosition) {
                                isBottonTextHidden = true;
                                wordPosition++;
                                updateChapterStudyWord(true, 1);
                                
                                if (wordPosition >= i_nextmove && isStudyAutoPlayOn)
                                    setNextMove(ChapterStudy1Activity.this, stage, chapter, studyNextSteps + 1);
                            } else {
                                // At the last word a left swipe calls done(), which does nothing
                                // while auto play is off.
                                done();
                            }
                        } else if (wordPosition > 0) {
                            // A right swipe goes back one word with direction 0, which selects the
                            // push_right_in animation; at the first word it does nothing.
                            isBottonTextHidden = true;
                            wordPosition--;
                            updateChapterStudyWord(true, 0);
                        }
                    } else {
                        // 한번 터치 했을때
                        if (!isStudyAutoPlayOn) {
                            // A tap replays only the top side's sound (Eng for style 1, Kor for
                            // style 2), and only while auto play is off.
                            AudioUtil.stopMediaSources();
                            if (studyChapterStyle == 1) {
                                playSpeech(chapterWord.get(wordPosition).getSoundEng());
                            } else if (studyChapterStyle == 2) {
                                playSpeech(chapterWord.get(wordPosition).getSoundKor());
                            }
                            
                        }
                    }
                }
                
                return true;
            }
        });
        
        // 즐겨찾기
        memo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Saves or removes the current word based on isChecked: updateMemo mode 1 saves
                // and mode 0 removes. isChecked is flipped only after the database call and the
                // icon change.
                int selectedIndex = wordPosition;
                WordControl wc = chapterWord.get(selectedIndex);
                
                DatabaseManager dbManager = (DatabaseManager) getApplication();
                dbManager.openContentDB();
                
                if (!isChecked) {
                    dbManager.updateMemo(1, wc);
                    
                    // When the word book holds at most one word after this save, the first-save
                    // flag is set and a help dialog explains the word book.
                    if (dbManager.getMyWordCount() <= 1) {
                        dbManager.setFirstMemory(true);
                        
                        // 도움말 띄우기
                        String toastStr = getString(R.string.myword_save);
                        new AlertDialog.Builder(ChapterStudy1Activity.this).setMessage(toastStr).
                            setPositiveButton(android.R.string.ok, null).show();
                    }
                    
                    // 그림 넣기.
                    memo.setImageResource(R.drawable.sel_wordbook);
                } else {
                    dbManager.updateMemo(0, wc);
                    memo.setImageResource(R.drawable.sel_wordbook_off);
                }
                
                dbManager.closeContentsDB();
                
                isChecked = !isChecked;
            }
        });
        
        // In manual mode a tap on the bottom text reveals or hides the answer. Hiding clears the
        // text and sets a cover background that depends on the style and on theme index 0, 1 or 2;
        // any other theme index keeps the current background.
        dayStudyStageBottomText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                if (!isStudyAutoPlayOn) {
                    if (isBottonTextHidden) {
                        dayStudyStageBottomText.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        
                        if (studyChapterStyle == 1) {
                            dayStudyStageBottomText.setText(chapterWord.get(wordPosition).getWordClass() + ". " + chapterWord.get(wordPosition).getWordKor());
                        } else if (studyChapterStyle == 2) {
                            dayStudyStageBottomText.setText(chapterWord.get(wordPosition).getWordEng());
                        }
                        
                    } else {
                        if(studyChapterStyle == 1) {
                            if(CustomTheme.themeIndex == 0)
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox);
                            else if(CustomTheme.themeIndex == 1)
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl);
                            else if(CustomTheme.themeIndex == 2)
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr);
                        }else{
                            if(CustomTheme.themeIndex == 0)
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_kor);
                            else if(CustomTheme.themeIndex == 1)
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_kor);
                            else if(CustomTheme.themeIndex == 2)
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_kor);
                        }
                        
                        dayStudyStageBottomText.setText("");
                        
                    }
                    isBottonTextHidden = !isBottonTextHidden;
                }
                
            }
        });
        
        // Shows the guide dialog for the current position; playback stays off until the guide is
        // finished (see onResume and onFinishGuideDialog).
        initGuideDialog(wordPosition);
    }
    
    /**
     * Draws chapterWord[wordPosition], refreshes the memo icon and the title counter, and in auto
     * mode resets the flags so the next sound completion starts the sequence. isSetAnimation
     * slides the layout in; direction 0 uses push_right_in and any other value uses push_left_in.
     * wordPosition must be a valid index.
     */
    private void updateChapterStudyWord(boolean isSetAnimation, int direction) {
        setMemo(wordPosition, chapterWord.get(wordPosition).getNo());

        if (studyChapterStyle == 1) {
            dayStudyStageTopText.setText(chapterWord.get(wordPosition).getWordEng());
        } else {
            dayStudyStageTopText.setText(chapterWord.get(wordPosition).getWordClass() + ". " + chapterWord.get(wordPosition).getWordKor());
        }
        
        // With auto play on, the answer is filled in but kept invisible until the Kor or Eng sound
        // runnable shows it. With auto play off, the answer stays visible, covered by a hide box
        // while isBottonTextHidden is set.
        if (isStudyAutoPlayOn) {
            dayStudyStageBottomText.setBackgroundDrawable(new ColorDrawable(0x00000000));
            
            if (studyChapterStyle == 1) {
                dayStudyStageBottomText.setText(chapterWord.get(wordPosition).getWordClass() + ". " + chapterWord.get(wordPosition).getWordKor());
            } else {
                dayStudyStageBottomText.setText(chapterWord.get(wordPosition).getWordEng());
            }
        } else {
        
            if (isBottonTextHidden) {
            
                // 테마 적용시 배경 변경
                if (studyChapterStyle == 1) {
                    if (CustomTheme.themeIndex == 0) {
                        dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox);
                    } else if (CustomTheme.themeIndex == 1) {
                        dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl);
                    } else if(CustomTheme.themeIndex == 2) {
                        dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr);
                    }
                } else {
                    if (CustomTheme.themeIndex == 0) {
                        dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_kor);
                    } else if(CustomTheme.themeIndex == 1) {
                        dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_kor);
                    } else if(CustomTheme.themeIndex == 2) {
                        dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_kor);
                    }
                }
                
                dayStudyStageBottomText.setText("");
            }
        }
        
        if (isSetAnimation) {
            Animation frameAnimation1;
            Animation frameAnimation2 = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            
            if (direction == 0) {
                frameAnimation1 = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
            } else {
                frameAnimation1 = frameAnimation2;
            }
            
            studyBack.startAnimation(frameAnimation1);
        }
        
        if (isStudyAutoPlayOn) {
            isFirstPlay = true;
            isSecondPlay = false;
            dayStudyStageBottomText.setVisibility(View.INVISIBLE);
        } else {
            dayStudyStageBottomText.setVisibility(View.VISIBLE);
        }
        
        // Sound is scheduled 500 ms later, after stopping any current audio, and only when
        // getOrientation() matches the value recorded at creation. playFirstWordRunnable checks
        // isPlayOn when it runs, not when it is posted.
        if (isViewStart == getOrientation()) {
            AudioUtil.stopMediaSources();
            mHandler.postDelayed(playFirstWordRunnable, 500);
        }
        
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        String chapterStyleTitle = dbManager.queryStyleTitleByStyleIndex(studyChapterStyle);
        dbManager.closeContentsDB();
        
        // Also stored in i_nextmove. For example, the third of 20 words gives "<title> (3/20)".
        i_nextmove = chapterWord.size();
        studyCahpterTitle.setText(chapterStyleTitle + " (" + (wordPosition + 1) + "/" + i_nextmove + ")");
    }

    /**
     * Writes selectType into the word's number, then asks updateMemo in mode 2 whether the word is
     * saved. The returned boolean becomes isChecked and sets the memo icon.
     */
    private void setMemo(int selectedIndex, int selectType) {
        
        dbManager = (DatabaseManager)getApplication();
        dbManager.openContentDB();
        
        WordControl wc = chapterWord.get(selectedIndex);
        wc.setNo(selectType);
        
        isChecked = dbManager.updateMemo(2, wc);
        
        dbManager.closeContentsDB();
        
        // 그림 넣기.
        if (isChecked) {
            memo.setImageResource(R.drawable.sel_wordbook);
        } else {
            memo.setImageResource(R.drawable.sel_wordbook_off);
        }
    }
    
    /**
     * Plays the top side's sound, Eng for style 1 and Kor otherwise, and starts each word's
     * sequence; the sound's completion reaches onCompletion with isFirstPlay set.
     */
    private Runnable playFirstWordRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (isPlayOn) {
                
                if (studyChapterStyle == 1) {
                    playSpeech(chapterWord.get(wordPosition).getSoundEng());
                } else {
                    playSpeech(chapterWord.get(wordPosition).getSoundKor());
                }
                
            }
        }
    };
    
    /**
     * Plays the Eng sound if playback is allowed. In style 2 it also shows the answer, even when
     * no sound plays.
     */
    private Runnable playEngWordRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (isPlayOn) {
                playSpeech(chapterWord.get(wordPosition).getSoundEng());
            }
            
            if (studyChapterStyle == 2) {
                dayStudyStageBottomText.setVisibility(View.VISIBLE);
            }
        }
    };
    
    /**
     * Plays the Kor sound if playback is allowed. In style 1 it also shows the answer.
     */
    private Runnable playKorWordRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (isPlayOn) {
                playSpeech(chapterWord.get(wordPosition).getSoundKor());
            }
            
            if (studyChapterStyle == 1) {
                dayStudyStageBottomText.setVisibility(View.VISIBLE);
            }
        }
    };
    
    /**
     * Moves forward with no bounds check; onCompletion posts this only when a next word exists.
     */
    private Runnable updateNextWordRunnable = new Runnable() {
        
        @Override
        public void run() {
            wordPosition++;
            updateChapterStudyWord(true, 1);
        }
    };
    
    /**
     * Kept as a field so onPause can remove a pending second blink; it is reassigned each time a
     * blink sequence starts.
     */
    private Runnable blinkTextRunnable;
    
    /**
     * Drives the auto sequence after each sound, only while isPlayOn. For style 1: Eng, then Eng
     * again with the top text blinking, then Kor with the answer shown, then advance. For other
     * styles: Kor, then Eng with the answer shown, then Eng again with the bottom text blinking,
     * then advance.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        
        if (isPlayOn) {
            
            AudioUtil.stopMediaSources();
            
            // Both flags clear means the sequence is over. If a next word exists, advance after
            // studySp ms (speed 1 gives 1000 ms), but only in auto mode; at the last word, call
            // done().
            if (!isFirstPlay && !isSecondPlay) {
                
                if (chapterWord.size() - 1 > wordPosition) {
                    
                    if (speed == 0) {
                        studySp = 2000;
                    } else if (speed == 1) {
                        studySp = 1000;
                    } else {
                        studySp = 500;
                    }
                  
                    if(isStudyAutoPlayOn)
                        mHandler.postDelayed(updateNextWordRunnable, studySp);
                    
                } else {
                    done();
                }
            } else {
                
                // Steps the flags from first to second, then from second to neither. The flag
                // values after this step choose which branch below runs.
                if (isFirstPlay) {
                    isFirstPlay = false;
                    isSecondPlay = true;
                } else if (isSecondPlay) {
                    isSecondPlay = false;
                }
                
                if (studyChapterStyle == 1) {
                    
                    if (isSecondPlay) {
                        
                        // The listener's repeat flag lets only the first blink end schedule the
                        // Eng sound at 700 ms and a second blink at 300 ms. When that second blink
                        // ends, repeat is false and nothing more is scheduled.
                        final Animation blinkAni = AnimationUtils.loadAnimation(this, R.anim.blink);
                        blinkAni.setAnimationListener(new Animation.AnimationListener() {
                            private boolean repeat = true;
                            
                            @Override
                            public void onAnimationStart(Animation animation) {}
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (repeat) {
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
                        });
                        
                        dayStudyStageTopText.startAnimation(blinkAni);
                        
                    } else {
                        // Third sound for style 1: Kor after one second, which also shows the
                        // answer.
                        mHandler.postDelayed(playKorWordRunnable, 1000);
                    }
                } else {
                    // The other styles blink the bottom text after the third sound rather than the
                    // second; the second sound is Eng after one second, which also shows the
                    // answer.
                    if (!isSecondPlay) {
                        
                        final Animation blinkAni = AnimationUtils.loadAnimation(this, R.anim.blink);
                        blinkAni.setAnimationListener(new Animation.AnimationListener() {
                            private boolean repeat = true;
                            
                            @Override
                            public void onAnimationStart(Animation animation) {}
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (repeat) {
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
                        });
                        
                        dayStudyStageBottomText.startAnimation(blinkAni);
                        
                    } else {
                        mHandler.postDelayed(playEngWordRunnable, 1000);
                    }
                }
            }
        }
    }

    /**
     * Word count, set by updateChapterStudyWord, and compared with wordPosition after a swipe.
     */
    int i_nextmove = 0;
    
    /**
     * Does nothing while auto play is off. If another style step follows, moves to it in normal or
     * word-book mode. Otherwise opens FinishStudyActivity; only normal mode first writes status 2
     * for this stage and chapter. For example, three style steps with studyNextSteps 2 gives 3 >
     * 3, which is false, so the finish branch runs.
     */
    public void done() {
        
        if (!isStudyAutoPlayOn) {
            return;
        }
        
        if (styleIndexList.size() > studyNextSteps + 1) {
            
            if (!wordBookMode) {
              setNextMove(ChapterStudy1Activity.this, stage, chapter, studyNextSteps + 1);
            } else {
              setWordbookModeNextMove(ChapterStudy1Activity.this, studyNextSteps + 1, sendNyWordList);
            }
            
        } else {

            if (!wordBookMode) {
              dbManager = (DatabaseManager) getApplication();
              dbManager.openContentDB();
              dbManager.setStatus(stage, chapter, 2);
              dbManager.closeContentsDB();

              Intent intent = new Intent(ChapterStudy1Activity.this, FinishStudyActivity.class);

              intent.putExtra("chapter", chapter);
              intent.putExtra("stage", stage);
              intent.putExtra("wordBookMode", wordBookMode);
              intent.putExtra("sendNyWordList", sendNyWordList);

              startActivity(intent);
            } else {
              // 단원 단어를 다 학습했을 때는 finishStudyActivity로 가게 한다.
              
              Intent intent = new Intent(ChapterStudy1Activity.this, FinishStudyActivity.class);

              intent.putExtra("chapter", chapter);
              intent.putExtra("stage", stage);
              intent.putExtra("wordBookMode", wordBookMode);
              intent.putExtra("sendNyWordList", sendNyWordList);

              startActivity(intent);
            }
            
        }
    }
    
    /**
     * Passes the current open state to setOpenMenu, then flips it, so the next call gets the
     * opposite state.
     */
    public void goButtomMenu(View v) {
        setOpenMenu(studyNaviLinear, studyNaviLinear2, isMenuOpen);
        isMenuOpen = !isMenuOpen;
    }

    
    /**
     * Normal mode replaces chapterWord with the words for this stage and chapter. Word-book mode
     * appends the words for every stage and chapter pair in sendNyWordList, in list order, inside
     * a single database open and close.
     */
    public void setWordList(boolean wordBookMode) {
        
        ArrayList<Word> tempWord = new ArrayList<Word>();
        
        if (!wordBookMode) {
            dbManager = (DatabaseManager) getApplication();
            dbManager.openContentDB();
            chapterWord = dbManager.queryWordSetByChapterAndStage(stage, chapter, wordBookMode);
            dbManager.closeContentsDB();
            
        }else{
            dbManager = (DatabaseManager) getApplication();
            dbManager.openContentDB();
            
            for (int i = 0; i < sendNyWordList.size(); i++) {
                int[] temp = sendNyWordList.get(i);
                int s = temp[0];
                int c = temp[1];
                
                tempWord = dbManager.queryWordSetByChapterAndStage(s, c, wordBookMode);
                chapterWord.addAll(tempWord);
            }
            dbManager.closeContentsDB();
        }
    }
    
    // 화면이 돌아갔을 경우 데이터 유지.
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Retains the study position across a configuration change. The answer is always saved as
        // hidden, so after a rotation it starts covered in manual mode.
        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("stage", stage);
        hash.put("chapter", chapter);
        hash.put("studyNextSteps", studyNextSteps);
        hash.put("studyChapterStyle", studyChapterStyle);
        hash.put("wordPosition", wordPosition);
        hash.put("isStudyAutoPlayOn", isStudyAutoPlayOn);
        hash.put("isBottonTextHidden", true);
        hash.put("wordBookMode", wordBookMode);
        
        hash.put("sendNyWordList", sendNyWordList);
        
        return hash;
    }
    
    /**
     * Copies the retained values back over the intent values when they exist. Numbers are read
     * through toString and parseInt; the booleans are cast directly.
     */
    private void restore() {
        Object object = getLastCustomNonConfigurationInstance();
        
        if (object != null) {
            HashMap<String, Object> hash = (HashMap<String, Object>) object;
            stage = Integer.parseInt(hash.get("stage").toString());
            chapter = Integer.parseInt(hash.get("chapter").toString());
            studyNextSteps = Integer.parseInt(hash.get("studyNextSteps").toString());
            studyChapterStyle = Integer.parseInt(hash.get("studyChapterStyle").toString());
            wordPosition = Integer.parseInt(hash.get("wordPosition").toString());
            isStudyAutoPlayOn = (Boolean) hash.get("isStudyAutoPlayOn");
            isBottonTextHidden = (Boolean) hash.get("isBottonTextHidden");
            wordBookMode = (Boolean) hash.get("wordBookMode");
            
            sendNyWordList = (ArrayList<int[]>) hash.get("sendNyWordList");
        }
    }
    
    /**
     * Cancels every pending sound, advance and blink step and blocks further sound, so no sequence
     * continues while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mHandler.removeCallbacks(playFirstWordRunnable);
        mHandler.removeCallbacks(playEngWordRunnable);
        mHandler.removeCallbacks(playKorWordRunnable);
        mHandler.removeCallbacks(updateNextWordRunnable);
        mHandler.removeCallbacks(blinkTextRunnable);

        isPlayOn = false;
    }
    
    // onResume에서 KeyguardManager를 통해 화면 켜짐 상태를 확인하고
    // ACTION_USER_PRESENT 이벤트를 받기 위해, BroadcastReceiver를 등록함
    // BroadcastReceiver를 이 액티비티 내에서만 등록되도록 서브 클래스 형태로 만듬
    private UnlockReceiver unlockReceiver;
    /**
     * Restarts the study display once the device is unlocked. Playback is allowed only if the
     * guide dialog is finished, and the receiver unregisters itself after the first unlock event.
     */
    private class UnlockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 안드로이드 디바이스가 lockscreen(keyguard)를 사용하는 경우에
            // lockscreen(keyguard) 해제 시 전달되는 ACTION_USER_PRESENT 이벤트.

            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

                // 가이드 다이얼로그가 표시되는 중.
                if (isGuideDialogFinished()) {
                    isPlayOn = true;
                }

                updateChapterStudyWord(false, 1);
                
                if (unlockReceiver != null) {
                    unregisterReceiver(unlockReceiver);
                    unlockReceiver = null;
                }
            }
        }
    }
    
    /**
     * Any leftover unlock receiver is removed first, so at most one is registered. If the keyguard
     * is not restricting input, playback resumes at once; otherwise waiting for
     * ACTION_USER_PRESENT delays playback until the device is unlocked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }
        
        KeyguardManager km = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        
        // 화면이 켜져있을 경우
        if (!km.inKeyguardRestrictedInputMode()) {

            // 가이드 다이얼로그가 표시되는 중.
            if (isGuideDialogFinished()) {
                isPlayOn = true;
            } else {
                isPlayOn = false;
            }

            updateChapterStudyWord(false, 1);
            
        } else { // 화면이 꺼져있는 경우
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            
            unlockReceiver = new UnlockReceiver();
            registerReceiver(unlockReceiver, filter);
        }
    }
    
    /**
     * Returns to the study menu. CLEAR_TOP with SINGLE_TOP reuses an existing menu instance and
     * closes the screens above it, and this screen finishes too.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StartStudyMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    
    /**
     * Cancels the timer and unregisters an unlock receiver that is still waiting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
        }
    }
    
    Timer timer = new Timer();
    
    /**
     * Draws the word first, which posts the first sound 500 ms later; setting isPlayOn right after
     * still lets that sound play, because the runnable reads the flag only when it runs.
     */
    @Override
    public void onFinishGuideDialog() {
        super.onFinishGuideDialog();
        updateChapterStudyWord(false, 1);
        isPlayOn = true;
    }
}
