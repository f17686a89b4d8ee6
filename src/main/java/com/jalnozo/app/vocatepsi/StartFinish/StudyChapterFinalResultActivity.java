/*
 * Shows the score of a stage's final test out of 30 with a stamp image and a progress bar. Either
 * button saves the result: it marks page 13 of the stage with status 2, stores answerCount as the
 * stage's step, and then sums the page-13 status of stages 1..5. If the sum is 10 and the ending
 * preference has not been saved, it saves it and opens the ending screen; otherwise it opens the
 * study menu. Both buttons run the same code.
 */
package com.jalnozo.app.vocatepsi.StartFinish;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.Word;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;

public class StudyChapterFinalResultActivity extends UIBaseActivity {
	private int stage;
	private int answerCount;
	private static int MAXNUM = 30;

	private DatabaseManager dbManager;
	/**
	 * Used as the page argument of setStatus; the summing loops pass the literal 13 for the same
	 * page.
	 */
	static int TOTAL_STUDY_PAGE_MAX = 13;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_chapter_final_result);
		ViewAttrUtil viewAttr = new ViewAttrUtil(this);
		viewAttr.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		viewAttr.applyDarkPressedState(findViewById(R.id.mode_study_auto_on),
				R.id.mode_study_auto_on);

		// Both extras default to -1. stage must be 1..5 because it indexes the colour array with
		// stage - 1.
		this.stage = getIntent().getIntExtra("stage", -1);
		this.answerCount = getIntent().getIntExtra("answerCount", -1);

		((TextView) findViewById(R.id.study_chpater_title)).setText(this.stage
				+ getString(R.string.final_text_result_title));

		Button homeBtnTmp = (Button) findViewById(R.id.home);
		homeBtnTmp.setBackgroundResource(R.drawable.navi_stage);
		homeBtnTmp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonSound();
				
				ArrayList<Word> word = new ArrayList<Word>();
				// The content database opened here stays open until after the next activity has
				// been started.
				dbManager = (DatabaseManager) getApplicationContext();
				dbManager.openContentDB();
				for (int i = 0; i < 15; i++) {
					ArrayList<Word> list = dbManager
							.queryWordSetByChapterAndStage(stage, i, false);
					word.addAll(list);
				}

				// The status is written before the sum below, so the current stage is already
				// counted in it.
				dbManager.setStatus(stage, TOTAL_STUDY_PAGE_MAX, 2);
				dbManager.setStep(stage, answerCount);
				
				int [] array = new int[5];
				int total = 0;
				// For example, when stages 1..5 all hold status 2, total is 10.
				for(int i =0;i < 5;i++){
					array[i] = dbManager.queryStatusByStageAndChapter(i+1, 13);
					Log.i("test", array[i]+"");
					total += array[i];
				}
				
				
				// The saved preference means the ending appears once: later passes find
				// pref_Load_Ending() true and go to the study menu.
				if(total == 10 && dbManager.pref_Load_Ending() == false){
					dbManager.pref_Save_Ending();
					Intent intent = new Intent(
							StudyChapterFinalResultActivity.this,
							StudyChapterFinalEndingActivity.class);
					intent.putExtra("stage", stage);
					startActivity(intent);
				}else{
					// Unlike back, no clear-top flags are added here.
					Intent intent = new Intent(
							StudyChapterFinalResultActivity.this,
							StartStudyMenuActivity.class);
					startActivity(intent);
				}			
				dbManager.closeContentsDB();
				
			}
		});

		// This button runs exactly the same save-and-navigate steps as the stage button above.
		Button homeBtn = (Button) findViewById(R.id.mode_study_auto_on);
		homeBtn.setBackgroundResource(R.drawable.navi_ok);
		homeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonSound();
				
				ArrayList<Word> word = new ArrayList<Word>();
				dbManager = (DatabaseManager) getApplicationContext();
				dbManager.openContentDB();
				for (int i = 0; i < 15; i++) {
					ArrayList<Word> list = dbManager
							.queryWordSetByChapterAndStage(stage, i, false);
					word.addAll(list);
				}

				dbManager.setStatus(stage, TOTAL_STUDY_PAGE_MAX, 2);
				dbManager.setStep(stage, answerCount);
				
				int [] array = new int[5];
				int total = 0;
				for(int i =0; i < 5; i++){
					array[i] = dbManager.queryStatusByStageAndChapter(i+1, 13);
					Log.i("test", array[i]+"");
					total += array[i];
				}
				
				if(total == 10 && dbManager.pref_Load_Ending() == false){
					dbManager.pref_Save_Ending();
					Intent intent = new Intent(
							StudyChapterFinalResultActivity.this,
							StudyChapterFinalEndingActivity.class);
					intent.putExtra("stage", stage);
					startActivity(intent);
				}else{
					Intent intent = new Intent(
							StudyChapterFinalResultActivity.this,
							StartStudyMenuActivity.class);
					startActivity(intent);
				}			
				dbManager.closeContentsDB();
				
			}
		});

		// 結果
		final int[] stage_to_text_color = { getResources().getColor(R.color.stage1FinalColor),
											getResources().getColor(R.color.stage2FinalColor), 
											getResources().getColor(R.color.stage3FinalColor), 
											getResources().getColor(R.color.stage4FinalColor),
											getResources().getColor(R.color.stage4FinalColor) };
		// The text colour is chosen by stage - 1; for example, stage 2 gets stage2FinalColor.
		TextView stageNo = (TextView) findViewById(R.id.stageNo);
		stageNo.setText(stage + getString(R.string.final_text_title));
		stageNo.setTextColor(stage_to_text_color[stage - 1]);

		((TextView) findViewById(R.id.answer)).setText(String.format("%02d",
				this.answerCount));
		((TextView) findViewById(R.id.total)).setText(MAXNUM + "");

		ImageView resultImage = (ImageView) findViewById(R.id.final_result_image);
		// The score bands are 0–9 bad, 10–19 notbad, 20–25 good and 26–30 great; 24, for example,
		// shows the good stamp. A score above 30 matches no branch and sets no image, while -1
		// shows bad.
		if (this.answerCount < 10) {
			resultImage.setImageResource(R.drawable.stamp_bad);
		} else if (this.answerCount < 20) {
			resultImage.setImageResource(R.drawable.stamp_notbad);
		} else if (this.answerCount < 26) {
			resultImage.setImageResource(R.drawable.stamp_good);
		} else if (this.answerCount <= 30) {
			resultImage.setImageResource(R.drawable.stamp_great);
		}

		ProgressBar resultRatingProgress = (ProgressBar) findViewById(R.id.final_result_rating_progress);
		// The bar's maximum is 30, so a score of 15 fills it halfway.
		resultRatingProgress.setMax(30);
		resultRatingProgress.setProgress(this.answerCount);

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(StudyChapterFinalResultActivity.this,
				StartStudyMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
