/*
 * Runs a study screen that steps through a chapter's exam items one at a time, showing a prompt
 * text and an answer text and playing each item's sound. onCreate loads the style list, study
 * speed and word and exam lists from the DatabaseManager, picks a pair of text views by chapter
 * style, and wires the swipe, tap, auto-play and memo controls. updateChapterStudyExam draws the
 * item at examPosition and posts playExamRunnable; onCompletion then either reveals the answer and
 * plays again, or posts updateNextExamRunnable, or calls done at the last item. examPosition,
 * isStudyAutoPlayOn, isFirstPlay and isBottonTextHidden are shared by these paths and decide what
 * is shown and whether playback moves on.
 */
package com.jalnozo.app.vocatepsi.ChapterStudy;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ChapterStudy2Activity extends UIBottomBtnActivity {
    String TAG = "ChapterStudy2Activity";
    /**
     * Orientation captured in onCreate, 1 for landscape and 0 otherwise; updateChapterStudyExam
     * plays sound only while getOrientation() still equals it.
     */
    int isViewStart;
    /**
     * Result of getOrientation() in onCreate; compared with 0 to pick the wordGravity weight and
     * passed on to setBottomBtn.
     */
    int isLandscape;
    /**
     * Non-null only while waiting for the user to unlock the device; onResume, the receiver itself
     * and onDestroy unregister it.
     */
    private UnlockReceiver unlockReceiver;
    /**
     * Main-thread handler carrying the delayed playExamRunnable and updateNextExamRunnable;
     * onPause removes both so nothing plays or advances in the background.
     */
    Handler mHandler = new Handler();
    /*배경 그룹*/
    private LinearLayout studyBack;
    /*문제 타입 그룹*/
    private LinearLayout ekMain;
    /**
     * The ek pair is shown for style 3 and the ke pair for every other style; onCreate sets the
     * unused pair to GONE so it takes no space.
     */
    private LinearLayout ekSub;
    private LinearLayout keMain;
    private LinearLayout keSub;
    private LinearLayout studyNaviLinear;
    private LinearLayout studyNaviLinear2;
    /**
     * Its LinearLayout weight is set in onCreate from the chapter style and orientation.
     */
    private LinearLayout wordGravity;

    private int stage;//스테이지
    private int chapter;//챕터
    /**
     * Index into styleIndexList of the current step; done moves to studyNextSteps + 1 and treats
     * the step as last when that index would reach the list size.
     */
    private int studyNextSteps;//이동할 스텝
    /**
     * Style 3 puts getExamEng in the top text and getExamKor below; any other style puts
     * getExamKor on top, and the English answer below is filled for style 4 in
     * updateChapterStudyExam and for every non-3 style in onCompletion.
     */
    private int studyChapterStyle;//챕터 안에 문제  타입

    /**
     * Read as an index into both chapterExam and chapterWord, so the two lists are used as
     * parallel lists of the same length and order.
     */
    private int examPosition = 0;//문제 넘버(position)
    private TextView studyCahpterTitle;
    private TextView dayStudyStageTopText;//한국어 문제(보기) or 문제
    private TextView dayStudyStageBottomText;//영문 문제(문제) or 의미(사지선다)

    /**
     * When true, items are gathered from every stage and chapter pair in sendNyWordList, the home
     * button opens MyWordActivity, and finishing skips the status update.
     */
    private boolean wordBookMode = false;
    private ImageButton memo;
    private DatabaseManager dbManager;
    /**
     * Whether the current word is stored as memorized; setMemo sets it on each redraw and the memo
     * button flips it after writing the change.
     */
    private boolean isChecked;
    /**
     * Auto mode: the answer appears after the first sound and items advance on a timer. Manual
     * mode: the answer is covered until tapped, a tap on the screen replays the sound, and done
     * does nothing.
     */
    private boolean isStudyAutoPlayOn = true;
    /**
     * Read from the database: 0 gives studySp 2000 ms, 1 gives 1000 ms, any other value 500 ms of
     * pause before the next item.
     */
    private int speed;//학습 스피드
    private int studySp;
    private boolean isFirstPlay; //문제 처음 시작했을때 영문 문제(의미_를 플레이 하고 텍스트 보여지게 하기위해
    /**
     * Whether the answer text is covered; the manual-mode tap on the answer toggles it.
     */
    private boolean isBottonTextHidden;
    private ArrayList<Word> chapterWord = new ArrayList<Word>();
    private ArrayList<Exam> chapterExam = new ArrayList<Exam>();
    private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
    /**
     * Pairs of ints, index 0 a stage and index 1 a chapter, that select the items used in wordbook
     * mode.
     */
    private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();
    /**
     * Passed to setOpenMenu with its current value and then flipped, so each tap alternates the
     * menu state.
     */
    private boolean isMenuOpen;
    private Button menuLeft, menuRight;
    Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Orientation is taken before anything else so later redraws can tell whether the screen
        // has turned since creation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            isViewStart = 1;
        else
            isViewStart = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study2);
        ViewAttrUtil viewAttrUtil = new ViewAttrUtil(this);
        // Gives the home, auto-play and memo buttons a darker pressed state.
        viewAttrUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
        viewAttrUtil.applyDarkPressedState(findViewById(R.id.mode_study_auto_on), R.id.mode_study_auto_on);
        viewAttrUtil.applyDarkPressedState(findViewById(R.id.memo), R.id.memo);
        /*화면 방향을 받아와 레이아웃 비율 차이 둘때*/
        isLandscape = getOrientation();
        /*인텐트 값*/
        stage = getIntent().getIntExtra("stage", -1);
        chapter = getIntent().getIntExtra("chapter", -1);
        studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
        wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
        // Holds the stage and chapter pairs used in wordbook mode; getSerializableExtra returns
        // null when the extra is absent.
        sendNyWordList = (ArrayList<int[]>) getIntent().getSerializableExtra("sendNyWordList");

        /*스타일 리스트를 가져온다.*/
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        int styleNo = dbManager.getSelectStyleNo();
        styleIndexList = dbManager.queryStyleIndexByStyleNo(styleNo);
        speed = dbManager.getStudySpeed();//학습 스피드 가져오기
        dbManager.closeContentsDB();
        /*스타일 리스트를 가져오고 선택된 idx에 맞는 스타일을 확인한다*/
        studyChapterStyle = styleIndexList.get(studyNextSteps).getStyleIndex();
        /*단어 가져오기 */
        setWordList(wordBookMode);
        //문제 그룹
        ekMain = (LinearLayout) findViewById(R.id.ek_main);
        ekSub = (LinearLayout) findViewById(R.id.ek_sub);
        keMain = (LinearLayout) findViewById(R.id.ke_main);
        keSub = (LinearLayout) findViewById(R.id.ke_sub);
        wordGravity = (LinearLayout) findViewById(R.id.wordGravity);
        // For style 3 the word area weight is 1.3 in portrait and 1.5 otherwise; for other styles
        // it is 2 in portrait and 1.5 otherwise.
        if (studyChapterStyle == 3) {
            ekMain.setVisibility(View.VISIBLE);
            ekSub.setVisibility(View.VISIBLE);
            keMain.setVisibility(View.GONE);
            keSub.setVisibility(View.GONE);
            dayStudyStageTopText = (TextView) findViewById(R.id.study_stage_top_text);
            // Theme 0 uses gray study text and every other theme white text.
            if (CustomTheme.themeIndex == 0) {
                dayStudyStageTopText.setTextColor(getResources().getColor(R.color.study_gray_text));
            } else {
                dayStudyStageTopText.setTextColor(getResources().getColor(R.color.white_text));
            }
            dayStudyStageBottomText = (TextView) findViewById(R.id.study_stage_bottom_text);
            if (isLandscape == 0) {
                ((LinearLayout.LayoutParams) wordGravity.getLayoutParams()).weight = 1.3f;
            } else {
                ((LinearLayout.LayoutParams) wordGravity.getLayoutParams()).weight = 1.5f;
            }
        } else {
            ekMain.setVisibility(View.GONE);
            ekSub.setVisibility(View.GONE);
            keMain.setVisibility(View.VISIBLE);
            keSub.setVisibility(View.VISIBLE);
            dayStudyStageTopText = (TextView) findViewById(R.id.study_stage_top_text_ke);
            dayStudyStageBottomText = (TextView) findViewById(R.id.study_stage_bottom_text_ke);
            if (CustomTheme.themeIndex == 0) {
                dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.study_gray_text));
            } else {
                dayStudyStageBottomText.setTextColor(getResources().getColor(R.color.white_text));
            }
            if (isLandscape == 0) {
                ((LinearLayout.LayoutParams) wordGravity.getLayoutParams()).weight = 2f;
            } else {
                ((LinearLayout.LayoutParams) wordGravity.getLayoutParams()).weight = 1.5f;
            }
        }
        //공부 그룹 레이아웃
        studyBack = (LinearLayout) findViewById(R.id.study_main_layout);
        // For any theme other than 0 the study layout's background is made transparent.
        if (CustomTheme.themeIndex != 0) {
            studyBack.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        studyCahpterTitle = (TextView) findViewById(R.id.study_chpater_title);
        Button home = (Button) findViewById(R.id.home);
        // Outside wordbook mode home acts as back and returns to StartStudyMenuActivity; in
        // wordbook mode it opens MyWordActivity without finishing this screen.
        if (wordBookMode == false) {
            home.setBackgroundResource(R.drawable.navi_stage);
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
                    Intent intent = new Intent(ChapterStudy2Activity.this, MyWordActivity.class);
                    startActivity(intent);
                }
            });
        }
        memo = (ImageButton) findViewById(R.id.memo);
        studyNaviLinear = (LinearLayout) findViewById(R.id.studyNaviLinear);
        studyNaviLinear2 = (LinearLayout) findViewById(R.id.studyNaviLinear2);
        menuLeft = (Button) findViewById(R.id.menuLeft);
        menuRight = (Button) findViewById(R.id.menuRight);
        /*리스타트 했는지 확인*/
        restore();

        if (wordBookMode == false) {
            // Builds the step navigation buttons; only wordbook mode passes sendNyWordList, the
            // other call passes null.
            setBottomBtn(ChapterStudy2Activity.this, (HorizontalScrollView) findViewById(R.id.scrollView), menuLeft, menuRight, stage, chapter, styleIndexList, null, studyNextSteps, isLandscape, wordBookMode, null);
        } else {
            setBottomBtn(ChapterStudy2Activity.this, (HorizontalScrollView) findViewById(R.id.scrollView), menuLeft, menuRight, stage, chapter, styleIndexList, null, studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
        }
        /*
       하단버튼
        * */
        final Button modeAutoOn = (Button) findViewById(R.id.mode_study_auto_on);
        // Shows the pause icon because auto-play starts on.
        modeAutoOn.setBackgroundResource(R.drawable.navi_pause);
        modeAutoOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning auto-play off covers the answer and clears isFirstPlay so the next sound
                // completion will not reveal it; turning it on uncovers the answer.
                if (isStudyAutoPlayOn) {
                    isStudyAutoPlayOn = false;
                    isBottonTextHidden = true;
                    isFirstPlay = false;
                    modeAutoOn.setBackgroundResource(R.drawable.navi_play);
                } else {
                    isStudyAutoPlayOn = true;
                    isBottonTextHidden = false;
                    modeAutoOn.setBackgroundResource(R.drawable.navi_pause);
                }
                AudioUtil.stopMediaSources();
                // Stops any current sound and redraws without animation, which applies the new
                // covered or shown state and schedules the sound again.
                updateChapterStudyExam(false, 1);
            }
        });
        //드래그 셋팅
        findViewById(R.id.study_main_layout).setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records where a touch starts so ACTION_UP can tell a swipe from a tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float endX = event.getX();
                    float disX = endX - startX;
                    // Movement over 50 px counts as a swipe. Example: down at x 300, up at x 220
                    // gives disX -80, a leftward swipe to the next item; up at 320 gives 20, a
                    // tap.
                    if (Math.abs(disX) > 50) {//싱글터치가 아닌 스와이프 터치를 할경우
                        if (disX < 0) {//오른손 슬슬라이드 함으로 디음 문제로 이동(키패드 같은경우)
                            // Cancels a pending auto-advance so a swipe and the timer cannot both
                            // move forward.
                            mHandler.removeCallbacks(updateNextExamRunnable);
                            if (chapterExam.size() - 1 > examPosition) {
                                isBottonTextHidden = true;
                                examPosition++;
                                updateChapterStudyExam(true, 1);//다음 문제 그림과 사운드 재생
                                if ((examPosition >= i_nextmove) && isStudyAutoPlayOn == true) {//모든 파일 다 들은 마지막 문제
                                    setNextMove(ChapterStudy2Activity.this, stage, chapter, studyNextSteps + 1);
                                }
                            } else {//완료 될때
                                // Swiping past the last item calls done, which returns at once in
                                // manual mode.
                                done();
                            }
                        } else {//앞으로 돌아가기(키패드 같은경우)
                            // A backward swipe on the first item is ignored, keeping examPosition
                            // at 0 or above.
                            if (examPosition > 0) {
                                isBottonTextHidden = true;
                                examPosition--;
                                updateChapterStudyExam(true, 0);//이전 문제로 돌아가는 애니메이션 발생
                            }
                        }
                    } else {//자동 모드가 아닐 때는 어느 곳을 눌러도 사운드가 나오게 한다.
                        // In manual mode any short tap stops current audio and replays the current
                        // item's sound.
                        if (isStudyAutoPlayOn == false) {
                            AudioUtil.stopMediaSources();
                            if (studyChapterStyle == 3) {
                                playSpeech(chapterExam.get(examPosition).getSound());
                            } else {
                                playSpeech(chapterExam.get(examPosition).getSound());
                            }
                        }
                    }
                }
                // Returning true consumes ACTION_DOWN, which is what lets this listener receive
                // the matching ACTION_UP.
                return true;
            }
        });
        //암기하기 체크 박스 온클릭
        memo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The memo button acts on the word at the same index as the item on screen.
                int exam_no = examPosition;
                WordControl wordControl = chapterWord.get(exam_no);
                dbManager = (DatabaseManager) getApplication();
                dbManager.openContentDB();
                if (isChecked == false) {
                    // updateMemo with 1 stores the word, with 0 removes it; setMemo uses 2 to ask
                    // whether it is stored.
                    dbManager.updateMemo(1, wordControl);
                    // A count of 1 or less after saving means this is the first saved word, so the
                    // first-memory flag is set and a one-time notice is shown.
                    if (dbManager.getMyWordCount() <= 1) {
                        dbManager.setFirstMemory(true);
                        String message = getString(R.string.myword_save);
                        AlertDialog.Builder saveWorld = new AlertDialog.Builder(ChapterStudy2Activity.this).setMessage(message).setPositiveButton("OK", null);
                        saveWorld.show();
                    }
                    memo.setImageResource(R.drawable.sel_wordbook);
                } else {
                    dbManager.updateMemo(0, wordControl);
                    memo.setImageResource(R.drawable.sel_wordbook_off);
                }
                dbManager.closeContentsDB();
                // Flipped after the database write so the next tap does the opposite action.
                isChecked = !isChecked;
            }
        });

        // Only in manual mode does tapping the answer toggle between the answer text and a themed
        // cover box.
        dayStudyStageBottomText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStudyAutoPlayOn) {//자동모드가 아닐때만 작동되게 한다.
                    if (isBottonTextHidden) {
                        dayStudyStageBottomText.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        if (studyChapterStyle == 3)
                            dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(examPosition).getExamKor())));
                        else if (studyChapterStyle == 4) {
                            dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(examPosition).getExamEng())));
                            // Answers longer than 100 characters use the smaller font; for example
                            // a 120-character answer gets study_exam_mainSmall_fontSize.
                            if (chapterExam.get(examPosition).getExamEng().length() > 100) {
                                dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_mainSmall_fontSize));
                            } else {
                                dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_main_fontSize));
                            }
                        }
                    } else {
                        // Themes 0, 1 and 2 each pick their own cover drawable, with the _kor
                        // variants for non-3 styles; any other theme value leaves the background
                        // as it was.
                        if (studyChapterStyle == 3) {
                            if (CustomTheme.themeIndex == 0) {
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_exam);
                            } else if (CustomTheme.themeIndex == 1) {
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_exam);
                            } else if (CustomTheme.themeIndex == 2) {
                                dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_exam);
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
                        dayStudyStageBottomText.setText("");
                    }
                    isBottonTextHidden = !isBottonTextHidden;
                }
            }
        });
        // Playback waits on the guide dialog: playExamRunnable checks isGuideDialogFinished, and
        // onFinishGuideDialog redraws once it closes.
        initGuideDialog(examPosition);
    }

    /*================================================================
    각종 설정
   ================================================================*/
    //다음 문제 그림과 사운드 재생
    private void updateChapterStudyExam(boolean aniNSound, int aniMode) {
        //mode :Animation mode 0=right;1=left;
        int exam_no = examPosition;
        // Redraws the item at examPosition. aniNSound adds a slide animation, with aniMode 0 using
        // push_right_in for going back and any other value push_left_in. setMemo first refreshes
        // the memo icon using the exam's number.
        setMemo(exam_no, chapterExam.get(exam_no).getNo());
        //문제 셋팅
        if (studyChapterStyle == 3) {
            // Stored text goes through replaceTextToHtmlText with the "|" marker and then
            // Html.fromHtml, so it is rendered as styled text.
            dayStudyStageTopText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(examPosition).getExamEng())));
            if (chapterExam.get(examPosition).getExamEng().length() > 100) {
                dayStudyStageTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_mainSmall_fontSize));
            } else {
                dayStudyStageTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_main_fontSize));
            }
        } else {
            dayStudyStageTopText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(examPosition).getExamKor())));
        }
        if (CustomTheme.themeIndex == 0) {
            dayStudyStageTopText.setTextColor(getResources().getColor(R.color.study_gray_text));
        } else {
            dayStudyStageTopText.setTextColor(getResources().getColor(R.color.white_text));
        }
        //보기 셋팅
        if (isStudyAutoPlayOn) {
            // In auto mode the answer is written out here but made INVISIBLE further down until
            // the first sound completes.
            dayStudyStageBottomText.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (studyChapterStyle == 3) {
                dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(examPosition).getExamKor())));
            } else if (studyChapterStyle == 4) {
                dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(examPosition).getExamEng())));
                if (chapterExam.get(examPosition).getExamEng().length() > 100) {
                    dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_mainSmall_fontSize));
                } else {
                    dayStudyStageBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.study_exam_main_fontSize));
                }
            }
        } else {
            // In manual mode the answer is cleared and covered with the theme's box until the user
            // taps it.
            if (studyChapterStyle == 3) {
                if (CustomTheme.themeIndex == 0) {
                    dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_exam);
                } else if (CustomTheme.themeIndex == 1) {
                    dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_bl_exam);
                } else if (CustomTheme.themeIndex == 2) {
                    dayStudyStageBottomText.setBackgroundResource(R.drawable.study_hidebox_gr_exam);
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
            dayStudyStageBottomText.setText("");
        }

        Animation ani, ani2;
        // Callers pass false for resume, guide close and mode toggles, so only navigation between
        // items animates.
        if (aniNSound) {
            ani = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            ani2 = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
            switch (aniMode) {
                case 0:
                    studyBack.startAnimation(ani2);
                    break;
                default:
                    studyBack.startAnimation(ani);
                    break;
            }
        }
        //자동모드가 아닐때는 텍스트를 바로 보여주게 한다.
        if (isStudyAutoPlayOn) {
            // With isFirstPlay set, the next onCompletion reveals the answer and plays the sound
            // again instead of advancing, so each auto-mode item is heard twice.
            isFirstPlay = true; //자동모드면 시작 사운드때는 시작 텍스트 숨기게 해야함
            dayStudyStageBottomText.setVisibility(View.INVISIBLE);
        } else {
            dayStudyStageBottomText.setVisibility(View.VISIBLE);
        }

        /*방향이 맞게 되었을때 플레이 하기*/
        if (isViewStart == getOrientation()) {
            AudioUtil.stopMediaSources();
            mHandler.postDelayed(playExamRunnable, 500);
        }

        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        // The screen title is the name stored for the current style index.
        String styleTitle = dbManager.queryStyleTitleByStyleIndex(studyChapterStyle);
        dbManager.closeContentsDB();

        // Example: examPosition 2 of 10 items sets i_nextmove to 10 and the title to "Title
        // (3/10)".
        i_nextmove = chapterExam.size();
        studyCahpterTitle.setText(styleTitle + " (" + (examPosition + 1) + "/" + chapterExam.size() + ")");
    }

    //체크 박스 클릭시 디비 인식이 되었는지 아닌지 고려해서 셋팅
    private void setMemo(int exam_no, int no) {
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        WordControl wordControl = chapterWord.get(exam_no);
        // The word object kept in chapterWord is given the exam's number before the query, so
        // lookup and later memo updates use that number.
        wordControl.setNo(no);
        // Mode 2 returns whether the word is stored, which drives both isChecked and the icon.
        isChecked = dbManager.updateMemo(2, wordControl);
        dbManager.closeContentsDB();
        if (isChecked) {//외운 단어일 경우
            memo.setImageResource(R.drawable.sel_wordbook);
        } else {
            memo.setImageResource(R.drawable.sel_wordbook_off);
        }
    }

    /*================================================================
      각종 excute
     ================================================================*/

    //onCompletion//다음으로 넘기기 등등을 담당
    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Called when a sound finishes; what follows depends on whether this was the first play of
        // the item.
        AudioUtil.stopMediaSources();
        // First play done: the answer is uncovered and, in auto mode, shown and played again after
        // 500 ms.
        if (isFirstPlay) {
            isFirstPlay = false;
            //텍스트 보여지게 하기
            dayStudyStageBottomText.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (studyChapterStyle == 3)
                dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(examPosition).getExamKor())));
            else {
                dayStudyStageBottomText.setText(Html.fromHtml(replaceTextToHtmlText("|", chapterExam.get(examPosition).getExamEng())));
            }
            //자동모드일 때만 다음 텍스트 보여지게 하기
            if (isStudyAutoPlayOn) {
                dayStudyStageBottomText.setVisibility(View.VISIBLE);
                mHandler.postDelayed(playExamRunnable, 500);
            }
        } else {
            // Example: with 10 items, positions 0 to 8 schedule the next item and position 9 calls
            // done.
            if (chapterExam.size() - 1 > examPosition) {//문제의 마지막이 아닐때
                if (speed == 0) {
                    studySp = 2000;
                } else if (speed == 1) {
                    studySp = 1000;
                } else {
                    studySp = 500;
                }
                // In manual mode nothing is scheduled, so the user moves on by swiping.
                if (isStudyAutoPlayOn) {
                    mHandler.postDelayed(updateNextExamRunnable, studySp);
                }
            } else {
                done();
            }
        }
    }

    /**
     * Set to the item count on every redraw and compared with examPosition in the swipe handler.
     */
    int i_nextmove = 0;
    /**
     * Plays the current exam's sound only when isGuideDialogFinished() returns true.
     */
    private Runnable playExamRunnable = new Runnable() {
        @Override
        public void run() {
            if (isGuideDialogFinished()) {
                playSpeech(chapterExam.get(examPosition).getSound());
            }
        }
    };

    /**
     * Increments without a bound check; it is posted only from onCompletion when the item is not
     * the last, and is removed on swipe and on pause.
     */
    private Runnable updateNextExamRunnable = new Runnable() {
        @Override
        public void run() {
            examPosition++;
            //다음 문제 그림과 사운드 재생, 왼쪽에서 오른쪽으로 상항이동 애니메이션 발생
            updateChapterStudyExam(true, 1);
        }
    };

    /**
     * Ends the current step. Manual mode returns at once. If another style step follows,
     * setNextMove or setWordbookModeNextMove opens step studyNextSteps + 1; otherwise
     * FinishStudyActivity opens, after the chapter's status is set to 2 outside wordbook mode.
     * Example: 3 steps and studyNextSteps 2 gives 3 > 3 false, so the chapter finishes.
     */
    public void done() {
        if (!isStudyAutoPlayOn) {
            return;
        }
        if (styleIndexList.size() > studyNextSteps + 1) {//마지막 스텝 마지막 문제가 아닐 경우,(묵자풀기같은형식을 말함)
            if (wordBookMode == false) {
                setNextMove(ChapterStudy2Activity.this, stage, chapter, studyNextSteps + 1);
            } else {
                setWordbookModeNextMove(ChapterStudy2Activity.this, studyNextSteps + 1, sendNyWordList);
            }
        } else {//마지막 스텝 마지막 문제일 경우(묵자풀기같은형식을 말함)
            if (wordBookMode == false) {
                dbManager = (DatabaseManager) getApplication();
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
                Intent intent = new Intent(this, FinishStudyActivity.class);
                intent.putExtra("chapter", chapter);
                intent.putExtra("stage", stage);
                intent.putExtra("wordBookMode", wordBookMode);
                intent.putExtra("sendNyWordList", sendNyWordList);
                startActivity(intent);
            }
        }
    }

    //하위 메뉴 열기 버튼
    public void goButtomMenu(View v) {
        // setOpenMenu gets the state before the flip.
        setOpenMenu(studyNaviLinear, studyNaviLinear2, isMenuOpen);
        isMenuOpen = !isMenuOpen;
    }

    //워드 리스트 가져오기
    public void setWordList(boolean wordBookMode) {
        // Outside wordbook mode the lists are replaced by one stage and chapter's items. In
        // wordbook mode each pair's items are appended in list order; for example pairs (1,2) then
        // (1,3) give chapter 2's items followed by chapter 3's.
        if (wordBookMode == false) {
            dbManager = (DatabaseManager) getApplication();
            dbManager.openContentDB();
            chapterWord = dbManager.queryWordSetByChapterAndStage(stage, chapter, wordBookMode);
            chapterExam = dbManager.queryExamSetByChapterAndStage(stage, chapter, wordBookMode);
            dbManager.closeContentsDB();
        } else {
            dbManager = (DatabaseManager) getApplication();
            dbManager.openContentDB();
            for (int i = 0; i < sendNyWordList.size(); i++) {
                int[] sendWordInt = sendNyWordList.get(i);
                int tempStage = sendWordInt[0];
                int tempChapyer = sendWordInt[1];
                ArrayList<Word> tempWord = dbManager.queryWordSetByChapterAndStage(tempStage, tempChapyer, wordBookMode);
                ArrayList<Exam> tempExam = dbManager.queryExamSetByChapterAndStage(tempStage, tempChapyer, wordBookMode);
                chapterWord.addAll(tempWord);
                chapterExam.addAll(tempExam);
            }
            dbManager.closeContentsDB();
        }
    }

    //인스턴스 클래스에 담기 : 데이터
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Kept across a configuration change and read back by restore; isBottonTextHidden is
        // always stored as true.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("stage", stage);
        data.put("chapter", chapter);
        data.put("studyNextSteps", studyNextSteps);
        data.put("studyChapterStyle", studyChapterStyle);
        data.put("examPosition", examPosition);
        data.put("isStudyAutoPlayOn", isStudyAutoPlayOn);
        data.put("isBottonTextHidden", true);
        data.put("wordBookMode", wordBookMode);
        data.put("sendNyWordList", sendNyWordList);
        return data;
    }

    //재 시작일때 초기화
    private void restore() {
        // Null on a normal start, so fields keep their intent values; ints are read back through
        // toString and parseInt.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained != null) {
            HashMap<String, Object> data = (HashMap<String, Object>) retained;
            stage = Integer.parseInt(data.get("stage").toString());
            chapter = Integer.parseInt(data.get("chapter").toString());
            studyNextSteps = Integer.parseInt(data.get("studyNextSteps").toString());
            studyChapterStyle = Integer.parseInt(data.get("studyChapterStyle").toString());
            examPosition = Integer.parseInt(data.get("examPosition").toString());
            isStudyAutoPlayOn = (Boolean) data.get("isStudyAutoPlayOn");
            isBottonTextHidden = (Boolean) data.get("isBottonTextHidden");
            wordBookMode = (Boolean) data.get("wordBookMode");
            sendNyWordList = (ArrayList<int[]>) data.get("sendNyWordList");
        }
    }


    /*생명순환주기*/
    @Override
    protected void onPause() {
        // Cancels pending playback and auto-advance so nothing runs while the screen is paused.
        super.onPause();
        mHandler.removeCallbacks(playExamRunnable);
        mHandler.removeCallbacks(updateNextExamRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any receiver left from an earlier resume before checking the lock state again.
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // While the lock screen is up, drawing and sound wait for ACTION_USER_PRESENT; otherwise
        // the current item is drawn and played now.
        boolean locked = km.inKeyguardRestrictedInputMode();
        if (locked) { //락 상태인 경우 유저가 락해제 할때 까지 기다린다.
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            unlockReceiver = new UnlockReceiver();
            registerReceiver(unlockReceiver, filter);
        } else {
            updateChapterStudyExam(false, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing StartStudyMenuActivity, removing
        // activities above it, and this screen finishes.
        Intent intent = new Intent(this, StartStudyMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer and unregisters a receiver still waiting for unlock.
        timer.cancel();
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
        }
    }

    //가이드 팝업 이벤트 
    @Override
    public void onFinishGuideDialog() {
        // Redraws once the guide closes so playExamRunnable's guide check now passes and the sound
        // plays.
        super.onFinishGuideDialog();
        updateChapterStudyExam(false, 1);
    }

    /**
     * Listens for the user unlocking the device, then draws and plays the current item and
     * unregisters itself so it fires once.
     */
    private class UnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                updateChapterStudyExam(false, 1);
                if (unlockReceiver != null) {
                    unregisterReceiver(unlockReceiver);
                    unlockReceiver = null;
                }
            }
        }
    }
}
