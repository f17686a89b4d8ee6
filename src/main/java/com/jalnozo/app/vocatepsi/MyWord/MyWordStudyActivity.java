/*
 * Lets the user choose a range of saved-word entries on two wheels, shows how many saved words
 * that range holds and starts study with it. onCreate loads the entry pairs and the stage menu
 * from the database, builds one label per entry and gives the same labels to both wheels. When a
 * scroll ends, the wheel goes back to its starting position if the first wheel would pass the
 * second; otherwise updateCount rebuilds sendNyWordList and the count text. goStart hands
 * sendNyWordList on, so it always reflects the last accepted range.
 */
package com.jalnozo.app.vocatepsi.MyWord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.MainMenuActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBottomBtnActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StudyStage;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;
import com.jalnozo.app.vocatepsi.widget.OnWheelScrollListener;
import com.jalnozo.app.vocatepsi.widget.WheelView;
import com.jalnozo.app.vocatepsi.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public class MyWordStudyActivity extends UIBottomBtnActivity {
	String TAG = "MyWordStudyActivity";
	private DatabaseManager dbManager;
	private LinearLayout studyMain;
	private LinearLayout studySlot;

	private WheelView wheel1;
	private WheelView wheel2;
	/**
	 * Wheel positions captured when scrolling starts, so a scroll that would invert the range can
	 * be undone.
	 */
	int i_wheel_start;
	int i_wheel_end;
	/**
	 * Value from getOrientation; setOrientation treats 0 as a vertical layout and anything else as
	 * horizontal.
	 */
	private int isLandscape;
	/**
	 * Entry pair for each wheel position, in myWordList order; updateCount looks pairs up here by
	 * wheel index.
	 */
	private int[][] startIndexs;
	private int[][] endIndexs;
	private TextView studyCount;
	
	/**
	 * Each int[] holds a pair: [0] and [1] are passed together to queryStudyCount and
	 * getMyWordCount.
	 */
	private ArrayList<int[]> myWordList = new ArrayList<int[]>();
	/**
	 * Pairs of the currently selected range; updateCount clears and refills it, and goStart passes
	 * it on.
	 */
	private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();
	private ArrayList<StudyStage> stageList = new ArrayList<StudyStage>();
	
	boolean b_check_wordStudy = true;
	/**
	 * Label number for each wheel position, in the same order as the wheel labels.
	 */
	ArrayList<Integer> arrayNumList = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the platform rejects window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_word_study);
		
		ViewAttrUtil mViewUtil = new ViewAttrUtil(this);
		mViewUtil.applyDarkPressedState(findViewById(R.id.close), R.id.close);
		mViewUtil.applyDarkPressedState(findViewById(R.id.start), R.id.start);

		isLandscape = getOrientation();

		// The application object is the DatabaseManager, and each query is wrapped in an
		// open/close pair.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		myWordList = dbManager.queryMyWordStageAndChapter();
		stageList = dbManager.queryStudyStageMenu();
		dbManager.closeContentsDB();

		studyMain = (LinearLayout) findViewById(R.id.study_main);
		studySlot = (LinearLayout) findViewById(R.id.study_slot);
		studyCount = (TextView) findViewById(R.id.studyCount);

		final String[] nameArray = new String[myWordList.size()];		
		startIndexs = new int[myWordList.size()][];
		endIndexs = new int[myWordList.size()][];
		int index = 0;
		int repeatCount = 0;
		for(int a=0;a<myWordList.size();a++){			
			int[] item = myWordList.get(a);
			// The database is opened and closed again for every entry in the loop.
			dbManager.openContentDB();
			final int studyCount = dbManager.queryStudyCount(item[0],item[1]);
			dbManager.closeContentsDB();

			// Label number from study count (the row of tbl_stage, 13 a stage), e.g. 50 gives 48,
			// 40 gives 38, 30 gives 29, 20 gives 20 and 5 gives 6.
			repeatCount = 0;
			if(studyCount > 50){
				repeatCount = studyCount-3;
			}else if(studyCount > 37){
				repeatCount = studyCount-2;
			}else if(studyCount > 24){
				repeatCount = studyCount-1;
			}else if(studyCount > 12){
				repeatCount = studyCount;
			}else{
				repeatCount = studyCount+1;
			}
			arrayNumList.add(Integer.valueOf(repeatCount));
			// Gives a label such as "48. <title>"; the title comes from stageList at index
			// studyCount, so studyCount must be a valid row of that list.
			nameArray[a] = String.format("%d. %s", repeatCount, stageList.get(studyCount).getTitle());
			
			// Position a on both wheels maps to entry a, which is what lets updateCount index
			// startIndexs by wheel position.
			startIndexs[a]   = item;
			endIndexs[index] = item;
			index++;

		}

		wheel1 = (WheelView) findViewById(R.id.slot_1);
		wheel1.setViewAdapter(new ArrayWheelAdapter<String>(this, nameArray));
		wheel1.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {				
				i_wheel_start = wheel.getCurrentItem();
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				 // The first wheel may not pass the second: with wheel2 at 3, scrolling wheel1 to
				 // 5 resets it to its start position and leaves the count unchanged.
				 if (wheel.getCurrentItem() > wheel2.getCurrentItem()) {
					 wheel.setCurrentItem(i_wheel_start);
				 } else {
					 updateCount(wheel1.getCurrentItem(),wheel2.getCurrentItem());
				 }
				
			}
		});

		wheel2 = (WheelView) findViewById(R.id.slot_2);
		wheel2.setViewAdapter(new ArrayWheelAdapter<String>(this, nameArray));
		wheel2.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				i_wheel_end = wheel.getCurrentItem();
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Mirrors wheel1's rule: the second wheel may not drop below the first, or it
				// snaps back.
				if (wheel.getCurrentItem() < wheel1.getCurrentItem()) {
					wheel2.setCurrentItem(i_wheel_end);
				} else {
					updateCount(wheel1.getCurrentItem(),wheel2.getCurrentItem());
				}
			}
		});
		
		
		Button closeBtn = (Button) findViewById(R.id.close);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MyWordActivity with no transition animation; this activity is not
				// finished.
				Intent intent = new Intent(MyWordStudyActivity.this,MyWordActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		// Selects only the first entry, so the count and sendNyWordList are filled before any
		// scroll happens.
		updateCount(0,0);
		
		setOrientation(isLandscape);

	}

	/**
	 * @param	from
	 * 			wheel1 indexNum
	 * 			[최초에는 상위 index를 잡아주지 않아서 0이 넘어온다.- 결국 0만 조회]
	 * 
	 * @param	to
	 * 			wheel2 indexNum
	 * 			[최초에는 하위 index를 잡아주지 않아서 0이 넘어온다.- 결국 0만 조회]
	 * 			[0이 넘어올경우 1row만 나온다.]
	 * 
	 * @description
	 * 			wheel의 값이 만들어 질때와 변경될때 호출된다.
	 * 			Word단계를 선택하면 최초에는 0 index가 잡히고 해당 index의
	 * 			단어수를 세어서 갱신해준다. 
	 * 			단, 상위 index는 하위index와 같거나 작아야 한다. (아니면 스크롤 전 값으로 되돌린다.)
	 */
	private void updateCount(int from, int to){
		int cnt = 0;
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		// Cleared first so the list holds only the pairs of the new range.
		sendNyWordList.clear();
		
		// Inclusive range: from 1 to 3 adds the counts and pairs of entries 1, 2 and 3, and from
		// == to adds one entry.
		for(int loop=from;loop<to+1;loop++){
			cnt = cnt + dbManager.getMyWordCount(startIndexs[loop][0],startIndexs[loop][1]);
			sendNyWordList.add(new int[]{startIndexs[loop][0],startIndexs[loop][1]});
		}
		
		dbManager.closeContentsDB();
		studyCount.setText(cnt + " " + getString(R.string.string_count));
	}
	
	/**
	 * 0 stacks the study area vertically and gives the slot weight 1.5; any other value lays it
	 * out horizontally with weight 1.0.
	 */
	public void setOrientation(int isLandscape) {
		if (isLandscape == 0) {
			studyMain.setOrientation(LinearLayout.VERTICAL);

			LayoutParams params = (LayoutParams) studySlot.getLayoutParams();
			params.weight = 1.5f;
		} else {
			studyMain.setOrientation(LinearLayout.HORIZONTAL);

			LayoutParams params = (LayoutParams) studySlot.getLayoutParams();
			params.weight = 1.0f;
		}
	}

	/**
	 * Starts wordbook study in mode 0 with the pairs of the selected range.
	 */
	public void goStart(View vo) {
		ButtonSound();
		setWordbookModeNextMove(this, 0, sendNyWordList);
	}
	
	@Override
	public void onBackPressed() {		
		// Goes to the main menu; together the two flags reuse an existing instance and clear any
		// activities above it.
		Intent intent = new Intent(MyWordStudyActivity.this, MainMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
