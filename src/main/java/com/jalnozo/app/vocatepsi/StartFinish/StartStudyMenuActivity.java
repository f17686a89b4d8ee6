/*
 * Shows the study stage menu as five swipeable pages, each holding a grid of twelve chapter cells
 * and one final-test item, all built from the stage list that DatabaseManager returns. onCreate
 * and onResume reload that list and rebuild every page through setChangeViewByResume, which walks
 * the list with one running index so that each page takes the next twelve chapter rows and then
 * its final row. Every cell, every final item and the ViewFlipper send their touches to onTouch,
 * which turns horizontal drags into page flips and taps into status updates and new screens. The
 * current page index lives in pagecount, is saved to SharedPreferences on pause and is replayed on
 * resume through setPageMove.
 */
package com.jalnozo.app.vocatepsi.StartFinish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnozo.app.vocatepsi.Listening.ListeningStudyActivity;
import com.jalnozo.app.vocatepsi.MainMenuActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Setting.StyleSettingActivity;
import com.jalnozo.app.vocatepsi.Ui.UIBottomBtnActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StudyStage;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;

/**
 * Registers itself as the touch listener of the flipper and of every generated cell and final
 * item, so onTouch must tell swipes from taps and the flipper from items.
 */
public class StartStudyMenuActivity extends UIBottomBtnActivity implements View.OnTouchListener{
	// attribute

	private  DatabaseManager dbManager;
	/**
	 * Each EXAM_n equals 13 times n, the running list index just past stage n's final row; it is
	 * the value sequence holds after a page's cells and final row have been walked.
	 */
	static final int EXAM_1 = 13;
	static final int EXAM_2 = 26;
	static final int EXAM_3 = 39;
	static final int EXAM_4 = 52;
	static final int EXAM_5 = 65;
	

	private ArrayList<StudyStage> stageList = new ArrayList<StudyStage>();
	/**
	 * Status value of a final row whose test result exists; that row shows the stamp and progress
	 * bar instead of a message.
	 */
	int STATUS_FINAL_CLOSE = 2;

	/**
	 * Set on ACTION_DOWN and cleared only at the end of a tap; while it is false, ACTION_MOVE
	 * events are treated as drags.
	 */
	boolean	m_bChangeScreen = false;

	private ViewFlipper m_viewFlipper;
	/**
	 * Horizontal distance in pixels a touch must travel before it counts as a swipe rather than a
	 * tap.
	 */
	static int MOVE_SENSITIVITY = 50;

	/**
	 * Zero-based index of the visible page, kept between 0 and Max_pageCount by the move methods.
	 */
	int pagecount = 0;

	private String TAG = getClass().getSimpleName();
	LayoutInflater inflater;

	ImageView img_cartoonGray[][] = new ImageView[4][9]; // 스테이지 관련 접근
	String str_final_msg[] = new String[5];
	LinearLayout[] studyMenuLinear;
	TextView txtStage;
	int isViewStart;
	int isLandscape;
	Button listeningMode;
	int nextStageStatus;
	int settingYN;
	int status;
	float touchPosDown;
	float touchPosUp;
	int Max_pageCount = 4;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	String s_Crt;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Compared against "SUCCESS" to decide whether stages after the first are unlocked.
		s_Crt = ((DatabaseManager)getApplicationContext()).pref_Load_CrtNum();
		// pref and editor are created before the orientation check below, so onPause and onResume
		// can use them even when that check returns early.
		pref = getSharedPreferences("Pref", Activity.MODE_PRIVATE);
		editor = pref.edit();

		// Must run before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// isViewStart stores 1 for landscape and 0 otherwise, the same values as
		// Surface.ROTATION_90 and Surface.ROTATION_0, so it can be compared with getOrientation().
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isViewStart = 1;
		} else {
			isViewStart = 0;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startstudy_menu);

		// 화면의 회전에 의해서는 View를 갱신 하지 않음 (현재 화면상태와 다른것일 경우)
		if (isViewStart != getOrientation()) {
			// Returning here leaves the flipper, title and buttons unwired; the move methods check
			// m_viewFlipper for null for this reason, and onResume skips the rebuild under the
			// same test.
			return;
		}
		
		ViewAttrUtil _view = new ViewAttrUtil(this);
		Button home = (Button) findViewById(R.id.home);
		_view.applyDarkPressedState(home, R.id.home);
		Button studyListening = (Button) findViewById(R.id.mode_study_auto_on);
		_view.applyDarkPressedState(studyListening, R.id.mode_study_auto_on);
		View soundSetting = findViewById(R.id.study_type_setting);
		_view.applyDarkPressedState(soundSetting, R.id.study_type_setting);
		

		isLandscape = this.getOrientation();

		// Also assigns dbManager, which setChangeViewByResume and onTouch use, so it must run
		// before the grid is built.
		queryStageMenuList(); // main Stage Menu List

		// inflater 설정
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		m_viewFlipper = (ViewFlipper) findViewById(R.id.flip_table);
		m_viewFlipper.setOnTouchListener(this);

		txtStage = (TextView)findViewById(R.id.study_chpater_title);
		// 스테이지 리스닝 모드 이동
		listeningMode = (Button)findViewById(R.id.mode_study_auto_on);
		// Plays the button sound, reads the listening-mode setting into settingYN and opens
		// ListeningStudyActivity.
		listeningMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                ButtonSound();
				dbManager = (DatabaseManager) getApplication();
				dbManager.openContentDB();
				settingYN = dbManager.getListeningModeSetting();
				dbManager.closeContentsDB();

				Intent intent = new Intent(StartStudyMenuActivity.this, ListeningStudyActivity.class);

				startActivity(intent);

			}
		});

		Button btn_Home = (Button)findViewById(R.id.home);
		// Routes the home button through onBackPressed, so it behaves exactly like the back key.
		btn_Home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});

		// The grid is built here and again in onResume; the clearing steps at the top of
		// setChangeViewByResume stop views from piling up across rebuilds.
		setChangeViewByResume(isLandscape);
	}

	/**
	 * Rebuilds all five pages from stageList: each page receives rows of cells, then one
	 * final-test item whose image, text and stamp depend on the final row's status and on database
	 * counts. It ends by refreshing the page dots and title for pagecount.
	 */
	public void setChangeViewByResume(int _isLandscape) {
		// Indexed as img[stage - 1][chapter - 1]; for example stage 2, chapter 5 picks the second
		// row, fifth image.
		int img[][] = { { R.drawable.stage1_num01, R.drawable.stage1_num02,
				R.drawable.stage1_num03, R.drawable.stage1_num04,
				R.drawable.stage1_num05, R.drawable.stage1_num06,
				R.drawable.stage1_num07, R.drawable.stage1_num08,
				R.drawable.stage1_num09, R.drawable.stage1_num10,
				R.drawable.stage1_num11, R.drawable.stage1_num12, }, // stage 1

				{ R.drawable.stage2_num01, R.drawable.stage2_num02,
						R.drawable.stage2_num03, R.drawable.stage2_num04,
						R.drawable.stage2_num05, R.drawable.stage2_num06,
						R.drawable.stage2_num07, R.drawable.stage2_num08,
						R.drawable.stage2_num09, R.drawable.stage2_num10,
						R.drawable.stage2_num11, R.drawable.stage2_num12 }, // stage
																			// 2

				{ R.drawable.stage3_num01, R.drawable.stage3_num02,
						R.drawable.stage3_num03, R.drawable.stage3_num04,
						R.drawable.stage3_num05, R.drawable.stage3_num06,
						R.drawable.stage3_num07, R.drawable.stage3_num08,
						R.drawable.stage3_num09, R.drawable.stage3_num10,
						R.drawable.stage3_num11, R.drawable.stage3_num12, }, // stage3

				{ R.drawable.stage4_num01, R.drawable.stage4_num02,
						R.drawable.stage4_num03, R.drawable.stage4_num04,
						R.drawable.stage4_num05, R.drawable.stage4_num06,
						R.drawable.stage4_num07, R.drawable.stage4_num08,
						R.drawable.stage4_num09, R.drawable.stage4_num10,
						R.drawable.stage4_num11, R.drawable.stage4_num12, }, // stage4

				{ R.drawable.stage5_num01, R.drawable.stage5_num02,
						R.drawable.stage5_num03, R.drawable.stage5_num04,
						R.drawable.stage5_num05, R.drawable.stage5_num06,
						R.drawable.stage5_num07, R.drawable.stage5_num08,
						R.drawable.stage5_num09, R.drawable.stage5_num10,
						R.drawable.stage5_num11, R.drawable.stage5_num12, }, // stage5
		};
		int img_final_clear[] = { R.drawable.stage1_final_clear_text1,
								  R.drawable.stage2_final_clear_text1,
								  R.drawable.stage3_final_clear_text1,
								  R.drawable.stage4_final_clear_text1,
								  R.drawable.stage5_final_clear_text1 };
		int img_final_close[] = { R.drawable.stage1_final_close_text,
								  R.drawable.stage2_final_close_text,
								  R.drawable.stage3_final_close_text,
								  R.drawable.stage4_final_close_text,
								  R.drawable.stage5_final_close_text };


		// Both arrays are looked up by generated ids such as studyMenu_table1 to studyMenu_table5
		// and final_table1 to final_table5.
		LinearLayout[] finalLinear = new LinearLayout[TOTAL_STUDY_PAGE];
		studyMenuLinear = new LinearLayout[TOTAL_STUDY_PAGE];

		// create table view : 각 페이지에 행을 생성한다
		for (int i = 0; i < TOTAL_STUDY_PAGE; i++) {
			int studyMenu_idIdx;

			Resources r = getResources();
			studyMenu_idIdx = r.getIdentifier("studyMenu_table" + (i + 1),
					"id", getPackageName());
			studyMenuLinear[i] = (LinearLayout) findViewById(studyMenu_idIdx);
			// Clears the cells from any earlier build so each rebuild starts from an empty page.
			studyMenuLinear[i].removeAllViews();
			int finalLinear_idIdx;
			finalLinear_idIdx = r.getIdentifier("final_table" + (i + 1), "id",
					getPackageName());
			finalLinear[i] = (LinearLayout) findViewById(finalLinear_idIdx);
			// Keeps the first child declared in the layout and removes the final item added by an
			// earlier build.
			if (finalLinear[i].getChildCount() > 1) {
				finalLinear[i].removeViewAt(1);
			}
		}

		// sequence indexes stageList across all pages and is not reset per page.
		int sequence = 0, _row = 0, _colum = 0;

		for (int tableCount = 0; tableCount < TOTAL_STUDY_PAGE; tableCount++) {
			// Superseded by the pageNavication call at the end of this method, which sets the
			// title for the current page.
			txtStage.setText("STAGE " + tableCount);

            // Landscape uses four rows of three cells and portrait three rows of four; both give
            // the twelve cells each stage needs.
            if(_isLandscape == Surface.ROTATION_90) {
				_row = 4; _colum = 3;
			} else {
				_row = 3; _colum = 4;
			}

			for (int row = 0; row < _row; row++) {
				LinearLayout stageView = new LinearLayout(this);
				
				for (int colum = 0; colum < _colum; colum++) {

					RelativeLayout stageItem = (RelativeLayout) inflater.inflate(R.layout.table_item, null);
					TextView unlock_stageNo = (TextView) stageItem.findViewById(R.id.stage_unlock_icon);
					ImageView num_chapter = (ImageView) stageItem.findViewById(R.id.chapter_no);
					ImageView img_stageClear = (ImageView) stageItem.findViewById(R.id.stage_clear);
					ImageView img_CartoonGray = (ImageView) stageItem.findViewById(R.id.cartoon_gray);
					
					// Pages after the first get a gray cover and gray stage text unless s_Crt
					// equals "SUCCESS".
					if(tableCount == 0) {
						
					} else {
						if (s_Crt.equals("SUCCESS")) {
							
						} else {
	                    	img_CartoonGray.setVisibility(View.VISIBLE);
	                    	unlock_stageNo.setTextColor(Color.parseColor("#575757"));
	                    }
					}

					// Every fourth chapter (4, 8, 12) gets the second background, with a portrait
					// variant when the rotation is 0.
					if (stageList.get(sequence).getChapter() % 4 == 0) {
						if(_isLandscape == Surface.ROTATION_0) {
							stageItem.setBackgroundResource(R.drawable.menu_stage_bg02_port);
						} else {
							stageItem.setBackgroundResource(R.drawable.menu_stage_bg02);
						}
					} else {
						if(_isLandscape == Surface.ROTATION_0) {
							stageItem.setBackgroundResource(R.drawable.menu_stage_bg01_port);
						} else {
							stageItem.setBackgroundResource(R.drawable.menu_stage_bg01);
						}
					}

					// Rows whose chapter is 13 (a stage's final) get no title or number image, so
					// the img lookup stays within its twelve columns.
					if (stageList.get(sequence).getChapter() != TOTAL_STUDY_PAGE_MAX) {
						unlock_stageNo.setText(stageList.get(sequence).getTitle());
						num_chapter.setBackgroundResource(img[stageList.get(sequence).getStage() - 1][stageList.get(sequence).getChapter() - 1] );
					}
					// Status 0 and 1 hide the clear mark; any other status shows the final circle.
					if (stageList.get(sequence).getStatus() == 0) {
						img_stageClear.setVisibility(View.INVISIBLE);
					} else if (stageList.get(sequence).getStatus() == 1) {
						img_stageClear.setVisibility(View.INVISIBLE);
					} else {
						img_stageClear.setBackgroundResource(R.drawable.final_circle);
					}


					RelativeLayout table = (RelativeLayout) stageItem.findViewById(R.id.table_layout_1);
					stageView.addView(
							stageItem,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT,
									1.0f));
					
					table.setOnTouchListener(this);
					// The stage number becomes the view id and the chapter number the tag; onTouch
					// reads both back to know which chapter was tapped.
					stageItem.setId(stageList.get(sequence).getStage());
					stageItem.setTag(stageList.get(sequence).getChapter());
					// Trace for page one: cells use indices 0 to 11, then sequence reaches 12
					// (EXAM_1 - 1) and jumps to 13, so index 12 (the stage's final row) is never
					// drawn as a cell.
					sequence++; 
					// 스테이지 마지막 문항 다음의 파이널 항목은 건너뛴다
					if (sequence == EXAM_1 - 1 || sequence == EXAM_2 - 1 || sequence == EXAM_3 - 1 || sequence == EXAM_4 - 1 || sequence == EXAM_5 - 1)
						sequence++;
				}

				// 스테이지 문항 한줄 단위 View 를 붙인다
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				studyMenuLinear[tableCount].addView(stageView, params);
			}

			LinearLayout layout = null;
			LinearLayout.LayoutParams params;
			// Landscape places the final item beside the grid in a horizontal strip; portrait
			// stacks it below at full width.
			if(_isLandscape == Surface.ROTATION_90) {
				layout = (LinearLayout) inflater.inflate(
						R.layout.table_final_item_land, null);
				finalLinear[tableCount]
						.setOrientation(LinearLayout.HORIZONTAL);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
			} else {
				layout = (LinearLayout) inflater.inflate(
						R.layout.table_final_item, null);
				finalLinear[tableCount]
						.setOrientation(LinearLayout.VERTICAL);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}


			ImageView closeview_finalStage, finalstage, finalstage_stamp;
			closeview_finalStage = (ImageView) layout
					.findViewById(R.id.FINAL_IMG_STAGE);
			finalstage = (ImageView) layout.findViewById(R.id.FINAL_IMG_TEST);
			finalstage_stamp = (ImageView) layout.findViewById(R.id.FINAL_IMG_STAMP);

			TextView finalMsg = (TextView) layout.findViewById(R.id.FINAL_TEXT);
			ProgressBar finalStamp = (ProgressBar) layout.findViewById(R.id.final_result_rating_progress);
			RelativeLayout resultLayout = (RelativeLayout) layout.findViewById(R.id.RL_FINAL_TEST);
			// After the skip above, sequence - 1 is the final row of this page's stage, for
			// example 12, 25 or 38.
			int finaltest = sequence - 1;
			resultLayout.setVisibility(View.GONE);

			int count = 0;
			// The count is queried only when hackersTepsMode is 0; in other modes it stays 0, so
			// the closed branch below cannot be taken.
			if(MainMenuActivity.hackersTepsMode == 0) {
				// 히트 DB 가져오기
				dbManager.openContentDB();
				count = dbManager.queryStudyStageByStage(stageList.get(finaltest).getStage()); // 스테이지 넘버 이용해서 히트
				dbManager.closeContentsDB();
			}

			// A count above 1 shows the closed images and message; otherwise, unless a result
			// exists, the open images and message are shown. Both calls also fill str_final_msg
			// for the dialog in onTouch.
			if(count > 1) {
				finalstage.setImageResource(img_final_close[stageList.get(finaltest).getStage() - 1]);
				closeview_finalStage.setImageResource(R.drawable.final_close);
				finalMsg.setText(getExam_Text(sequence, true));
			}  else  if (stageList.get(finaltest).getStatus() != STATUS_FINAL_CLOSE) {
				finalstage.setImageResource(img_final_clear[stageList.get(finaltest).getStage() - 1]);
				closeview_finalStage.setImageResource(R.drawable.final_clear);
				finalMsg.setText(getExam_Text(sequence, false));
			}

			// Once a result exists, the message is replaced by the result area: a stamp chosen
			// from the stored step and a progress bar out of 30.
			if (stageList.get(finaltest).getStatus() == STATUS_FINAL_CLOSE){
				finalstage.setImageResource(img_final_clear[stageList.get(finaltest).getStage() - 1]);
				closeview_finalStage.setImageResource(R.drawable.final_clear);

				finalMsg.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				finalstage_stamp.setVisibility(View.VISIBLE);

				dbManager.openContentDB();
				int step = dbManager.getStep(stageList.get(finaltest).getStage());
                // Thresholds: below 10 is bad, 10 to 19 not bad, 20 to 25 good, 26 to 30 great; a
                // step of 22 gives the good stamp and a bar at 22 of 30. Above 30, the layout's
                // own image stays.
                if (step < 10) {
                    finalstage_stamp.setImageResource(R.drawable.stamp_bad_small);
                } else if (step < 20) {
                    finalstage_stamp.setImageResource(R.drawable.stamp_notbad_small);
                } else if (step < 26) {
                    finalstage_stamp.setImageResource(R.drawable.stamp_good_small);
                } else if (step <= 30) {
                    finalstage_stamp.setImageResource(R.drawable.stamp_great_small);
                }

                finalStamp.setMax(30);
                finalStamp.setProgress(step);
				dbManager.closeContentsDB();
			}

			// Carries the same stage-id and chapter-tag pair as the cells, so onTouch can detect
			// chapter 13 and open the final test.
			layout.setId(stageList.get(finaltest).getStage()); //finalstage
			layout.setTag(stageList.get(finaltest).getChapter());//final chapter
			
			layout.setOnTouchListener(this);
			finalLinear[tableCount].addView(layout, params);
		}
		pageNavication(pagecount);

	}

	/**
	 * Maps the running sequence value of a page's end (13, 26, 39, 52 or 65) to its closed or open
	 * message, and as a side effect stores that stage's dialog text in str_final_msg. Any other
	 * sequence returns null and stores nothing.
	 */
	public String getExam_Text(int sequence, boolean isCloseTxt) {

		String  strChange = null;

		switch (sequence) {
        case EXAM_1:
            if (isCloseTxt) {
                strChange = getString(R.string.final_close_1);
            } else {
                strChange = getString(R.string.final_open_1);
            }
                str_final_msg[0] = getString(R.string.final_dialog_1);
            break;

        case EXAM_2:
            if (isCloseTxt) {
                strChange = getString(R.string.final_close_2);
            } else {
                strChange = getString(R.string.final_open_2);
            }
                str_final_msg[1] = getString(R.string.final_dialog_2);
            break;

        case EXAM_3:
            if (isCloseTxt) {
                strChange = getString(R.string.final_close_3);
            } else {
                strChange = getString(R.string.final_open_3);
            }
                str_final_msg[2] = getString(R.string.final_dialog_3);
            break;
        case EXAM_4:
            if (isCloseTxt) {
                strChange = getString(R.string.final_close_4);
            } else {
                strChange = getString(R.string.final_open_4);
            }
                str_final_msg[3] = getString(R.string.final_dialog_4);
            break;
        case EXAM_5:
            if (isCloseTxt) {
                strChange = getString(R.string.final_close_5);
            } else {
                strChange = getString(R.string.final_open_5);
            }
                str_final_msg[4] = getString(R.string.final_dialog_5);
            break;
        }
        return strChange;
    }


    /**
     * Handles touches from the flipper, the cells and the final items. A horizontal movement of
     * more than MOVE_SENSITIVITY flips the page; otherwise a release on a cell or final item
     * counts as a tap. Returning true on ACTION_DOWN makes the views deliver the rest of the
     * gesture here.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_bChangeScreen = true;
                touchPosDown = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 다운 이벤트 없이 들어온 이동은 스와이프로 처리
                if (!m_bChangeScreen) {
                    // Reached only when no ACTION_DOWN armed the flag, so drags are measured from
                    // the last stored touchPosDown.
                    touchPosUp = event.getX();
                    if ( (touchPosDown - touchPosUp) < (-MOVE_SENSITIVITY)  ) {
                        // Resetting the start point lets one long drag flip several pages, one for
                        // every 50 pixels moved.
                        touchPosDown = event.getX();
                        MoveRightView();
                        return true;
                    } else if ( (touchPosDown - touchPosUp) > MOVE_SENSITIVITY) {
                        touchPosDown = event.getX();
                        MoveLeftView();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchPosUp = event.getX();
                // Down at 100 and up at 170 gives a difference of -70, below -50, so the previous
                // page is shown; down at 170 and up at 100 shows the next page.
                if ( (touchPosDown - touchPosUp) < (-MOVE_SENSITIVITY)  ) {
                    MoveRightView();
                    return true;
                } else if ( (touchPosDown - touchPosUp) > MOVE_SENSITIVITY) {
                    MoveLeftView();
                    return true;
                }
                else if (v != m_viewFlipper) {
                	// In modes other than 0, final items open directly and chapters are never
                	// locked.
                	if(MainMenuActivity.hackersTepsMode != 0) {
                		dbManager.openContentDB();
                		status = dbManager.queryStatusByStageAndChapter(v.getId(), (Integer)v.getTag());
                		dbManager.closeContentsDB();
                        // Chapter 13 is a stage's final test; StudyChapterFinalActivity receives
                        // the chapter and stage as extras.
                        if (((Integer)v.getTag() == TOTAL_STUDY_PAGE_MAX)) {
                            Intent intent = new Intent(StartStudyMenuActivity.this, StudyChapterFinalActivity.class);
                            intent.putExtra("chapter", (Integer)v.getTag());
                            intent.putExtra("stage", v.getId());
                                startActivity(intent);
                        } else {

                        	ArrayList<Integer> arrWordid = new ArrayList<Integer>();
        					int stateofstage = v.getId();
        					int stepofstate = (Integer)v.getTag();		
        					// These extras come from the intent that opened this menu and are
        					// passed on unchanged to the next screen.
        					int studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
        					boolean wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
        					ArrayList my_words = (ArrayList) getIntent().getSerializableExtra("sendNyWordList");

        					if(!wordBookMode) {
        						dbManager.openContentDB();
        						// A chapter still at status 0 is moved to 1 before studying, and
        						// setStudyContinue records it before setNextMove leaves the menu.
        						if(dbManager.queryStatusByStageAndChapter(stateofstage, stepofstate) == 0) {
        							dbManager.setStatus(stateofstage, stepofstate, 1);
        						}
        						dbManager.setStudyContinue(stateofstage, stepofstate);
        						dbManager.closeContentsDB();
        						setNextMove(this, stateofstage, stepofstate, studyNextSteps);  
        					} else {
        						setWordbookModeNextMove(this,0,my_words);
        					}
                        }

                	} else {
						// In mode 0, a final whose count is above 1 only shows that stage's stored
						// dialog text; otherwise the final test opens.
						if (((Integer) v.getTag() == TOTAL_STUDY_PAGE_MAX)) {
							dbManager.openContentDB();
							int count = dbManager.queryStudyStageByStage(v.getId());
							dbManager.closeContentsDB();
							if (count > 1) {
								new AlertDialog.Builder(StartStudyMenuActivity.this).setTitle("").setMessage(str_final_msg[v.getId() - 1]).setPositiveButton(android.R.string.ok, null).show();
							} else {
								Intent intent = new Intent(StartStudyMenuActivity.this, StudyChapterFinalActivity.class);
								intent.putExtra("chapter", (Integer) v.getTag());
								intent.putExtra("stage", v.getId());
								startActivity(intent);
							}
						} else {
							// Stage 1 is always open; later stages open only when s_Crt equals
							// "SUCCESS", and otherwise CrtNumberActivity is shown.
							if (v.getId() == 1 || s_Crt.equals("SUCCESS")) {
								StartSound();
                                dbManager.openContentDB();
                                status = dbManager.queryStatusByStageAndChapter(v.getId(), (Integer) v.getTag());
                                dbManager.closeContentsDB();

								ArrayList<Integer> arrWordid = new ArrayList<Integer>();
								int stateofstage = v.getId();
								int stepofstate = (Integer) v.getTag();
								int studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
								boolean wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
								ArrayList my_words = (ArrayList) getIntent().getSerializableExtra("sendNyWordList");

								if (!wordBookMode) {
									dbManager.openContentDB();
									if (dbManager.queryStatusByStageAndChapter(stateofstage, stepofstate) == 0) {
										dbManager.setStatus(stateofstage, stepofstate, 1);
									}
									dbManager.setStudyContinue(stateofstage, stepofstate);
									dbManager.closeContentsDB();
									setNextMove(this, stateofstage, stepofstate, studyNextSteps);
								} else {
									setWordbookModeNextMove(this, 0, my_words);
								}

							} else {
								startActivity(new Intent(StartStudyMenuActivity.this, CrtNumberActivity.class));
							}
						}
					}
                    // Cleared only after a tap, so ACTION_MOVE handling above applies until the
                    // next ACTION_DOWN.
                    m_bChangeScreen = false;
                }
            // ACTION_UP falls through to here, which only breaks, so a tap still returns false.
            default:
                break;
        }
        return false;
    }

    // 왼쪽으로 Here 스테이지 이동!!
    private void MoveLeftView() {
        // Shows the next page and advances pagecount, wrapping from 4 back to 0 to match the
        // ViewFlipper's own wrap-around.
        if (m_viewFlipper != null) {
            m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_out));
            m_viewFlipper.showNext();

            if(++pagecount > Max_pageCount)
                pagecount = 0;
            pageNavication(pagecount);
        }
    }

    // 오른쪽으로 이동!!
    private void MoveRightView() {
        if (m_viewFlipper != null) {
            m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out));
            m_viewFlipper.showPrevious();

            // Moving back from page 0 wraps to page 4, the last of the five pages.
            if ( --pagecount < 0 )
                pagecount = Max_pageCount;
            pageNavication(pagecount);
        }
    }

    /**
     * Highlights the dot for the given page, resets the other four and sets the title to the
     * one-based page number followed by the stage-list label.
     */
    private void pageNavication(int page) {
    	int pageIdx [] = {R.id.pageing_1,R.id.pageing_2,R.id.pageing_3,R.id.pageing_4,R.id.pageing_5};

        // The bound is inclusive, so indices 0 to 4 cover all five dots in pageIdx.
        for (int i = 0; i <=Max_pageCount; i++) {
            if(i == page) {
                ((Button) findViewById(pageIdx[page])).setBackgroundResource(R.drawable.menu_navi_focus);
            } else {
                ((Button) findViewById(pageIdx[i])).setBackgroundResource(R.drawable.menu_navi_normal);
            }
        }

        int color = getResources().getColor(R.color.titleColor);
        if( txtStage != null ) {
        	
            txtStage.setText(String.format("%d%s",page+1, getString(R.string.study_stage_list))); // Stage 명
            txtStage.setTextColor(color);
        }

    }

    /**
     * Replaces stageList with a fresh query; the open and close calls around it bracket the single
     * read.
     */
    private void queryStageMenuList() {
    	// DataBase Open
    	dbManager = (DatabaseManager) getApplication();
		dbManager.openContentDB();
		// stageList : History List
		stageList = dbManager.queryStudyStageMenu();
     	dbManager.closeContentsDB();
    }
    

	public void goStudySetting(View v) { // 스테이지 옵션바에서의 설정 페이지 관련
        ButtonSound();
		Intent intent = new Intent(this, StyleSettingActivity.class);
		intent.putExtra("startStudyMode",true);

		startActivity(intent);
	}

	/**
	 * Reads the target page from the tapped view's tag, which must hold a number from 0 to 4;
	 * anything else makes parseInt throw.
	 */
	public void goMovePage(View v) {
        ButtonSound();
		int movepage = Integer.parseInt(String.valueOf(v.getTag()));
		setPageMove(movepage);

	}

	/**
	 * Moves one page at a time so every step animates and updates pagecount; from page 1 to page 4
	 * this runs MoveLeftView three times, with no shortcut through the wrap.
	 */
	public void setPageMove(final int i_count) {
		int moveCount = 0;

		if(i_count < pagecount) {
			moveCount = pagecount - i_count;
			for(int i = 0; i < moveCount; i++) {
				MoveRightView();
			}

		} else if(i_count > pagecount) {
			moveCount = i_count - pagecount;
			for(int i = 0; i < moveCount; i++) {
				MoveLeftView();
			}
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed here so it always goes through onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onPause() {
    	super.onPause();
    	// commit writes synchronously, so the page is stored before onResume reads it again.
    	editor.putInt("page", pagecount);
        editor.commit();
    }

    @Override
    protected void onResume() {
    	super.onResume();
		queryStageMenuList();

    	// Rebuilds only when the current rotation still matches the one seen in onCreate, the same
    	// guard as the early return there.
    	if (isViewStart == getOrientation())
    		setChangeViewByResume(isLandscape);
    	int selectedPage = 0;
		selectedPage = pref.getInt("page", 0);
		// Replays the saved page from the current pagecount, so after a rebuild the flipper and
		// the dots return to where the user left them.
		setPageMove(selectedPage);
		// Reloaded after the rebuild, so the grid drawn in this call uses the previous s_Crt
		// value; taps and the next rebuild see the new one.
		s_Crt = ((DatabaseManager)getApplicationContext()).pref_Load_CrtNum();
    }

    /**
     * Does not call super; it starts MainMenuActivity with clear-top, reorder-to-front and
     * no-history flags instead.
     */
    @Override
    public void onBackPressed() {
        ButtonSound();
    	Intent intent = new Intent(this, MainMenuActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    startActivity(intent);
    }

	/**
	 * Number of pages, one for each stage; setChangeViewByResume sizes its layout arrays from it.
	 */
	static int TOTAL_STUDY_PAGE = 5;
	/**
	 * Chapter number that marks a stage's final-test row, both in stageList and in view tags.
	 */
	static int TOTAL_STUDY_PAGE_MAX = 13;

}
