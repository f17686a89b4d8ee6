/*
 * Shows a preview list of English words with their Korean meanings before a study session, then
 * moves on to the next step. The launching Intent selects one of two modes. Chapter mode loads the
 * words of one stage and chapter. Word-book mode loads the words of every stage/chapter pair in
 * the passed list and joins them in list order. The start button calls goNext, which in chapter
 * mode records study progress in the content database before calling setNextMove, and in word-book
 * mode hands the pair list to setWordbookModeNextMove.
 */
package com.jalnozo.app.vocatepsi.StartFinish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBottomBtnActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.Word;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;

public class StudyPreviewActivity extends UIBottomBtnActivity {

	private DatabaseManager dbManager;
	private int stage;
	private int chapter;
	private int studyNextSteps;
	private boolean wordBookMode;
	
	private ArrayList<Word> myWordList = new ArrayList<Word>(); 
	/**
	 * Each element is read as a pair {stage, chapter} by the word-book branch of onCreate, and
	 * goNext passes the list on to setWordbookModeNextMove.
	 */
	private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();   //단어장 일때 사용되는 리스트 저장 입니다.

	private LinearLayout	wordList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, because a window feature has to be set before any
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//binding
		setContentView(R.layout.study_preview);
		
		ViewAttrUtil viewAttrUtil = new ViewAttrUtil(this);
		Button btn = (Button) findViewById(R.id.home);
		viewAttrUtil.applyDarkPressedState(btn, R.id.home);

		btn = (Button) findViewById(R.id.mode_study_auto_on);		
		viewAttrUtil.applyDarkPressedState(btn, R.id.mode_study_auto_on);
		
		// When an extra is absent, stage and chapter fall back to -1, studyNextSteps to 0 and
		// wordBookMode to false.
		stage 		  = getIntent().getIntExtra("stage", -1);
		chapter           = getIntent().getIntExtra("chapter", -1);
		studyNextSteps    = getIntent().getIntExtra("studyNextSteps",0);
		wordBookMode      = getIntent().getBooleanExtra("wordBookMode",false);
		// Only the word-book branches read this list.
		sendNyWordList    = (ArrayList<int[]>) getIntent().getSerializableExtra("sendNyWordList");
		
		TextView tv_title = (TextView)findViewById(R.id.study_chpater_title);
		tv_title.setText(getResources().getString(R.string.study_preview));
	
		
		// 이전 버튼
		btn = (Button) findViewById(R.id.home);		
		// In chapter mode, back goes through onBackPressed to the study menu; in word-book mode it
		// opens the my-word screen as a new activity instead.
		if(wordBookMode==false){
			btn.setBackgroundResource(R.drawable.navi_stage);
			btn.setOnClickListener(
					new View.OnClickListener() {						
						public void onClick(View v) {
							ButtonSound();
							onBackPressed();
						}
					});	
		}else{
			btn.setBackgroundResource(R.drawable.navi_word);
			btn.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							ButtonSound();
							//내단어장 화면으로 이동합니다.
							Intent so = new Intent(StudyPreviewActivity.this, MyWordActivity.class);
							startActivity(so);
						}
					});		
		}
		
			
		btn = (Button) findViewById(R.id.mode_study_auto_on);
		btn.setBackgroundResource(R.drawable.navi_start);
		btn.setOnClickListener(
                new View.OnClickListener() {
                	public void onClick(View v) {
                		/**
                		 * 다음버튼 -> goNext() 
                		 */ 
                             StartSound();
                             goNext();
                	}
                });
		
		
	
		
		
		
		
		if(wordBookMode==false){
			dbManager = (DatabaseManager) this.getApplication();
			dbManager.openContentDB();
			myWordList = dbManager.queryWordSetByChapterAndStage(stage, chapter, wordBookMode);
			dbManager.closeContentsDB();
		}else{
			dbManager = (DatabaseManager) this.getApplication();
			dbManager.openContentDB();
			// These locals shadow the fields, so the loop never overwrites the stage and chapter
			// that came from the Intent.
			int stage =0;
			int chapter = 0;
			
			
			// For a list [{1,2},{1,3}], chapter 2's words are added first and chapter 3's after
			// them, because each query result is appended to myWordList.
			for(int s=0; s<sendNyWordList.size(); s++){
				int[] _data = sendNyWordList.get(s);
				stage   = _data[0];
				chapter = _data[1];
				ArrayList<Word> myWordList2 = dbManager.queryWordSetByChapterAndStage(stage, chapter, wordBookMode);
				myWordList.addAll(myWordList2);
			}
			dbManager.closeContentsDB();
		}
		// 뷰 셋팅
		wordList = (LinearLayout) findViewById(R.id.wordList);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < myWordList.size(); i++) {
			// One row is inflated for each word, in query order, and appended to the wordList
			// container.
			View rLayout = inflater.inflate(R.layout.preview_item, null);
			TextView eng = (TextView) rLayout.findViewById(R.id.eng);  // 영단어
			TextView kor = (TextView) rLayout.findViewById(R.id.kor);  // 한국말 단어
			
			 
			eng.setText(myWordList.get(i).getWordEng());
			kor.setText(myWordList.get(i).getWordKor());
			wordList.addView(rLayout);
		}
	}
	
	
	
	/**
	 * 
	 *   프리뷰에서 이동 하는 것 입니다.	
	 */
	public void goNext(){
		
		// In chapter mode, status 0 is raised to 1 and any other status is kept; setStudyContinue
		// runs every time, and the database is closed before navigation.
		if(wordBookMode==false){
			/**
	    	    * 학습한 것 기록해야함 - 해당 챕터의 학습 정보 
	    	    */
			dbManager.openContentDB();		
			int status = dbManager.queryStatusByStageAndChapter(stage, chapter);
	    	if(status==0){
	    		/**  
	    		 *  1 로 셋팅
	    		 */
	    		dbManager.setStatus(stage, chapter, 1 );
	    	}
	    	dbManager.setStudyContinue(stage, chapter);
	    	dbManager.closeContentsDB();
			
			setNextMove(this, stage, chapter, studyNextSteps);
		}else{
			setWordbookModeNextMove(this, 0, sendNyWordList);
		}
		
	};
	
	/**
	 *   하드웨어 버튼 [ 돌아가기 ] 
	 */
	@Override
	public void onBackPressed() {	
		//온백은 스테이지 화면으로 가기  ( 이전 화면 )
		Intent so = new Intent(this, StartStudyMenuActivity.class);
		// Together with CLEAR_TOP, an existing StartStudyMenuActivity in the task receives this
		// intent after the activities above it, including this one, are finished, instead of a new
		// instance being created.
		so.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		so.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(so);
	}

}
