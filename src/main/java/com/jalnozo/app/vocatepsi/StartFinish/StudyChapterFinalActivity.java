/*
 * Shows a stage's final-test chooser as a cyclic slot wheel of six text entries, and the entry the
 * wheel stops on decides which test activity starts. The stage and chapter come from the launching
 * Intent and go on unchanged to the chosen test, along with finalMode=true and the picked style
 * number. When scrolling starts the wheel is disabled and given a long random spin. When scrolling
 * finishes the OK button is enabled, so the user can only confirm after a spin has ended. Back and
 * the home button both return to StartStudyMenuActivity.
 */
package com.jalnozo.app.vocatepsi.StartFinish;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy1Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy2Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy3Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy4Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy5Activity;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;
import com.jalnozo.app.vocatepsi.widget.OnWheelChangedListener;
import com.jalnozo.app.vocatepsi.widget.OnWheelScrollListener;
import com.jalnozo.app.vocatepsi.widget.WheelView;
import com.jalnozo.app.vocatepsi.widget.adapters.ArrayWheelAdapter;

import java.util.Random;

public class StudyChapterFinalActivity extends UIBaseActivity {

	private int chapter;
	private int stage;

	String TAG = "StudyChapterFinalActivity";

	LinearLayout content;
	int isLandscape;

	private WheelView wheel;
	Button confirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// before both super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_chapter_final);
		ViewAttrUtil viewAttr = new ViewAttrUtil(this);
		viewAttr.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		viewAttr.applyDarkPressedState(findViewById(R.id.ok), R.id.ok);

		isLandscape = getOrientation();
		// Both extras default to -1 when absent. stage is used below as a 1-based index, so it
		// must be 1..5 or imageId[stage - 1] throws ArrayIndexOutOfBoundsException.
		this.stage = getIntent().getIntExtra("stage", -1);
		this.chapter = getIntent().getIntExtra("chapter", -1);

		((TextView) findViewById(R.id.study_chpater_title)).setText(this.stage
				+ getString(R.string.final_datas_title));

		Button homeBtn = (Button) findViewById(R.id.home);
		homeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonSound();
				onBackPressed();
			}
		});

		Button homeBtnTmp = (Button) findViewById(R.id.mode_study_auto_on);
		// The button is hidden with INVISIBLE rather than GONE, so it still takes up its space in
		// the layout.
		homeBtnTmp.setVisibility(View.INVISIBLE);

		content = (LinearLayout) findViewById(R.id.content);
		// content has to be assigned before this call, because setOrientation dereferences it.
		setOrientation(isLandscape);

		ImageView image = (ImageView) findViewById(R.id.stage_guide);
		int[] imageId = { R.drawable.test_stagefinal_guide01,
				R.drawable.test_stagefinal_guide02,
				R.drawable.test_stagefinal_guide03,
				R.drawable.test_stagefinal_guide04,
				R.drawable.test_stagefinal_guide05 };
		// For example, stage 3 reads index 2 and shows guide03.
		image.setBackgroundResource(imageId[stage - 1]);

		TextView finalCount = (TextView) findViewById(R.id.finalCount);
		// Puts the stage number in front of the text the layout already holds in finalCount.
		finalCount.setText(String.format("%d%s", stage, finalCount.getText()));

		final String[] datas = new String[] {
				getString(R.string.final_datas_01),
				getString(R.string.final_datas_02),
				getString(R.string.final_datas_03),
				getString(R.string.final_datas_04),
				getString(R.string.final_datas_05),
				getString(R.string.final_datas_06) };

		confirm = (Button) findViewById(R.id.ok);
		wheel = (WheelView) findViewById(R.id.slot_1);
		// The adapter's positions 0..5 line up one to one with the entries of indexs, which is
		// declared further down.
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, datas));

		wheel.setCyclic(true);
		wheel.addScrollingListener(new OnWheelScrollListener() {
			// The wheel is disabled first so the user cannot drag it again during the random spin
			// that mixWheel starts.
			public void onScrollingStarted(WheelView wheele) {
				wheel.setEnabled(false);
				mixWheel(wheele);
			}

			public void onScrollingFinished(WheelView wheele) {
				// The wheel stays disabled after the spin, so the result is fixed for this screen,
				// and only now can OK be pressed.
				wheel.setEnabled(false);
				confirm.setEnabled(true);
				confirm.setBackgroundResource(R.drawable.final_stage_wheel_check);
				WheelSound_Stop();
			}
		});
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		wheel.setCyclic(true);
		// AnticipateOvershootInterpolator pulls back slightly before moving and overshoots the
		// target before settling, which gives the spin its motion.
		wheel.setInterpolator(new AnticipateOvershootInterpolator());

		// OK stays disabled until onScrollingFinished enables it.
		confirm.setEnabled(false);
		// Maps each wheel position to a style number: 0→7, 1→8, 2→9, 3→10, 4→12, 5→13. This array
		// must have as many entries as datas.
		final int [] indexs = new int[]{7,8,9,10,12,13};
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonSound();
				// For example, if the wheel rests on position 4, finalStyle is 12 and
				// TestStudy4Activity is started.
				int finalStyle = indexs[wheel.getCurrentItem()];
				Intent intent;
				// Style 7 goes to TestStudy1Activity, 8 to 10 go to TestStudy2Activity, 12 goes to
				// TestStudy4Activity, and 13 goes to TestStudy5Activity. Every branch sends the
				// same five extras.
				if(finalStyle == 7){
					intent = new Intent(StudyChapterFinalActivity.this,TestStudy1Activity.class);
					intent.putExtra("studyNextSteps",0);
					intent.putExtra("chapter",chapter);
					intent.putExtra("stage",stage);
					intent.putExtra("finalMode",true);
					intent.putExtra("finalStyle",finalStyle);
					StudyChapterFinalActivity.this.startActivity(intent);
				}else if(finalStyle == 8 || finalStyle == 9 ||finalStyle == 10){
					intent = new Intent(StudyChapterFinalActivity.this,TestStudy2Activity.class);
					intent.putExtra("studyNextSteps",0);
					intent.putExtra("chapter",chapter);
					intent.putExtra("stage",stage);
					intent.putExtra("finalMode",true);
					intent.putExtra("finalStyle",finalStyle);
					StudyChapterFinalActivity.this.startActivity(intent);
				}else if(finalStyle == 11){
					intent = new Intent(StudyChapterFinalActivity.this,TestStudy3Activity.class);
					intent.putExtra("studyNextSteps",0);
					intent.putExtra("chapter",chapter);
					intent.putExtra("stage",stage);
					intent.putExtra("finalMode",true);
					intent.putExtra("finalStyle",finalStyle);
					StudyChapterFinalActivity.this.startActivity(intent);
				}else if(finalStyle == 12){
					intent = new Intent(StudyChapterFinalActivity.this,TestStudy4Activity.class);
					intent.putExtra("studyNextSteps",0);
					intent.putExtra("chapter",chapter);
					intent.putExtra("stage",stage);
					intent.putExtra("finalMode",true);
					intent.putExtra("finalStyle",finalStyle);
					StudyChapterFinalActivity.this.startActivity(intent);
				}else if(finalStyle == 13){
					intent = new Intent(StudyChapterFinalActivity.this,TestStudy5Activity.class);
					intent.putExtra("studyNextSteps",0);
					intent.putExtra("chapter",chapter);
					intent.putExtra("stage",stage);
					intent.putExtra("finalMode",true);
					intent.putExtra("finalStyle",finalStyle);
					StudyChapterFinalActivity.this.startActivity(intent);
				}
			}
		});
	}

	private void mixWheel(WheelView wheele) {
		// random.nextInt(24) gives 0..23. Because 30000 is a multiple of 6, only this random part
		// decides the landing slot: an extra 13 items means 13 mod 6 = 1, so the wheel stops one
		// entry away from where it started.
		Random random = new Random();
		// Scroll 30000 to 30023 items over 4 seconds
		wheele.scroll(random.nextInt(24) + 30000, 4000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isLandscape = getOrientation();
		setOrientation(isLandscape);
	}

	/**
	 * A value of 0 stacks content vertically; any other value takes the else branch.
	 */
	public void setOrientation(int isLandscape) {
		if (isLandscape == 0) {
			content.setOrientation(LinearLayout.VERTICAL);
		} else {
			content.setOrientation(2);
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(StudyChapterFinalActivity.this,
				StartStudyMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
