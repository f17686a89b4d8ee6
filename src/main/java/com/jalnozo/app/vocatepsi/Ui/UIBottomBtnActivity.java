/*
 * Base activity for study screens. It builds the bottom navigation strip of study-style buttons,
 * jumps to the study or test screen for a chosen step, shows a timed intro-image guide, and turns
 * '|'-marked text into colored HTML. setBottomBtn loads each style's title and label kind from the
 * Application-level DatabaseManager and inflates one button per style, tagged with its list
 * position. It also registers BottomLayoutObserver, which scrolls the strip to the page of four
 * buttons that holds the current step while isAutoScroll is true. A button click calls setNextMove
 * or setWordbookModeNextMove, which re-read the style list, map the style index at that step to an
 * activity class and replace this screen with it. initGuideDialog shows a dialog whose onShow
 * animation dismisses it and sets the flag that isGuideDialogFinished reports.
 */
package com.jalnozo.app.vocatepsi.Ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy1Activity;
import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy2Activity;
import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy3Activity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy1Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy2Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy3Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy4Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy5Activity;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.Ui.progressbar.TimerProgressBar;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.app.vocatepsi.util.AudioUtil;

import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class UIBottomBtnActivity extends UIBaseActivity implements OnShowListener{
    private ImageView mInstantImageView;
    private Dialog mInstantDialog;
    /**
     * Index of the current step, set by setBottomBtn and read by BottomLayoutObserver to pick the
     * scroll page.
     */
    private int studyStep;
    private DatabaseManager dbManager;
    private HorizontalScrollView scrollView;
    /**
     * While true, every layout pass re-scrolls the strip. It is set true by each new
     * BottomLayoutObserver and by setOpenMenu in landscape, and cleared 500 ms after setOpenMenu
     * in portrait.
     */
    private boolean isAutoScroll;
    /**
     * Becomes true when the guide animation ends, or when the guide is skipped by a positive
     * wordposition or the finalMode extra; nothing in this class resets it to false.
     */
    private boolean isfinishAni=false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    /**
     * Buttons are a quarter of the screen wide, so studyStep / 4 is the page number. For example,
     * studyStep 6 with a parent 1080 px wide gives page 1 and scrolls to x = 1080.
     */
    class BottomLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        public BottomLayoutObserver() {
            isAutoScroll=true;
        }
        String TAG="UIBottomBtnActivity";
        @Override
        public void onGlobalLayout() {
            if (isAutoScroll) {
                ViewGroup vg = (ViewGroup) scrollView.getParent();
                int width = vg.getWidth();
                scrollView.smoothScrollTo((studyStep / 4) * width, 0);
            }
        }
    }
    
    /**
     * myIndexList gives the style indices in display order, and the two lists filled from the
     * database share its positions, so index i in all three refers to the same button. The
     * database is read and closed before any view is touched. studyNextSteps marks the selected
     * button and, through studyStep, the initial scroll page. Orientation 0 selects the portrait
     * backgrounds.
     */
    public void setBottomBtn(final Context context, HorizontalScrollView scrollView, final Button btnPrevious, final Button btnNext, final int stage, final int chapter, final ArrayList<StyleIndex> myIndexList, final TimerProgressBar timerProgressBar, int studyNextSteps, int orientation, final boolean wordBookMode, final ArrayList<int[]> sendNyWordList) {
        ArrayList<String> myStyleTitleList = new ArrayList<String>();
        ArrayList<Integer> myStyleKeList = new ArrayList<Integer>();
        // 앞에 있는 버튼과 연관시키기
        LinearLayout layout = (LinearLayout) scrollView.findViewById(R.id.bottom_btn);
        BottomLayoutObserver observer = new BottomLayoutObserver();
        // The listener is registered before the buttons are added, so the layout pass that places
        // them also scrolls to the current page.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        // 하단 포함 버튼에 대한 정보 가져오기
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        // 한글 스타일 타이틀 가져 오기
        for (int i = 0; i < myIndexList.size(); i++) {
            myStyleTitleList.add(dbManager.queryStyleTitleByStyleIndex(myIndexList.get(i).getStyleIndex()));
            myStyleKeList.add(Integer.valueOf(dbManager.queryStyleKeByIndexNo(myIndexList.get(i).getStyleIndex())));
        }
        dbManager.closeContentsDB();
        this.scrollView = scrollView;
        this.studyStep = studyNextSteps;
        
        // 버튼 베이스 설정
        layout.removeAllViews();
        
        LinearLayout studyNaviLinear = (LinearLayout) findViewById(R.id.studyNaviLinear);
        LinearLayout studyNaviLinear2 = (LinearLayout) findViewById(R.id.studyNaviLinear2);
        
        if(orientation == 0){//세로 배경
        	studyNaviLinear.setBackgroundResource(R.drawable.study_menu_top_p);
        	studyNaviLinear2.setBackgroundResource(R.drawable.study_menu_bottom_p);
        	
        }else{//가로 배경
        	studyNaviLinear.setBackgroundResource(R.drawable.study_menu_top);
        	studyNaviLinear2.setBackgroundResource(R.drawable.study_menu_bottom);
        }

        
        if (myIndexList.size() > 0) {
        	 // getSystemService("window") is the window service. Each button gets a quarter of the
        	 // default display width, so four fit in one screen width.
        	 int width = ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth() / 4;
            LayoutInflater inflater = LayoutInflater.from(this);
            

            for (int i = 0; i < myIndexList.size(); i++) {
                View btnView = null;
                // Label kind 1 or 2 uses the labeled layout, with menu_ek for 1 and menu_ke for 2;
                // any other kind uses the plain layout.
                if(myStyleKeList.get(i) == 1 || myStyleKeList.get(i) == 2){
                    
                	btnView = inflater.inflate(R.layout.style_menu_labeling_button, null);
                    ImageView label_image = (ImageView) btnView.findViewById(R.id.style_menu_label);
                    if(myStyleKeList.get(i) == 1){
                    	label_image.setImageResource(R.drawable.menu_ek);
                    }else{
                    	label_image.setImageResource(R.drawable.menu_ke);
                    }
                   
                }else{
                    btnView = inflater.inflate(R.layout.style_menu_button, null);
                }
                
                
                if (i == studyNextSteps){
                    btnView.setSelected(true);
                    
                } else{
                    btnView.setSelected(false);
                }
                
                
                Button styleBtn = (Button) btnView.findViewById(R.id.style_menu_button);
                // The tag keeps the list position, which the click listener reads back as
                // selectStep. The loop variable i cannot be captured by the listener because it
                // changes each pass.
                styleBtn.setTag(i);
                styleBtn.setText(myStyleTitleList.get(i));
                styleBtn.setTextSize(13);
                // 버튼 리스너
                styleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	// Speech and the timer are stopped before leaving so neither runs on into
                    	// the next screen; timerProgressBar may be null on screens without one.
                    	AudioUtil.stopMediaSources();
                    if(timerProgressBar != null)
                        
                    	timerProgressBar.cancel();
                    int selectStep = (Integer) (arg0.getTag());
                    
                    if(!wordBookMode){
                    	setNextMove(context, stage, chapter, selectStep);
                    }else{
                    	setWordbookModeNextMove(context, selectStep, sendNyWordList);
                    }

                    
                    }
                });
                
                // 마지막 > 이미지 숨김
                if (i >= myIndexList.size() - 1) {
                    View arrowImg = (View) btnView.findViewById(R.id.style_menu_image);
                    arrowImg.setVisibility(View.INVISIBLE);
                }
                layout.addView(btnView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
           
        }
        
        // 이전 다음 버튼 사라지게
        btnPrevious.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
    }
    
    /**
     * setBottomBtn must run first, because scrollView is set only there. In portrait the lower row
     * is shown and auto-scroll stays on for 500 ms, so layout passes in that window still snap to
     * the current page; after that, layout changes no longer move the strip. In landscape the row
     * is hidden and auto-scroll is turned back on.
     */
    public void setOpenMenu(LinearLayout studyNaviLinear, LinearLayout studyNaviLinear2, boolean is_landspace){
    	if(!is_landspace){    		    		
    		studyNaviLinear2.setVisibility(View.VISIBLE);
    		
    		scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAutoScroll=false;
                }
            }, 500);
    		
    	}else{
    		studyNaviLinear2.setVisibility(View.GONE);
    		isAutoScroll = true;
    		
    	}
    }
    
    /**
     * 스타일 메뉴 버튼 눌렀을 때 이동시키는 코드
     */
    public void setNextMove(final Context context, final int stage, final int chapter, final int selectStep){
    	
    	Intent intent = new Intent();
    	
        // 하단 포함 버튼에 대한 정보 가져오기
        ArrayList<String> myStyleKeList = new ArrayList<String>();
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        
        // The style list is re-read here rather than taken from setBottomBtn, so it reflects the
        // stored style number; a stored 0 falls back to style 1.
        int styleNum = dbManager.getSelectStyleNo();
    	
        if(styleNum == 0){ styleNum = 1; }
        
        ArrayList<StyleIndex> myIndexList = dbManager.queryStyleIndexByStyleNo(styleNum);
        dbManager.closeContentsDB();

        if (myIndexList.size() > 0) {
	        int styleIndex = myIndexList.get(selectStep).getStyleIndex();
			
			// Style indices 1–6 pair up onto the three chapter study screens. Indices 8–10 share
			// TestStudy2Activity, while 7, 11, 12 and 13 each have their own test screen. Any
			// other value leaves the empty Intent created above.
			switch (styleIndex) {
				case 1:
				case 2: intent = new Intent(context, ChapterStudy1Activity.class); break;
				case 3:
				case 4: intent = new Intent(context, ChapterStudy2Activity.class); break;
				case 5:
				case 6: intent = new Intent(context, ChapterStudy3Activity.class); break;
				
				case 7: intent = new Intent(context, TestStudy1Activity.class); break;
				case 8:
				case 9:
				case 10: intent = new Intent(context, TestStudy2Activity.class); break;
				
				case 11: intent = new Intent(context, TestStudy3Activity.class); break;
				
				case 12: intent = new Intent(context, TestStudy4Activity.class); break;
				
				case 13: intent = new Intent(context, TestStudy5Activity.class); break;
				
			}
			
			// studyNextSteps is the extra that initGuideDialog reads back to pick the guide image
			// for this step.
			intent.putExtra("studyNextSteps", selectStep);
			intent.putExtra("chapter", chapter);
			intent.putExtra("stage", stage);
	
			// CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target in the
			// task: the activities above it are cleared and the intent goes to its onNewIntent
			// instead of stacking a duplicate. finish then removes this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			
				startActivity(intent);
			
        } else {
            // An empty list means the stored style number has no steps, and the user is asked to
            // pick a study style in study settings.
            Toast.makeText(context, "학습설정>학습스타일을  선택해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 단어장 모드일때 원더패스시 네비게이션 이동
     */
    public void setWordbookModeNextMove(final Context context, final int selectStep, final ArrayList<int[]> sendNyWordList){
        
    	Intent intent = new Intent();
        // 하단 포함 버튼에 대한 정보 가져오기
        ArrayList<String> myStyleKeList = new ArrayList<String>();
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        
        int styleNum = dbManager.getSelectStyleNo();
    	
        if(styleNum == 0){ styleNum = 1; }
        
        ArrayList<StyleIndex> myIndexList = dbManager.queryStyleIndexByStyleNo(styleNum);
        dbManager.closeContentsDB();

        int styleIndex = myIndexList.get(selectStep).getStyleIndex();
		
		switch (styleIndex) {
			case 1:
			case 2: intent = new Intent(context, ChapterStudy1Activity.class); break;
			case 3:
			case 4: intent = new Intent(context, ChapterStudy2Activity.class); break;
			case 5:
			case 6: intent = new Intent(context, ChapterStudy3Activity.class); break;
			
			case 7: intent = new Intent(context, TestStudy1Activity.class); break;
			case 8:
			case 9:
			case 10: intent = new Intent(context, TestStudy2Activity.class); break;
			
			case 11: intent = new Intent(context, TestStudy3Activity.class); break;
			
			case 12: intent = new Intent(context, TestStudy4Activity.class); break;
			
			case 13: intent = new Intent(context, TestStudy5Activity.class); break;
			
		}
		intent.putExtra("studyNextSteps", selectStep);
		intent.putExtra("wordBookMode", true);
		// ArrayList is Serializable, so the list of int arrays travels through putExtra(String,
		// Serializable).
		intent.putExtra("sendNyWordList", sendNyWordList);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		startActivity(intent);
	
		
    }
    /**
     * Every character of splitText is a delimiter, and StringTokenizer drops empty tokens, so
     * "a||b" yields two tokens. The branch depends only on where '|' appears in keyWord. The
     * highlight color comes from the shared CustomTheme.themeIndex: d53200 for theme 0, ffda00
     * otherwise.
     */
    public String replaceTextToHtmlText(String splitText, String keyWord){
    	    	
    	StringTokenizer st = new StringTokenizer(keyWord, splitText);
    	
    	int dirtyCharIndex = keyWord.indexOf('|');
        String defaultColor = "#";
        String result;
        
        if(CustomTheme.themeIndex == 0){
            defaultColor += "d53200";
        }else{
            defaultColor += "ffda00";
        }
    	
    	// '|' appears after the start: the first token stays plain and later tokens alternate
    	// colored, then plain. With splitText "|", "a|b|c" has 3 tokens; the result starts as "a",
    	// the count drops to 2, and one pass adds colored b and plain c. "a|b|c|d" adds colored d
    	// as the odd leftover.
    	if(dirtyCharIndex>0){
            int strTokenCount = st.countTokens();
            result = st.nextToken();
            if(strTokenCount==2){
                result += "<font color='"+defaultColor+"'>"
                            + st.nextToken()
                        + "</font>";
            }else{
                strTokenCount--;
                int mod = strTokenCount/2;
                for (int i = 0; i < mod; i++) {
                    result += "<font color='"+defaultColor+"'>"
                                + st.nextToken()
                            + "</font>"
                            + st.nextToken();
                }
                if(strTokenCount%2==1){
                    result += "<font color='"+defaultColor+"'>" + st.nextToken() + "</font>";
                }
            }
        }else if(dirtyCharIndex==0){
            result = "";
            for (int i = 0; st.hasMoreTokens(); i++) {
                result += i % 2 == 0 ? "<font color='"+defaultColor+"'>" + st.nextToken() + "</font>" : st.nextToken();
            }
        }else{
            result = st.nextToken();
        }
        
    	return result;
    }

    /**
     * A missing studyNextSteps extra gives -1, and the method returns without showing anything or
     * setting the finished flag. A positive wordposition skips the guide and marks it finished, so
     * only wordposition 0 or less can show it.
     */
    public void initGuideDialog(int wordposition) {

    	int detailIndex = getIntent().getIntExtra("studyNextSteps",-1);
    	
    	if(detailIndex < 0){ return; }

    	ArrayList<String> myStyleKeList = new ArrayList<String>();
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        
        int styleNum = dbManager.getSelectStyleNo();
    	
        if(styleNum == 0){ styleNum = 1; }
        
        ArrayList<StyleIndex> myIndexList = dbManager.queryStyleIndexByStyleNo(styleNum);
        dbManager.closeContentsDB();

    	int styleIndex = 0;
    	if( wordposition > 0){ onFinishGuideDialog();return; }
    	styleIndex = myIndexList.get(detailIndex).getStyleIndex();
    	 

        // The dialog and its image are built once; later calls reuse the image chosen for the
        // first styleIndex.
        if (mInstantDialog == null) {
            mInstantDialog = new Dialog(this, R.style.NoTitleTransDialog) {
                @Override
                public boolean onKeyUp(int keyCode, KeyEvent event) {
                    // A completed back-key release calls the dialog's own onBackPressed, which
                    // cancels the guide, and every other completed key is consumed. Cancelled
                    // events fall through to the default handling.
                    if (!event.isCanceled()) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            onBackPressed();
                        }
                        return true;
                    }
                    return super.onKeyUp(keyCode, event);
                }
            };
            // 배경 어둡게 하지 않기
            Window window = mInstantDialog.getWindow();
            // setFlags changes only the bits in the mask, here FLAG_DIM_BEHIND, and the value has
            // that bit cleared, so dimming is switched off and other flags keep their state.
            window.setFlags(~WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mInstantDialog.setContentView(R.layout.dialog_instant_guide);
            mInstantImageView = (ImageView) mInstantDialog.findViewById(R.id.IMG_DLG_INSTANT_GUIDE);

            // Indices 1–6 alternate eng and kor intro images for the three chapter screens, and 8
            // and 9 are eng and kor for test 2. Every other index from 7 to 13 has one image of
            // its own, and values outside 1–13 set no image.
            switch (styleIndex) {
                case 1:
                	mInstantImageView.setImageResource(R.drawable.study_intro_chapter1_eng);
                    break;
                case 2:
                	mInstantImageView.setImageResource(R.drawable.study_intro_chapter1_kor);
                    break;
                case 3:
                	mInstantImageView.setImageResource(R.drawable.study_intro_chapter2_eng);
                    break;
                case 4:
                	mInstantImageView.setImageResource(R.drawable.study_intro_chapter2_kor);
                    break;
                case 5:
                	mInstantImageView.setImageResource(R.drawable.study_intro_chapter3_eng);
                    break;
                case 6:
                	mInstantImageView.setImageResource(R.drawable.study_intro_chapter3_kor);
                    break;
                case 7:
                	mInstantImageView.setImageResource(R.drawable.study_intro_test1);
                    break;
                case 8:
                	mInstantImageView.setImageResource(R.drawable.study_intro_test2_eng);
                    break;
                case 9:
                	mInstantImageView.setImageResource(R.drawable.study_intro_test2_kor);
                    break;
                case 10:
                	mInstantImageView.setImageResource(R.drawable.study_intro_test2);
                    break;
                case 11:
                	mInstantImageView.setImageResource(R.drawable.study_intro_test3);
                    break;
                case 12:
                	mInstantImageView.setImageResource(R.drawable.study_intro_test4);
                    break;
                case 13:
                	mInstantImageView.setImageResource(R.drawable.study_intro_test5);
                    break;
            }
        }
        // The listener is attached before the finalMode check. With finalMode the dialog is never
        // shown, so onShow does not run and the flag is set directly.
        mInstantDialog.setOnShowListener(this);
        if(getIntent().getBooleanExtra("finalMode", false)){
        	onFinishGuideDialog();
        	return;
        }
        
        mInstantDialog.show();
    }

    /**
     * Returns true once the guide has finished or been skipped.
     */
    public boolean isGuideDialogFinished(){
		return isfinishAni;
    }
    
    public void onFinishGuideDialog(){
    	isfinishAni = true;
    }
    
    @Override
    public void onShow(DialogInterface dialog) {
        // Runs when mInstantDialog.show() displays the dialog. The first translation moves the
        // image from one parent width to the left into place over 200 ms. The second starts 1000
        // ms in and moves it one parent width to the right over 500 ms, so the set lasts 1500 ms
        // and shares one interpolator.
        Animation flipOutAni = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,-1f,
            Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f); 
        Animation flipInAni = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f,
                Animation.RELATIVE_TO_PARENT,1f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f);
        AnimationSet set = new AnimationSet(true);
        flipOutAni.setDuration(200);
        flipInAni.setStartOffset(1000);
        flipInAni.setDuration(500);
        set.addAnimation(flipOutAni);
        set.addAnimation(flipInAni);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog may already be gone, for example after the back key cancelled it, so
                // it is dismissed only while still showing; the guide is marked finished either
                // way.
                if(mInstantDialog != null && mInstantDialog.isShowing()){
                	mInstantDialog.dismiss();
                }
                
                onFinishGuideDialog();
            }
        });
        mInstantImageView.startAnimation(set);
        set.start();
    }
}
