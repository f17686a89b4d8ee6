/*
 * Sets up the listening-study options: loads the saved study mode, word, meaning and example
 * settings and repeat mode from the DatabaseManager application object, shows them on three toggle
 * buttons and four wheels, and on save writes them back before starting ListeningStudyActivity.
 * Two further wheels choose a start and end stage from rows built from stage/chapter pairs; the
 * pairs are queried from the my-word list or the listening list, depending on the "word_study"
 * intent extra. The range is saved each time one of those wheels stops scrolling. Database reads
 * and writes sit between openContentDB and closeContentsDB calls. The option fields survive
 * configuration changes through onRetainCustomNonConfigurationInstance and restore.
 */
package com.jalnozo.app.vocatepsi.Listening;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StudyStage;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;
import com.jalnozo.app.vocatepsi.widget.OnWheelScrollListener;
import com.jalnozo.app.vocatepsi.widget.WheelView;
import com.jalnozo.app.vocatepsi.widget.adapters.ArrayWheelAdapter;
import com.jalnozo.app.vocatepsi.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ListeningStudySettingActivity extends UIBaseActivity {
	/**
	 * Comes from getOrientation; setOrientation lays studyLinear out vertically only for 0 and
	 * horizontally for any other value.
	 */
	private int isLandscape;
	private LinearLayout studyLinear;
	
	private Button allWord;
	private Button studyWord;
	private Button bookWord;
	
	private WheelView wheel_word;
	private WheelView wheel_mean;
	private WheelView wheel_exam;
	private WheelView wheel_repeat;
	
	private WheelView wheel_start;
	private WheelView wheel_end;
	
	/**
	 * Holds MODE_ALL, MODE_STUDY or MODE_WORD; setSelectBtn compares it against the literals 0, 1
	 * and 2, which match these constants.
	 */
	private int listeningStudyMode;
	private int MODE_ALL = 0;
	private int MODE_STUDY = 1;
	private int MODE_WORD = 2;
	
	/**
	 * These four hold wheel indexes as they are, and the save button writes them to the database
	 * unchanged.
	 */
	private int listeningWord;
	private int listeningInter;
	private int listeningExam;
	private int listeningRepeatMode;
	
	/**
	 * One int[] per stage wheel row; elements [0] and [1] are passed to queryStudyCount to get
	 * that row's count.
	 */
	private ArrayList<int[]> myWordList = new ArrayList<int[]>();
	private DatabaseManager dbManager;
	/**
	 * Dialog id passed to showDialog when the word, meaning and example wheels all stand at zero.
	 */
	private static int DIALOG_MOVE_WARNINGS = 20;
	/**
	 * Set from the "word_study" extra, default false; it picks which list is queried and whether
	 * the range is stored as display numbers or as wheel indexes.
	 */
	boolean b_check_wordStudy = false;
	/**
	 * Indexed by the study count n of each row, so it needs more than n entries.
	 */
	private ArrayList<StudyStage> stageList = new ArrayList<StudyStage>();
	/**
	 * Parallel to the stage labels: entry i is the display number of wheel row i, used in
	 * word-study mode to turn a wheel index into the stored value.
	 */
	ArrayList<Integer> arrayNumList = new ArrayList<Integer>();
	/**
	 * The start and end wheel positions recorded when scrolling begins, so an out-of-order
	 * selection can snap back.
	 */
	int i_wheel_start;
	int i_wheel_end;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listening_study_setting);
		
		ViewAttrUtil cUtil = new ViewAttrUtil(this);
        cUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
        cUtil.applyDarkPressedState(findViewById(R.id.mode_study_auto_on), R.id.mode_study_auto_on);
        cUtil.applyDarkPressedState(findViewById(R.id.allWord), R.id.allWord);
        cUtil.applyDarkPressedState(findViewById(R.id.studyWord), R.id.studyWord);
        cUtil.applyDarkPressedState(findViewById(R.id.bookWord), R.id.bookWord);
		
		isLandscape = getOrientation();
		
		((TextView) findViewById(R.id.study_chpater_title)).setText(getResources().getString(R.string.listening));
		Button home = (Button) findViewById(R.id.home);
		// The home button is hidden, but it still gets a listener that goes back to the start
		// menu.
		home.setVisibility(View.GONE);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonSound();
				onBackPressed();
			}
		});
		
		Button mode_study_auto_on = (Button) findViewById(R.id.mode_study_auto_on);
		mode_study_auto_on.setBackgroundResource(R.drawable.navi_save);		
		mode_study_auto_on.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonSound();
				// Setting the mode setting to 1 makes a later onCreate, outside word-study mode,
				// load the stored start and end instead of the default full range.
				DatabaseManager myDbHelper = (DatabaseManager) getApplication();
				myDbHelper.openContentDB();
				myDbHelper.setListeningStudyMode(listeningStudyMode);
				myDbHelper.setListeningWord(listeningWord);
				myDbHelper.setListeningInter(listeningInter);
				myDbHelper.setListeningExam(listeningExam);
				myDbHelper.setListeningRepeatMode(listeningRepeatMode);
				myDbHelper.setListeningModeSetting(1);
				myDbHelper.setListeningSeq(0,b_check_wordStudy);
				myDbHelper.closeContentsDB();
				Intent intent = new Intent(ListeningStudySettingActivity.this, ListeningStudyActivity.class);
				intent.putExtra("word_study", b_check_wordStudy);
				startActivity(intent);
			}
		});

		studyLinear = (LinearLayout) findViewById(R.id.studyLinear);
		
		// The flag is read before any list is queried, because it decides which list and which
		// range values are used.
		Intent intent = getIntent();
		b_check_wordStudy = intent.getBooleanExtra("word_study", false);		
		DatabaseManager myDbHelper = (DatabaseManager) getApplication();
		myDbHelper.openContentDB();
		// Stored values are read before the buttons and wheels are built, so they can set the
		// initial selections.
		listeningStudyMode = myDbHelper.getListeningStudyMode();
		listeningWord = myDbHelper.getListeningWord();
		listeningInter = myDbHelper.getListeningInter();
		listeningExam = myDbHelper.getListeningExam();
		listeningRepeatMode = myDbHelper.getListeningRepeatMode();
		myDbHelper.closeContentsDB();
		
		allWord = (Button) findViewById(R.id.allWord);
		// Each of the three mode buttons stores its mode, then gives itself the focus background
		// and white text and resets the other two.
		allWord.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ButtonSound();
				listeningStudyMode = MODE_ALL;
				allWord.setBackgroundResource(R.drawable.study_setting_btn_focus);
				studyWord.setBackgroundResource(R.drawable.study_setting_btn);
				bookWord.setBackgroundResource(R.drawable.study_setting_btn);
				allWord.setTextColor(getResources().getColor(R.color.white_text));
				studyWord.setTextColor(getResources().getColor(R.color.test_normal_text));
				bookWord.setTextColor(getResources().getColor(R.color.test_normal_text));
				
			}
		});
		
		studyWord = (Button) findViewById(R.id.studyWord);
		studyWord.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ButtonSound();
				listeningStudyMode = MODE_STUDY;
				allWord.setBackgroundResource(R.drawable.study_setting_btn);
				studyWord.setBackgroundResource(R.drawable.study_setting_btn_focus);
				bookWord.setBackgroundResource(R.drawable.study_setting_btn);
				allWord.setTextColor(getResources().getColor(R.color.test_normal_text));
				studyWord.setTextColor(getResources().getColor(R.color.white_text));
				bookWord.setTextColor(getResources().getColor(R.color.test_normal_text));
			}
		});
		
		bookWord = (Button) findViewById(R.id.bookWord);
		bookWord.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ButtonSound();
				listeningStudyMode = MODE_WORD;
				allWord.setBackgroundResource(R.drawable.study_setting_btn);
				studyWord.setBackgroundResource(R.drawable.study_setting_btn);
				bookWord.setBackgroundResource(R.drawable.study_setting_btn_focus);
				allWord.setTextColor(getResources().getColor(R.color.test_normal_text));
				studyWord.setTextColor(getResources().getColor(R.color.test_normal_text));
				bookWord.setTextColor(getResources().getColor(R.color.white_text));
			}
		});
		
		wheel_word = (WheelView) findViewById(R.id.LISTENING_WHEEL_WORD);
		wheel_mean = (WheelView) findViewById(R.id.LISTENING_WHEEL_MEAN);
		wheel_exam = (WheelView) findViewById(R.id.LISTENING_WHEEL_EXAM);
		wheel_repeat = (WheelView) findViewById(R.id.LISTENING_WHEEL_REPEAT);
		wheel_start = (WheelView) findViewById(R.id.LISTENING_WHEEL_START);
		wheel_end = (WheelView) findViewById(R.id.LISTENING_WHEEL_END);
		
		// The numeric wheels start at 0, so a stored value equals its wheel index: word and
		// example take 0..4, meaning 0..1.
		NumericWheelAdapter w_word = new NumericWheelAdapter(this, 0, 4);
		NumericWheelAdapter w_mean = new NumericWheelAdapter(this, 0, 1);
		NumericWheelAdapter w_exam = new NumericWheelAdapter(this, 0, 4);
		// Five repeat labels, so repeat index 4 is the infinity entry.
		final String items[] = { "1", "2", "3", "4", "\u221E"};
		ArrayWheelAdapter<String> w_repeat = new ArrayWheelAdapter<String>(this, items);
		
		wheel_word.setViewAdapter(w_word);
		wheel_mean.setViewAdapter(w_mean);
		wheel_exam.setViewAdapter(w_exam);
		wheel_repeat.setViewAdapter(w_repeat);
		
		wheel_word.setCyclic(false);
		wheel_mean.setCyclic(false);
		wheel_exam.setCyclic(false);
		wheel_repeat.setCyclic(false);
		
		wheel_word.setCurrentItem(listeningWord);
		wheel_mean.setCurrentItem(listeningInter);
		wheel_exam.setCurrentItem(listeningExam);
		wheel_repeat.setCurrentItem(listeningRepeatMode);
		wheel_word.addScrollingListener(scrollListener);
		wheel_mean.addScrollingListener(scrollListener);
		wheel_exam.addScrollingListener(scrollListener);
		wheel_repeat.addScrollingListener(scrollListener);
	
		// The database is opened once for both list queries and closed before the per-row count
		// queries, which each open and close it again.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();	
		
		if(b_check_wordStudy){
			this.myWordList = dbManager.queryMyWordStageAndChapter();
		}else{
			this.myWordList = dbManager.queryListeningStageAndChapter();
		}
		this.stageList = dbManager.queryStudyStageMenu();
		dbManager.closeContentsDB();
		
		final String[] arrStage = new String[myWordList.size()];
		
		for(int i=0; i<myWordList.size(); i++){
			int[] arrTemp = myWordList.get(i);
			
			dbManager.openContentDB();
			int n = dbManager.queryStudyCount(arrTemp[0], arrTemp[1]);
			dbManager.closeContentsDB();
			// Map the study count onto the displayed stage number
			int num;
			// Worked numbers: n=10 shows 11, n=13 shows 13, n=26 shows 25, n=37 shows 36 and n=50
			// shows 48: each stage's 13 rows (12 chapters and the final) lose one more.
			if(n>50){
				num = n-3;
			}else if(n>37){
				num = n-2;
			}else if(n>24){
				num = n-1;
			}else if(n>12){
				num = n;
			}else{
				num = n+1;
			}
			// Stored at the same index as its label, e.g. n=10 gives num 11 and the label "11. "
			// followed by the title.
			arrayNumList.add(num);			
			// The title comes from stageList at the raw count n, not at the adjusted num.
			arrStage[i] = String.format("%d. %s", num, stageList.get(n).getTitle());
		}
		ArrayWheelAdapter<String> w_stage_start = new ArrayWheelAdapter<String>(this, arrStage);
		ArrayWheelAdapter<String> w_stage_end = new ArrayWheelAdapter<String>(this, arrStage);
		w_stage_start.setTextSize(14);
		w_stage_end.setTextSize(14);
		wheel_start.setViewAdapter(w_stage_start);
		wheel_end.setViewAdapter(w_stage_end);


		dbManager = (DatabaseManager) getApplication();
		dbManager.openContentDB();
		// Selects the row whose display number equals the stored value plus one and stores that
		// display number back; e.g. a stored start of 10 selects the row numbered 11 and stores
		// 11. If no row matches, the wheel keeps its position and nothing is written.
		if(b_check_wordStudy){
			for(int i=0; i<arrayNumList.size(); i++){
				int nStartIndex = dbManager.getListeningStart(b_check_wordStudy);
				if(nStartIndex+1 == arrayNumList.get(i)){
					wheel_start.setCurrentItem(i);
					dbManager.setListeningStart(arrayNumList.get(i), true);
					break;
				}
			}
			for(int i=0; i<arrayNumList.size(); i++){
				int nStartIndex = dbManager.getListeningEnd(b_check_wordStudy);
				if(nStartIndex+1 == arrayNumList.get(i)){
					wheel_end.setCurrentItem(i);
					dbManager.setListeningEnd(arrayNumList.get(i), true);
					break;
				}
			}
		}else{
			dbManager.openContentDB();
			int nStartIndex = dbManager.getListeningModeSetting();
			// A mode setting of 0 means the save button has not yet written settings, so the range
			// defaults to indexes 0 through 59 and those defaults are stored.
			if(nStartIndex == 0){
				wheel_start.setCurrentItem(0);
				wheel_end.setCurrentItem(59);
				dbManager.setListeningStart(0, false);
				dbManager.setListeningEnd(59, false);
			}else{
				wheel_start.setCurrentItem(dbManager.getListeningStart(b_check_wordStudy));
				wheel_end.setCurrentItem(dbManager.getListeningEnd(b_check_wordStudy));	
			}			
		}
		
		dbManager.closeContentsDB();
		// On stop, a start past the end snaps back to where the scroll began (end at 5, start
		// dragged from 2 to 7 returns to 2). Otherwise the start is stored as a display number in
		// word-study mode or as the raw index otherwise.
		wheel_start.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				i_wheel_start = wheel.getCurrentItem();
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				if(wheel.getCurrentItem() > wheel_end.getCurrentItem()){
					wheel_start.setCurrentItem(i_wheel_start);
				}else{
					dbManager.openContentDB();
					if(b_check_wordStudy){
						dbManager.setListeningStart(arrayNumList.get(wheel.getCurrentItem()), b_check_wordStudy);
					}else{
						dbManager.setListeningStart(wheel.getCurrentItem(), b_check_wordStudy);
					}
					dbManager.closeContentsDB();
				}				
			}
		});
		
		// Mirrors the start wheel: an end before the start snaps back, otherwise the end is
		// stored.
		wheel_end.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				i_wheel_end = wheel.getCurrentItem();
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {						
				if(wheel.getCurrentItem() < wheel_start.getCurrentItem()){
					wheel_end.setCurrentItem(i_wheel_end);
				}else{
					dbManager.openContentDB();
					if(b_check_wordStudy){
						dbManager.setListeningEnd(arrayNumList.get(wheel.getCurrentItem()), b_check_wordStudy);
					}else{
						dbManager.setListeningEnd(wheel.getCurrentItem(), b_check_wordStudy);
					}
					dbManager.closeContentsDB();
				}				
			}
		});
		
		
		setOrientation(isLandscape);
		// restore() runs after the wheels are positioned, so the wheels are moved again to
		// match the retained values.
		restore();
		wheel_word.setCurrentItem(listeningWord);
		wheel_mean.setCurrentItem(listeningInter);
		wheel_exam.setCurrentItem(listeningExam);
		wheel_repeat.setCurrentItem(listeningRepeatMode);
		// Runs after restore so the highlighted button matches a retained mode.
		setSelectBtn();
	}
	
	/**
	 * Only sets the focus look on the selected button and leaves the others as they are; a mode
	 * outside 0..2 highlights none.
	 */
	public void setSelectBtn(){
		if(listeningStudyMode == 0){
			allWord.setBackgroundResource(R.drawable.study_setting_btn_focus);
			allWord.setTextColor(getResources().getColor(R.color.white_text));
		}else if(listeningStudyMode == 1){
			studyWord.setBackgroundResource(R.drawable.study_setting_btn_focus);
			studyWord.setTextColor(getResources().getColor(R.color.white_text));
		}else if(listeningStudyMode == 2){
			bookWord.setBackgroundResource(R.drawable.study_setting_btn_focus);
			bookWord.setTextColor(getResources().getColor(R.color.white_text));
		}
	}
	
	/**
	 * Any value other than 0 gives a horizontal layout.
	 */
	public void setOrientation(int landscape){
		if(landscape==0){
			studyLinear.setOrientation(LinearLayout.VERTICAL);
		}else{
			studyLinear.setOrientation(LinearLayout.HORIZONTAL);
		}
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		HashMap<String, Integer> values = new HashMap<String, Integer>();
		values.put("listeningStudyMode", listeningStudyMode);
		values.put("listeningWord", listeningWord);
		values.put("listeningInter", listeningInter);
		values.put("listeningExam", listeningExam);
		values.put("listeningRepeatMode", listeningRepeatMode);
		
		return values;
	}
	
	private void restore(){
        // Null on a first launch, in which case the fields keep the values read from the database.
        Object retained = getLastCustomNonConfigurationInstance();
        if(retained != null) {
        	HashMap<String, Integer> map = (HashMap<String, Integer>) retained;
        	listeningStudyMode = Integer.parseInt(map.get("listeningStudyMode").toString());
        	listeningWord = Integer.parseInt(map.get("listeningWord").toString());
        	listeningInter = Integer.parseInt(map.get("listeningInter").toString());
        	listeningExam = Integer.parseInt(map.get("listeningExam").toString());
    		listeningRepeatMode = Integer.parseInt(map.get("listeningRepeatMode").toString());
        }
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, StartStudyMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle){
	
		if(id==DIALOG_MOVE_WARNINGS){
			new AlertDialog.Builder(this)
			.setMessage(R.string.listening_warning)
			.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which){
				}
			})			
			.show();
		}
		return super.onCreateDialog(id, bundle);
	}
	
	/**
	 * Shared by the word, meaning, example and repeat wheels; when a wheel stops, it checks that
	 * at least one item is played and then stores the stopped wheel's index in its field.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			i_wheel_Item[0] = wheel_word.getCurrentItem();
			i_wheel_Item[1] = wheel_mean.getCurrentItem();
			i_wheel_Item[2] = wheel_exam.getCurrentItem();
			
			int sum = 0;
			for(int i=0; i<3; i++){
				sum = sum + i_wheel_Item[i];
			}
			
			// At least one of word, meaning and example must be played
			if(sum <= 0){
				showDialog(DIALOG_MOVE_WARNINGS);
				// The wheel that just stopped is moved to 1 before the switch reads it, so the
				// stored value becomes 1; e.g. word 0, meaning 0 and example dragged to 0 leaves
				// example at 1.
				wheel.setCurrentItem(1);
			}
			
			switch (wheel.getId()) {
			case R.id.LISTENING_WHEEL_WORD:
				listeningWord = wheel.getCurrentItem();
				break;
			case R.id.LISTENING_WHEEL_MEAN:
				listeningInter = wheel.getCurrentItem();
				break;
			case R.id.LISTENING_WHEEL_EXAM:
				listeningExam = wheel.getCurrentItem();
				break;
			case R.id.LISTENING_WHEEL_REPEAT:
				listeningRepeatMode = wheel.getCurrentItem();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Scratch positions of the word, meaning and example wheels, filled in onScrollingFinished
	 * before they are summed.
	 */
	private int i_wheel_Item[] = new int[3];
}
