/*
 * Runs a dictation quiz: test items are loaded from the database, either for one stage and chapter
 * or for every stage and chapter pair in a word-book list, and put into random order. Each item's
 * example sentence is shown with the word between its first two '|' characters replaced by an
 * inserted text field. When the user presses Done, the answer is graded, the correct word is
 * shown, and after a delay the next item is built. After the last item, done() opens the next
 * study step, the finish screen or the final result screen. testIdx, testList, answerText and
 * answerMark are shared by the quiz builder, the editor callback and the delayed runnables, so
 * they must stay in step.
 */
package com.jalnozo.app.vocatepsi.TestStudy;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.Ui.insertedittext.OnInsertEditTextGlobalLayoutListener;
import com.jalnozo.app.vocatepsi.Ui.insertedittext.OnInsertEditTextSetListener;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.app.vocatepsi.db.dataset.TestSet;
import com.jalnozo.app.vocatepsi.util.AudioUtil;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Implements OnGlobalLayoutListener so that after rotation the quiz can be rebuilt once the new
 * layout is measured: onConfigurationChanged registers it and onGlobalLayout removes it again.
 */
public class TestStudy3Activity extends UIBottomBtnActivity implements ViewTreeObserver.OnGlobalLayoutListener  { // 받아쓰기
    private DatabaseManager dbManager;
    private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
    private ArrayList<TestSet> testList = new ArrayList<TestSet>();
    /**
     * Filled by setRandomListKey with items drawn one by one from testList; onCreate then clones
     * it back into testList.
     */
    private ArrayList<TestSet> randKeyList = new ArrayList<TestSet>();
    /**
     * Each wrong answer is appended here as {stage, chapter, no} of the failed item.
     */
    private ArrayList<int[]> listB = new ArrayList<int[]>();
    /**
     * Read from the intent; in each int[] entry 0 is a stage and entry 1 a chapter, used by
     * dbUpdate and passed on to the next screens.
     */
    private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>(); // 나만의 단어장 보내고 받는 리스트

    TextView title;
    TextView question;
    EditText answerText; // 정답 입력폼
    ImageView answerMark; // 정답체크 이미지

    /**
     * Index into testList for the item on screen; set back to 0 after the last item is graded.
     */
    private int testIdx;              // 테스트 문항 카운트
    private int randomKey;            // 문항별 한번만 랜덤처리
    private int studyChapterStyle;    // 현재 진행 단계의 스타일 인덱스
    LinearLayout linear01;
    LinearLayout linear02;            // 정답 표시 영역
    LinearLayout head, menu;
    LinearLayout studyNaviLinear;
    LinearLayout studyNaviLinear2;
    Button menuLeft, menuRight;

    /**
     * sentence holds the displayed example text; word is the text between its first two '|'
     * characters, or "" when there are fewer than two.
     */
    String sentence;
    String word;

    private int stage;                // 스테이지
    private int chapter;              // 챕터
    private int isLandscape;          // 가로세로 값 0 세로 1 가로
    private boolean isMenuOpen;       // 하단버튼 활성화 여부
    LinearLayout dictationAnswerbg; //받아쓰기 > 일때 테스트 이후 정답 보여주는 배경
    LinearLayout speakerLand, speakerPort; // 가로 세로 스피커 static
    private boolean finalMode; // 최종테스트 체크
    LinearLayout studyBack; // 스터디 화면

    TextView wrightAnswerText1,  wrightAnswerText2; // 받아쓰기 영문, 한글
    private boolean wordBookMode = false;
    private int finalStyle;      // 최종테스트 스타일
    /**
     * maxCount is recomputed from testList.size() each time setQuizSetting runs.
     */
    private int maxCount;        // 전체 문제 갯수
    private int answerCount;     // 정답 갯수
    private int studyNextSteps;  // 진행 테스트

    /**
     * Chooses the pause before the next item: 0 gives 2000 ms, 1 gives 1000 ms, any other value
     * 500 ms.
     */
    int testSpeed; // 문제풀이 스피드

    /**
     * Created on the thread that builds the activity, the main thread, so the posted keyBoardSet
     * and nextQuizSpeed runnables touch views on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Order matters here: requestWindowFeature must come before setContentView, and dbUpdate must
     * fill styleIndexList and testList before they are indexed and shuffled below.
     */
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.test3);

        ViewAttrUtil viewutil = new ViewAttrUtil(this);
        viewutil.applyDarkPressedState(findViewById(R.id.home) ,R.id.home);
        viewutil.applyDarkPressedState(findViewById(R.id.mode_study_auto_on), R.id.mode_study_auto_on);
        viewutil.applyDarkPressedState(findViewById(R.id.speakerLand), R.id.speakerLand);
        viewutil.applyDarkPressedState(findViewById(R.id.speakerPort), R.id.speakerPort);


        // 0 means portrait and 1 landscape, and the value picks which speaker button
        // setOrientation shows.
        isLandscape = getOrientation();

        linear01						=	(LinearLayout)	findViewById(R.id.linear01);

        linear02						=	(LinearLayout)	findViewById(R.id.linear02);

        // 받아쓰기 작업
        dictationAnswerbg				=	(LinearLayout)	findViewById(R.id.dictation_answerbg);
        wrightAnswerText1               =   (TextView)       findViewById(R.id.wrightAnswerText1);
        wrightAnswerText2               =   (TextView)       findViewById(R.id.wrightAnswerText2);
        // The answer area stays hidden until an answer is graded.
        linear02.setVisibility(View.INVISIBLE);

        // 스피커
        speakerLand						=	(LinearLayout)	findViewById(R.id.speakerLand);
        speakerPort						=	(LinearLayout)	findViewById(R.id.speakerPort);

        Button btnSpeakerL    			= 	(Button)		findViewById(R.id.speakerL);
        btnSpeakerL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSound();

            }
        });

        Button btnSpeakerP    			= 	(Button)		findViewById(R.id.speakerP);
        btnSpeakerP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSound();
            }
        });


        head							= 	(LinearLayout)	findViewById(R.id.head);  // 타이틀 백그라운드
        menu							=	(LinearLayout)	findViewById(R.id.menu); // 맨하단 메뉴 백그라운드
        question 						= 	(TextView) 		findViewById(R.id.question);
        title 		 					= 	(TextView)		findViewById(R.id.study_chpater_title);

        studyBack    					= 	(LinearLayout)	findViewById(R.id.study_main_layout);
        // Any theme other than index 0 gets a transparent study background.
        if(CustomTheme.themeIndex != 0)
            studyBack.setBackgroundDrawable(new ColorDrawable(0));

        // Missing extras fall back to false, 0 or -1; sendNyWordList may be null when it is not
        // sent, and dbUpdate reads it only in word-book mode.
        wordBookMode 	= getIntent().getBooleanExtra("wordBookMode", false);
        sendNyWordList 	= (ArrayList<int[]>) getIntent().getSerializableExtra("sendNyWordList");
        studyNextSteps 	= getIntent().getIntExtra("studyNextSteps", 0);
        stage 			= getIntent().getIntExtra("stage", -1);
        chapter 		= getIntent().getIntExtra("chapter", -1);
        finalMode 		= getIntent().getBooleanExtra("finalMode", false);
        finalStyle		= getIntent().getIntExtra("finalStyle", -1);
        // Fills testList, styleIndexList and testSpeed, which the lines below depend on.
        dbUpdate();

        // 챕터분리
        studyChapterStyle	=	styleIndexList.get(studyNextSteps).getStyleIndex();
        // 상단 메뉴
        Button headBtn1 				= 	(Button)		findViewById(R.id.home);
        // 나만의 단어장 상단 메뉴 셋팅
        if(wordBookMode == false) {
            // Outside word-book mode the home button hides the keyboard and goes back to the study
            // menu through onBackPressed.
            headBtn1.setBackgroundResource(R.drawable.navi_stage);
            headBtn1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ButtonSound();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(answerText.getWindowToken(), 0);
                    onBackPressed();
                }
            });
        }
        else {
            // In word-book mode the same button opens MyWordActivity without finishing this
            // screen.
            headBtn1.setBackgroundResource(R.drawable.navi_word);
            headBtn1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ButtonSound();
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(answerText.getWindowToken(), 0);
                    Intent wordList = new Intent(TestStudy3Activity.this, MyWordActivity.class);
                    startActivity(wordList);
                }
            });
        }
        // 상단 메뉴2
        Button headBtn2 				 = 	(Button)		findViewById(R.id.mode_study_auto_on);
        // Outside a final test this button toggles the bottom step menu; in a final test it is
        // removed from the layout.
        if(finalMode == false) {
            headBtn2.setBackgroundResource(R.drawable.navi_menu);
            headBtn2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InputMethodManager imm3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm3.hideSoftInputFromWindow(answerText.getWindowToken(), 0);
                    goButtomMenu();

                }
            });
        }
        else {

           headBtn2.setVisibility(View.GONE);
        }
        // 나만의 단어장 하단 버튼 메뉴 셋팅
        studyNaviLinear = (LinearLayout) findViewById(R.id.studyNaviLinear);
        // The step navigation stays hidden until goButtomMenu opens it.
        studyNaviLinear.setVisibility(View.GONE); // 처음 들어오면 숨기기
        studyNaviLinear2 = (LinearLayout) findViewById(R.id.studyNaviLinear2);
        menuLeft = (Button) findViewById(R.id.menuLeft);
        menuRight = (Button) findViewById(R.id.menuRight);
        // Shows the speaker for the current orientation and, outside final mode, builds the bottom
        // buttons.
        setOrientation(isLandscape);  // 횡종 체크


        // setRandomListKey removes every element from testList while building randKeyList, so the
        // clone puts the shuffled items back; testList must hold at least one item here.
        setRandomListKey(testList.size(), testList);
        testList = (ArrayList<TestSet>) randKeyList.clone();
        // After the activity is recreated, the text field is looked up as the child view with id 1
        // inside blankText.
        if(savedInstanceState != null) {
            answerText = (EditText) ((ViewGroup) findViewById(R.id.blankText)).findViewById(1);
        }

        // 최종테스트 버튼 지우기
        if(finalMode == true) {

            // A final test has no step menu, so the bottom bar is hidden.
            menu.setVisibility(View.GONE);
        }
        else {

            setBottomBtn(this,(HorizontalScrollView)findViewById(R.id.scrollView), menuLeft, menuRight,stage,chapter,styleIndexList, null, studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
        }

        // The first item is built without the slide animation, and the guide dialog is started for
        // the current index.
        setQuizSetting(false);
        initGuideDialog(testIdx);
    }

    /**
     * Opens the content database, loads the items, the style steps and the speed setting, then
     * closes it. In final mode the items are shuffled here and shuffled again later by
     * setRandomListKey.
     */
    public void dbUpdate() {

        dbManager = (DatabaseManager)getApplicationContext();
        dbManager.openContentDB();

        if(wordBookMode == false) { // 나만의 단어장 모드 아닐때
            testList 			 =  dbManager.queryTestWord(finalMode, wordBookMode, stage, chapter);
            if(finalMode){
                Collections.shuffle(testList);
            }
        }
        else { // 나만의 단어장 모드일때

            // Word-book mode appends the items of each stage and chapter pair in list order; an
            // empty list leaves testList empty.
            for(int i=0; i<sendNyWordList.size(); i++) {
                int[] sendNy = sendNyWordList.get(i);
                int stageNy = sendNy[0], chapterNy = sendNy[1];
                ArrayList<TestSet> getTestList =  dbManager.queryTestWord(finalMode, wordBookMode, stageNy, chapterNy);
                testList.addAll(getTestList);
            }
        }

        // The selected style number gives the ordered list of test steps, and studyNextSteps
        // indexes into it.
        int style				 =  dbManager.getSelectStyleNo();
        styleIndexList 			 =	dbManager.queryStyleIndexByStyleNo(style);
        testSpeed				 = 	dbManager.getTestSpeed();
        dbManager.closeContentsDB();
    }

    // 테스트 래인덤 처리
    private void setRandomListKey(int buttonMax, ArrayList<TestSet> lists){
        // For each of the buttonMax draws, one random remaining index is moved from lists to
        // randKeyList. For example, with [A,B,C] a draw of 1 moves B, leaving [A,C]; the last
        // element is taken at index 0 without drawing.
        randKeyList = new ArrayList<TestSet>();
        long seed = System.currentTimeMillis();
        Random rand = new Random(seed);
        for(int i=0; buttonMax>i; i++) {
            int idx = 0;
            if(lists.size()==1) {
                idx = 0;
            }
            else {
                idx =  rand.nextInt(lists.size());
            }
            randKeyList.add(lists.get(idx));
            lists.remove(idx);
        }
        // nextInt needs a positive bound, so at least one item must have been moved.
        randomKey = rand.nextInt(randKeyList.size());
    }

    /**
     * Sets the title with a counter, such as "(1/10)" for testIdx 0 of 10 items, then builds the
     * question through setQuiz.
     */
    private void setQuizSetting(boolean aniNSound){
        dbManager = (DatabaseManager)getApplicationContext();
        dbManager.openContentDB();
        maxCount 			= testList.size();  // 총문제수
        // 타이틀 표시
        if(finalMode==true) {
            int style =  finalStyle;
            dbManager.queryStyleTitleByStyleIndex(style);
            String testMsg 			= " ("+(testIdx + 1)+"/"+maxCount+")";
            // In a final test the title is the stage number followed by the final-test title
            // string and the counter.
            title.setText(String.format("%d%s%s", stage, getString(R.string.final_text_title), testMsg));
        } else {
            int style = styleIndexList.get(studyNextSteps).getStyleIndex();
            String testTitle = dbManager.queryStyleTitleByStyleIndex(style)+" ("+(testIdx + 1)+"/"+maxCount+")";
            title.setText(testTitle);
        }
        dbManager.closeContentsDB();

        setQuiz(aniNSound);
    }

    /**
     * Shows the current item's sentence, plays its sound, extracts the blank word, then swaps in a
     * fresh text field and answer mark for this item.
     */
    private void setQuiz(boolean aniNSound){

        question.setText(testList.get(testIdx).getExamEng());
        setSound();
        question.setTextSize(20);

        sentence = question.getText().toString(); // 해당문자
        word = "";

        // For "I |like| it", i is 2 and j is 7, so word becomes "like"; the '|' characters stay in
        // the question text.
        int i = sentence.indexOf('|');

        if(i > -1) {
            int j = sentence.indexOf('|', i + 1);
            if(j > -1) {
                word = sentence.substring(i + 1, j);
            }
        }

        // Indexed by CustomTheme.themeIndex, so that index must be 0, 1 or 2; index 0 uses the
        // normal text color and 1 and 2 the theme color.
        int[] col = new int[3];
        col[0] = getResources().getColor(R.color.test_themeNormal_text);
        col[1] = getResources().getColor(R.color.test_theme_text);
        col[2] = getResources().getColor(R.color.test_theme_text);

        final View view					 = 		findViewById(R.id.question);
        final ViewGroup blankText		 =	(ViewGroup)	findViewById(R.id.blankText);

        // The previous item's field and mark are removed so that only one input and one mark sit
        // in blankText at a time.
        if(answerText != null) blankText.removeView(answerText);
        if(answerMark != null) blankText.removeView(answerMark);

        // Inserts the EditText over the blank once the question view has been laid out, using the
        // theme text color.
        final OnInsertEditTextGlobalLayoutListener editTextInsets = new OnInsertEditTextGlobalLayoutListener(blankText, R.id.question,
                col[CustomTheme.themeIndex]);
        // Any editor action hides the bottom menu, but grading happens only on Done while the mark
        // is still hidden, so pressing Done again on the same item cannot count it twice.
        editTextInsets.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                menu.setVisibility(View.GONE);
                isMenuOpen = false;

                if(actionId == EditorInfo.IME_ACTION_DONE && answerMark.getVisibility() != View.VISIBLE) {
                    // The comparison ignores case but not spaces: "Like" matches "like", while "
                    // like" does not.
                    if(v.getText().toString().equalsIgnoreCase(word)) {
                        SucessSound(); // 사운드
                        answerMark.setVisibility(View.VISIBLE);
                        answerMark.setImageResource(R.drawable.test_dictation_o);
                        linear02.setVisibility(View.VISIBLE);

                        if(CustomTheme.themeIndex != 0)
                            dictationAnswerbg.setBackgroundResource(R.drawable.test_dictation_answerbg_bl);
                        else
                            dictationAnswerbg.setBackgroundResource(R.drawable.test_dictation_answerbg);
                        wrightAnswerText1.setText(testList.get(testIdx).getWordEng()); // 영문
                        wrightAnswerText2.setText(testList.get(testIdx).getWordKor()); // 한글
                        // Only correct answers raise answerCount, which the final result screen
                        // receives.
                        answerCount =  answerCount + 1; // 정답 카운트
                    }
                    else {
                        FailedSound(); // 사운드
                        failedVibrator();
                        answerMark.setVisibility(View.VISIBLE);
                        answerMark.setImageResource(R.drawable.test_dictation_x);
                        linear02.setVisibility(View.VISIBLE);
                        if(CustomTheme.themeIndex != 0)
                            dictationAnswerbg.setBackgroundResource(R.drawable.test_dictation_answerbg_bl);
                        else
                            dictationAnswerbg.setBackgroundResource(R.drawable.test_dictation_answerbg);
                        wrightAnswerText1.setText(testList.get(testIdx).getWordEng()); // 영문
                        wrightAnswerText2.setText(testList.get(testIdx).getWordKor()); // 한글
                        // 오답 목록에 추가
                        int stageFail =  testList.get(testIdx).getStage();
                        int chapterFail =  testList.get(testIdx).getChapter();
                        int idxFail =  testList.get(testIdx).getNo();
                        // The wrong item's stage, chapter and number are recorded for the
                        // wrong-answer list.
                        int[] sendStageNyBookMode = {stageFail, chapterFail, idxFail};
                        listB.add(sendStageNyBookMode);
                    }


                    // With maxCount 10, indexes 0 to 8 advance to the next item; grading index 9
                    // resets the index and calls done().
                    if(testIdx < maxCount-1) {
                        testIdx++;
                        sentence = null;  // 블랭크 정보 리셋
                        int testSpeedint=0;
                        if(testSpeed == 0){
                            testSpeedint = 2000;
                        }
                        else if(testSpeed == 1){
                            testSpeedint = 1000;
                        }
                        else {
                            testSpeedint = 500;
                        }
                        // The delay leaves the mark and the correct word on screen before
                        // nextQuizSpeed builds the next item.
                        mHandler.postDelayed(nextQuizSpeed, testSpeedint);
                    }
                    else {
                        testIdx = 0;
                        done();
                    }
                }
                // Returning false lets the EditText carry on with its default handling of the
                // action.
                return false;
            }
        });
        editTextInsets.setOnInsertEditTextSetListener(new OnInsertEditTextSetListener() {

            @Override
            public boolean onInsertEditTextWillSet(EditText editText) {
                // The new field becomes answerText at once, and the keyboard is shown 500 ms later
                // by keyBoardSet.
                answerText = editText;
                mHandler.postDelayed(keyBoardSet, 500);
                return false;
            }

            @Override
            public void onInsertEditTextDoneSet(EditText editText) {

                // The mark copies the field's width and margins with 20 extra pixels of height, so
                // in the RelativeLayout it sits over the field; it starts invisible, which is what
                // allows grading.
                ViewGroup p = ((ViewGroup) editText.getParent());
                RelativeLayout.LayoutParams ip = ((RelativeLayout.LayoutParams) editText.getLayoutParams());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ip.width, ip.height + 20);
                lp.leftMargin = ip.leftMargin;
                lp.topMargin = ip.topMargin;
                answerMark = new ImageView(p.getContext());
                answerMark.setBackgroundDrawable(new ColorDrawable(0));
                answerMark.setLayoutParams(lp);
                answerMark.setId(11);
                answerMark.setScaleType(ImageView.ScaleType.CENTER);
                answerMark.setVisibility(View.INVISIBLE);
                p.addView(answerMark);
            }
        });

        // The insert listener runs on the question's layout pass, which places the field over the
        // blank.
        view.getViewTreeObserver().addOnGlobalLayoutListener(editTextInsets);

        // Only items reached through nextQuizSpeed slide in; the first item and rebuilds after
        // rotation do not.
        if(aniNSound==true){         // 애니메이션 동작 시킬때
            Animation ani = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            studyBack.startAnimation(ani);
        }
    }

    /**
     * A tap release on the field closes the bottom menu and returns false so the field still takes
     * the touch; the field is then focused and the keyboard is forced open.
     */
    private Runnable keyBoardSet = new Runnable() {
        public void run() {
            answerText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        menu.setVisibility(View.GONE);
                        isMenuOpen = false;
                    }

                    return false;
                }
            });

            answerText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(answerText,  InputMethodManager.SHOW_FORCED);

        }
    };


    /**
     * Hides the answer area left from the last item, then builds the next one with animation.
     */
    private Runnable nextQuizSpeed = new Runnable() { // 다음 문제 풀이 스피드 셋팅
        public void run() {
            linear02.setVisibility(View.INVISIBLE);
            setQuizSetting(true);
        }
    };


    /**
     * A final test ends on the result screen with the correct count. Otherwise, if styleIndexList
     * has a step after studyNextSteps (with 3 steps, step 1 moves to 2 and step 2 ends), that step
     * is opened; if not, the finish screen is opened.
     */
    public void done() {
        if(finalMode==true) {
            Intent intent = new Intent(TestStudy3Activity.this, StudyChapterFinalResultActivity.class);
            intent.putExtra("stage", stage);
            intent.putExtra("answerCount", answerCount);
            startActivity(intent);
        }
        else {

            if(styleIndexList.size() > studyNextSteps+1) {
                if(wordBookMode == false) {
                    setNextMove(this, stage, chapter, studyNextSteps+1);
                }
                else {
                    setWordbookModeNextMove(this, studyNextSteps+1, sendNyWordList);
                }
            }
            else {
                if(wordBookMode == false) {
                    // Outside word-book mode the stage and chapter are given status 2 in the
                    // database before the finish screen opens.
                    dbManager = (DatabaseManager)getApplication();
                    dbManager.openContentDB();
                    dbManager.setStatus(stage, chapter, 2);
                    dbManager.closeContentsDB();
                    Intent intent = new Intent(TestStudy3Activity.this, FinishStudyActivity.class);
                    intent.putExtra("chapter", chapter);
                    intent.putExtra("stage", stage);
                    intent.putExtra("wordBookMode", wordBookMode);
                    intent.putExtra("sendNyWordList", sendNyWordList);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(TestStudy3Activity.this, FinishStudyActivity.class);
                    intent.putExtra("chapter", chapter);
                    intent.putExtra("stage", stage);
                    intent.putExtra("wordBookMode", wordBookMode);
                    intent.putExtra("sendNyWordList", sendNyWordList);
                    startActivity(intent);
                }
            }
        }
    }

    //////////////////////////
    //////////////////////////  하단 메뉴 설정
    //////////////////////////

    public void goButtomMenu() {

        // setOpenMenu receives the state before the toggle, and isMenuOpen is flipped last.
        setOpenMenu(studyNaviLinear, studyNaviLinear2, isMenuOpen);
        if(isMenuOpen==false) {
            menu.setVisibility(View.VISIBLE);
        } else {
            menu.setVisibility(View.GONE);
        }
        isMenuOpen = !isMenuOpen;
    }

    /**
     * Stops any audio still playing and plays the item's sound only once the guide dialog has
     * finished; onFinishGuideDialog calls this again so the first item is heard then.
     */
    public void setSound() {
        AudioUtil.stopMediaSources();
        if(isGuideDialogFinished())
            playSpeech(testList.get(testIdx).getSoundExam());
     }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Releases the media sources when playback ends.
        AudioUtil.stopMediaSources();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout listener is registered so that the quiz is rebuilt after the rotated layout
        // is measured; the speaker and bottom buttons are updated at once.
        super.onConfigurationChanged(newConfig);
        question.getViewTreeObserver().addOnGlobalLayoutListener(this);
        isLandscape = getOrientation();
        setOrientation(isLandscape);
    }

    public void setOrientation(int isLandscape) {

        // Portrait (0) shows only the portrait speaker; any other value shows only the landscape
        // one.
        if(isLandscape == 0) {
            speakerLand.setVisibility(View.GONE);
            speakerPort.setVisibility(View.VISIBLE);
        }
        else {
            speakerLand.setVisibility(View.VISIBLE);
            speakerPort.setVisibility(View.GONE);
        }


        if(finalMode == false) {

            // The bottom buttons are rebuilt with the new orientation, except in a final test
            // where that bar is hidden.
            setBottomBtn(this,(HorizontalScrollView)findViewById(R.id.scrollView), menuLeft, menuRight,stage,chapter,styleIndexList, null, studyNextSteps, isLandscape, wordBookMode, sendNyWordList);
        }
    }


    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing study menu instance in the task and
        // drops the screens above it; this screen is then finished.
        Intent intent = new Intent(this, StartStudyMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so that the rebuild runs once per rotation, at the
        // same testIdx and without animation.
        question.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        setQuizSetting(false);
    }

    @Override
    public void onFinishGuideDialog() {
        // The parent handles the dialog first; the current item's sound is then played, which
        // setSound skipped while the dialog was open.
        super.onFinishGuideDialog();
        setSound();
    }
}
