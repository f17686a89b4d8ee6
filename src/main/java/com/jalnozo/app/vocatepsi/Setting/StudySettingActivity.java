/*
 * Shows and edits study settings: sound and vibration switches, three push-consent switches,
 * choice groups for screen direction, background theme, study speed and test speed, and buttons
 * that reset study records or delete all words. onCreate reads the stored values once through the
 * application-wide DatabaseManager, sets each control to match, and only then attaches listeners
 * that write each change back through setUpdateSetting or the pref_ methods. onResume brings the
 * three consent switches in line with whether notifications are allowed for the app. It uses a
 * stored "both off" flag and permissionAlaram to carry state across a trip to the system
 * notification settings screen. onStop sends the three consent flags to the server.
 */
package com.jalnozo.app.vocatepsi.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnozo.app.common.ApiService;
import com.jalnozo.app.common.util.PreferenceManager;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.Ui.switchview.SwitchView;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudySettingActivity extends UIBaseActivity {
	/**
	 * The Application object cast to DatabaseManager. Content reads and writes are always wrapped
	 * in openContentDB/closeContentsDB, while the pref_ and isAlarm calls are made without opening
	 * the database.
	 */
	private DatabaseManager	dbManager;
	/**
	 * These ints are snapshots read once in onCreate and used only to choose which buttons start
	 * highlighted. Clicks write straight to the database and do not update them.
	 */
	int	studyLand;
	int sound;
	int vibration;
	int testSpeed;
	int studyBackgroud;
	int studySpeed;
	int reset;
	/**
	 * Kept as fields because onResume, showDialog and agreeState change these switches after
	 * onCreate; switchView1 and switchView2 are only needed inside onCreate.
	 */
	SwitchView switchView3,switchView4,switchView5;
	/**
	 * Set to true just before leaving for the system notification settings, so the next onResume
	 * knows to sync the consent switch with the permission, after which it is reset to false.
	 */
	private Boolean permissionAlaram = false;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.envir_setting);
		
		TextView titleView = (TextView)findViewById(R.id.study_chpater_title);
		titleView.setText(getResources().getString(R.string.setting));
		
		Button  homeButton = (Button) findViewById(R.id.home);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				onBackPressed();	
			}
		});
		
		Button  studyAutoOnButton = (Button) findViewById(R.id.mode_study_auto_on);
		studyAutoOnButton.setVisibility(View.INVISIBLE);
		
		// Each read or write is bracketed by open and close, so the database is not left open
		// between user actions.
		dbManager = (DatabaseManager)getApplication();
	    dbManager.openContentDB();
	    sound = dbManager.getSound();
	    vibration = dbManager.getVibration();
	    studyLand = dbManager.getLandScape();
	    studyBackgroud = dbManager.getBackgroundTheme();
	    studySpeed = dbManager.getStudySpeed();
	    testSpeed = dbManager.getTestSpeed();
	    dbManager.closeContentsDB();		
	    
		final SwitchView switchView1 = (SwitchView) findViewById(R.id.switchview1);
		final SwitchView switchView2 = (SwitchView) findViewById(R.id.switchview2);
		switchView3 = (SwitchView) findViewById(R.id.switchview3);
		switchView4 = (SwitchView) findViewById(R.id.switchview4);
		switchView5 = (SwitchView) findViewById(R.id.switchview5);
		
			// A stored 0 is shown with close(), and the listeners below write 0 when the switch
			// reports isOn, so a stored 0 and a switch that is on match. These initial states are
			// set before any listener is attached, so setup triggers no saves or dialogs.
			if(sound == 0){
				switchView1.close();
			}else{
				switchView1.open();
			}
			
			if(vibration == 0){
				switchView2.close();
			}else{
				switchView2.open();
			}
			
			// The consent preferences use the same pairing: a stored true is shown with close().
			if(dbManager.pref_Load_PushAgree() == true){
				switchView3.close();
			}else{
				switchView3.open();
			}
			
			if(dbManager.pref_Load_Push_AD() == true){
				switchView4.close();
			}else{
				switchView4.open();
			}
			
			if(dbManager.pref_Load_Night_Push_AD() == true){
				switchView5.close();
			}else{
				switchView5.open();
			}

		// Writes the inverted value: on stores 0 and off stores 1, matching the load mapping
		// above.
		switchView1.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(SwitchView switchView) {
				ButtonSound();

				dbManager = (DatabaseManager)getApplication();
				dbManager.openContentDB();
				if(switchView.isOn()){
					dbManager.setSound(0);
				}else{
					dbManager.setSound(1);
				}
				dbManager.closeContentsDB();
			}
		});
		
		switchView2.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(SwitchView switchView) {
				ButtonSound();
				
				dbManager = (DatabaseManager)getApplication();
				dbManager.openContentDB();
				if(switchView.isOn()){
					dbManager.setVibration(0);
				}else{
					dbManager.setVibration(1);
				}
				dbManager.closeContentsDB();
			}
		});
		
		// Ads consent can change only while general push consent is stored as true; otherwise the
		// switch is forced back with open(). When allowed, a dated notice for the new state is
		// shown and then the new state is saved.
		switchView4.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(SwitchView switchView) {
				
				//광고수신 동의가 체크가 됬을 경우에만 동의를 할 수 있도록 설정
				if(dbManager.pref_Load_PushAgree() == true){
				Date dt = new Date();
			    // Produces a four-digit year, two-digit month and two-digit day with Korean unit
			    // suffixes and a trailing space, placed before the notice text.
			    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy년 MM월 dd일 ");
			    String str = "";
			    
			    // Turning ads off also opens the night switch; if it was on, open() runs its listener,
			    // which (ads still stored as on) shows the night notice and saves the night preference
			    // as off.
			    if(switchView.isOn() == false) {
			    	switchView5.open();
			    }
			    		
			    if(switchView.isOn() == true){
			    	str = sdf1.format(dt)+"푸시 알림 수신 \n 동의 처리가 완료되었습니다.\n"
			    			+ "지금부터 샘플에듀의 이벤트 /광고등의\n 정보가 수신됩니다.\n"
			    			+ "\n - 샘플에듀 단어장 - \n"
			    			+ "\n수신거부 : [설정>광고성 정보 수신동의]";
			    } else {
			    	str = sdf1.format(dt)+"푸시 알림 미수신 \n 동의 처리가 완료되었습니다.\n"
			    			+ "지금부터 샘플에듀의 이벤트 /광고등의\n 정보가 수신되지 않습니다.\n"
			    			+ "\n - 샘플에듀 단어장 - \n"
			    			+ "\n수신거부 : [설정>광고성 정보 수신동의]";
			    }
			    
			    dbManager.pushAgreeDlg(str, StudySettingActivity.this);
				dbManager.pref_Save_Push_AD(switchView.isOn());
				} else {
					switchView.open();					
				}
			}
		});
		
		// The gate reads the stored ads consent, not switchView4's live state, so the night switch
		// follows whatever the ads listener last saved.
		switchView5.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(SwitchView switchView){

				//광고수신 동의가 되어 있을 때만 야간광고 수신 동의 가능
				if(dbManager.pref_Load_Push_AD() == true){
					toastNightPushAgree(switchView.isOn());
					dbManager.pref_Save_Night_Push_AD(switchView.isOn());
				} else {
					switchView.open();
				}
			}
		});
		

		final Button direction1 = (Button) findViewById(R.id.menu2_1);
		final Button direction2  = (Button) findViewById(R.id.menu2_2);
		final Button direction3  = (Button) findViewById(R.id.menu2_3);


		// Stored direction values 0, 1 and 2 highlight the first, second and third button. Any
		// other value leaves all three as laid out.
		if(studyLand == 0) {
			direction1.setBackgroundResource(R.drawable.study_setting_btn_focus);
			direction1.setTextColor(getResources().getColor(R.color.white_text));
		} else if(studyLand == 1 ) {
			direction2.setBackgroundResource(R.drawable.study_setting_btn_focus);
			direction2.setTextColor(getResources().getColor(R.color.white_text));
		} else if(studyLand == 2 ) {
			direction3.setBackgroundResource(R.drawable.study_setting_btn_focus);
			direction3.setTextColor(getResources().getColor(R.color.white_text));
		}
		
		// Each click restyles all three buttons so that only the tapped one shows focus, then
		// stores its index with setUpdateSetting(0, index).
		direction1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				direction1.setBackgroundResource(R.drawable.study_setting_btn_focus);
				direction1.setTextColor(getResources().getColor(R.color.white_text));

				direction2.setBackgroundResource(R.drawable.study_setting_btn);
				direction2.setTextColor(getResources().getColor(R.color.study_gray_text));

				direction3.setBackgroundResource(R.drawable.study_setting_btn);
				direction3.setTextColor(getResources().getColor(R.color.study_gray_text));

				setUpdateSetting(0,0);
			}
		});

		direction2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();

				direction1.setBackgroundResource(R.drawable.study_setting_btn);
				direction1.setTextColor(getResources().getColor(R.color.study_gray_text));

				direction2.setBackgroundResource(R.drawable.study_setting_btn_focus);
				direction2.setTextColor(getResources().getColor(R.color.white_text));

				direction3.setBackgroundResource(R.drawable.study_setting_btn);
				direction3.setTextColor(getResources().getColor(R.color.study_gray_text));

				setUpdateSetting(0,1);
			}
		});
		
		direction3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();

				direction1.setBackgroundResource(R.drawable.study_setting_btn);
				direction1.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				direction2.setBackgroundResource(R.drawable.study_setting_btn);
				direction2.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				direction3.setBackgroundResource(R.drawable.study_setting_btn_focus);
				direction3.setTextColor(getResources().getColor(R.color.white_text));

				setUpdateSetting(0,2);
			}
		});

		final Button background1 = (Button) findViewById(R.id.menu3_1);
		final Button background2 = (Button) findViewById(R.id.menu3_2);
		final Button background3 = (Button) findViewById(R.id.menu3_3);


		// When restyled, the unfocused theme buttons keep their own text colours (blue for the
		// second, green for the third) instead of the gray used by the other groups.
		if(studyBackgroud == 0) {
			background1.setBackgroundResource(R.drawable.study_setting_btn_focus);
			background1.setTextColor(getResources().getColor(R.color.white_text));
			background2.setTextColor(getResources().getColor(R.color.setting_blue_text));
			background3.setTextColor(getResources().getColor(R.color.setting_green_text));
		} else if(studyBackgroud == 1) {
			background2.setBackgroundResource(R.drawable.study_setting_btn_focus);
			background2.setTextColor(getResources().getColor(R.color.white_text));
			background3.setTextColor(getResources().getColor(R.color.setting_green_text));
		} else if(studyBackgroud == 2) {
			background3.setBackgroundResource(R.drawable.study_setting_btn_focus);
			background3.setTextColor(getResources().getColor(R.color.white_text));
			background2.setTextColor(getResources().getColor(R.color.setting_blue_text));
		}

		// Theme choices are stored with kind 1; for example, tapping background3 calls
		// setUpdateSetting(1,2).
		background1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				background1.setBackgroundResource(R.drawable.study_setting_btn_focus);
				background1.setTextColor(getResources().getColor(R.color.white_text));
				
				background2.setBackgroundResource(R.drawable.study_setting_btn);
				background2.setTextColor(getResources().getColor(R.color.setting_blue_text));
				
				background3.setBackgroundResource(R.drawable.study_setting_btn);
				background3.setTextColor(getResources().getColor(R.color.setting_green_text));
				
				setUpdateSetting(1,0);
			}
		});

		background2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				background1.setBackgroundResource(R.drawable.study_setting_btn);
				background1.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				background2.setBackgroundResource(R.drawable.study_setting_btn_focus);
				background2.setTextColor(getResources().getColor(R.color.white_text));
				
				background3.setBackgroundResource(R.drawable.study_setting_btn);
				background3.setTextColor(getResources().getColor(R.color.setting_green_text));
				
				setUpdateSetting(1,1);
			}
		});
		
		background3.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				background1.setBackgroundResource(R.drawable.study_setting_btn);
				background1.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				background2.setBackgroundResource(R.drawable.study_setting_btn);
				background2.setTextColor(getResources().getColor(R.color.setting_blue_text));
				
				background3.setBackgroundResource(R.drawable.study_setting_btn_focus);
				background3.setTextColor(getResources().getColor(R.color.white_text));

				setUpdateSetting(1,2);
			}
		});
		
		final Button studySpeed1 = (Button) findViewById(R.id.menu4_1);
		final Button studySpeed2 = (Button) findViewById(R.id.menu4_2);
		final Button studySpeed3 = (Button) findViewById(R.id.menu4_3);
		
		// Study speed uses kind 2 with values 0 to 2 in button order.
		if(studySpeed == 0) {
			studySpeed1.setBackgroundResource(R.drawable.study_setting_btn_focus);
			studySpeed1.setTextColor(getResources().getColor(R.color.white_text));
		} else if(studySpeed == 1) { 
			studySpeed2.setBackgroundResource(R.drawable.study_setting_btn_focus);
			studySpeed2.setTextColor(getResources().getColor(R.color.white_text));
		} else if(studySpeed == 2) { 
			studySpeed3.setBackgroundResource(R.drawable.study_setting_btn_focus);
			studySpeed3.setTextColor(getResources().getColor(R.color.white_text));
		}

		studySpeed1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				studySpeed1.setBackgroundResource(R.drawable.study_setting_btn_focus);
				studySpeed1.setTextColor(getResources().getColor(R.color.white_text));
				
				studySpeed2.setBackgroundResource(R.drawable.study_setting_btn);
				studySpeed2.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				studySpeed3.setBackgroundResource(R.drawable.study_setting_btn);
				studySpeed3.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				setUpdateSetting(2,0);
			}
		});
		
		studySpeed2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				studySpeed1.setBackgroundResource(R.drawable.study_setting_btn);
				studySpeed1.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				studySpeed2.setBackgroundResource(R.drawable.study_setting_btn_focus);
				studySpeed2.setTextColor(getResources().getColor(R.color.white_text));
				
				studySpeed3.setBackgroundResource(R.drawable.study_setting_btn);
				studySpeed3.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				setUpdateSetting(2,1);
			}
		});

		studySpeed3.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				studySpeed1.setBackgroundResource(R.drawable.study_setting_btn);
				studySpeed1.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				studySpeed2.setBackgroundResource(R.drawable.study_setting_btn);
				studySpeed2.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				studySpeed3.setBackgroundResource(R.drawable.study_setting_btn_focus);
				studySpeed3.setTextColor(getResources().getColor(R.color.white_text));
				
				setUpdateSetting(2,2);
			}
		});

		final Button testSpeed0 = (Button) findViewById(R.id.menu5_0);
		final Button testSpeed1 = (Button) findViewById(R.id.menu5_1);
		final Button testSpeed2 = (Button) findViewById(R.id.menu5_2);
		final Button testSpeed3 = (Button) findViewById(R.id.menu5_3);
		
		// Test speed values do not follow button order: a stored 3 highlights testSpeed0, and 0, 1
		// and 2 highlight testSpeed1 to testSpeed3. For example, tapping testSpeed0 stores 3, and
		// the next visit reads 3 and highlights testSpeed0 again.
		if(testSpeed == 0) {
			testSpeed1.setBackgroundResource(R.drawable.study_setting_btn_focus);
			testSpeed1.setTextColor(getResources().getColor(R.color.white_text));
		} else if(testSpeed == 1) {
			testSpeed2.setBackgroundResource(R.drawable.study_setting_btn_focus);
			testSpeed2.setTextColor(getResources().getColor(R.color.white_text));
		} else if(testSpeed == 2) {
			testSpeed3.setBackgroundResource(R.drawable.study_setting_btn_focus);
			testSpeed3.setTextColor(getResources().getColor(R.color.white_text));
		} else if(testSpeed == 3) {
			testSpeed0.setBackgroundResource(R.drawable.study_setting_btn_focus);
			testSpeed0.setTextColor(getResources().getColor(R.color.white_text));
		}
		
		testSpeed0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				testSpeed0.setBackgroundResource(R.drawable.study_setting_btn_focus);
				testSpeed0.setTextColor(getResources().getColor(R.color.white_text));
				
				testSpeed1.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed1.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed2.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed2.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed3.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed3.setTextColor(getResources().getColor(R.color.study_gray_text));

				// Stores 3, the value the load code above maps back to this button.
				setUpdateSetting(3,3);
			}

		});
		
		testSpeed1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				testSpeed0.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed0.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed1.setBackgroundResource(R.drawable.study_setting_btn_focus);
				testSpeed1.setTextColor(getResources().getColor(R.color.white_text));
				
				testSpeed2.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed2.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed3.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed3.setTextColor(getResources().getColor(R.color.study_gray_text));

				setUpdateSetting(3,0);
			}

		});

		testSpeed2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				testSpeed0.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed0.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed1.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed1.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed2.setBackgroundResource(R.drawable.study_setting_btn_focus);
				testSpeed2.setTextColor(getResources().getColor(R.color.white_text));
				
				testSpeed3.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed3.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				setUpdateSetting(3,1);
			}
		});
		
		testSpeed3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				
				testSpeed0.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed0.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed1.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed1.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed2.setBackgroundResource(R.drawable.study_setting_btn);
				testSpeed2.setTextColor(getResources().getColor(R.color.study_gray_text));
				
				testSpeed3.setBackgroundResource(R.drawable.study_setting_btn_focus);
				testSpeed3.setTextColor(getResources().getColor(R.color.white_text));

				setUpdateSetting(3,2);
			}
		});
		
		final Button resetStudyButton = (Button) findViewById(R.id.menu6_1);
		final Button deleteWordButton = (Button) findViewById(R.id.menu6_2);
		
		// The destructive action runs only after "예" is pressed in the confirmation dialog; "아니요"
		// has no listener and just dismisses it.
		resetStudyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(StudySettingActivity.this);
				alertDialog.setTitle("알림");
				alertDialog.setMessage("학습기록을 초기화 하시겠습니까?").setPositiveButton("예",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int whichButton) {
								// setUpdateSetting closes the database before returning, so it is
								// reopened here to record the new start time after the reset.
								setUpdateSetting(4,0);

								// 학습시작일을 현재 시각으로 다시 기록
								dbManager.openContentDB();
								dbManager.setStudyStartTime(new Date());
								dbManager.closeContentsDB();
							}
						}).setNegativeButton("아니요", null).show();

			}
		});
		
		deleteWordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(StudySettingActivity.this);
				alertDialog.setTitle("알림");
				alertDialog.setMessage("전체 단어를 삭제 하시겠습니까?").setPositiveButton("예",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int whichButton) {
								// Kind 4 with any non-zero selection takes the word-deletion
								// branch of setUpdateSetting.
								setUpdateSetting(4,1);
							}
						}).setNegativeButton("아니요", null).show();

			}
		});

		TextView textView = (TextView) findViewById(R.id.privacy_btn);
		textView.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the privacy page address to whichever app handles ACTION_VIEW for it.
				Intent mintent1 = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://m.sampleedu.example/?mod=privacy&iframe=Y"));
				startActivity(mintent1);
			}
		});
		
	}
	
	/**
	 * Runs each time the screen comes to the front, including on return from the system settings
	 * screen. The steps run in order: restore or clear consents from the alarm state, force
	 * consents off if notifications are blocked, attach the consent listener, then handle a
	 * pending return from settings.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		//알람비활성화시 화면진입시 푸시동의 off
		if(!dbManager.isAlarm() && !dbManager.pref_Load_PushAgree()){
        	// The flag records that consents were switched off because notifications were blocked,
        	// so they can be restored once notifications are allowed again.
        	dbManager.pref_Save_Both_Push_Off(true);
        	Log.d("123123", "1");
        	agreeState(false);
		}
		
		//알람이 다시 허용되었고 이전에 모두 꺼져 있었던 경우 푸시동의 on
        if(dbManager.isAlarm() && dbManager.pref_Load_Both_Push_Off()){
        	// The flag is cleared before consent is restored, so the restore happens once per
        	// blocked-then-allowed cycle.
        	dbManager.pref_Save_Both_Push_Off(false);
        	Log.d("123123", "2");
        	agreeState(true);
        }
		
		// This runs even when neither branch above matched, so all consents are off whenever
		// notifications are blocked.
		checkAlarm();
        
      //푸시 동의버튼 Listenr
		switchView3.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
    		// Turning consent on while notifications are blocked shows showDialog instead of
    		// saving. Turning it off records in the both-off flag whether notifications were
    		// blocked at that moment, then clears all consents through agreeState.
    		@Override
    		public void onSwitchChanged(SwitchView switchView) {
    			//푸시 동의일 경우
    			if(switchView.isOn()){
    				if(!dbManager.isAlarm()){
						showDialog();
    				}else{
    					Log.d("123123", "3");
    					agreeState(true);
    				}
    				
    			//푸시 미동의일 경우
    			} else {
    				if(!dbManager.isAlarm()){
    					dbManager.pref_Save_Both_Push_Off(true);
    				}else{
    					dbManager.pref_Save_Both_Push_Off(false);
    				}
    				Log.d("123123", "4");
					agreeState(false);
    			}
    		}
    	});
		
		//설정 화면에서 돌아온 후 권한이 바뀌었을 경우
        if(permissionAlaram){
        	//알람권한을 허용해두었을 경우
        	if(dbManager.isAlarm()){
        		// Back from settings with notifications now allowed, the switch is closed and
        		// consents are granted. Both branches reset permissionAlaram, so later resumes
        		// skip this step.
        		switchView3.close();
        		Log.d("123123", "5");
				agreeState(true);
        		
        		permissionAlaram = false;
        	//알람권한을 허용하지 않았을 경우
        	}else{
        		switchView3.open();
        		Log.d("123123", "6");
				agreeState(false);
        		
        		permissionAlaram = false;
        	}
        }
	}
	
	//푸시동의 버튼 클릭시 알람이 꺼져 있으면 띄우는 안내
	private void showDialog(){
		// setCancelable(false) means back presses and taps outside do not dismiss it, so one of
		// the two buttons always decides the outcome.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("알림");
        // set dialog message
        alertDialogBuilder.setMessage("기기 내[설정]>[샘플에듀 단어장]>[알림]에서 알림을 허용해주세요.")
        		.setCancelable(false)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Set before leaving so that onResume, on return, syncs the switch with
						// whatever permission the user chose.
						permissionAlaram = true;
						moveAlarmPermission();
					}
				}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel undoes the attempted consent: switches 3 and 4 are opened and all
						// three consent preferences are saved as false. switchView5 is not moved
						// here, but its preference is still written false.
						switchView3.open();
						switchView4.open();
						dbManager.pref_Save_PushAgree(false);
						dbManager.pref_Save_Push_AD(false);
						dbManager.pref_Save_Night_Push_AD(false);
						dialog.dismiss();
					} });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
	}
	
	//해당 어플리케이션의 알람설정 화면으로 넘김
	private void moveAlarmPermission(){
		Intent intent = new Intent();

        // Both branches open the same action. From Oreo on, the app is identified by
        // EXTRA_APP_PACKAGE; older releases get it through the "app_package" and "app_uid" extras.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 오레오 이상
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            // 오레오 미만
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }

        startActivity(intent);
	}
	
	/**
	 * Builds the same dated consent notice as the ads listener and shows it through
	 * dbManager.pushAgreeDlg.
	 */
	private void toastPushAgree(Boolean isAgree){

		Date dt = new Date();
	    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy년 MM월 dd일 ");
	    String str = "";
	    			    		
	    if(isAgree == true){
	    	str = sdf1.format(dt)+"푸시 알림 수신 \n 동의 처리가 완료되었습니다.\n"
	    			+ "지금부터 샘플에듀의 이벤트 /광고등의\n 정보가 수신됩니다.\n"
	    			+ "\n - 샘플에듀 단어장 - \n"
	    			+ "\n수신거부 : [설정>광고성 정보 수신동의]";
	    } else {
	    	str = sdf1.format(dt)+"푸시 알림 미수신 \n 동의 처리가 완료되었습니다.\n"
	    			+ "지금부터 샘플에듀의 이벤트 /광고등의\n 정보가 수신되지 않습니다.\n"
	    			+ "\n - 샘플에듀 단어장 - \n"
	    			+ "\n수신거부 : [설정>광고성 정보 수신동의]";
	    }
	    dbManager.pushAgreeDlg(str, this);
		
		}
	
	/**
	 * The night variant takes its text from the str_night_agree or str_night_disagree string
	 * resources, after the same date prefix.
	 */
	private void toastNightPushAgree(Boolean isAgree){

		String str ;
		Date dt = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy년 MM월 dd일 ");
        if(isAgree == true){
        	str = sdf1.format(dt) + getResources().getString(R.string.str_night_agree) ;
        }
        else
        {
        	str = sdf1.format(dt) + getResources().getString(R.string.str_night_disagree) ;
        }
        dbManager.pushAgreeDlg(str, this);
		
		}

	
	/**
	 * kind picks the setting and sel is the value stored: 0 is direction, 1 is background, 2 is
	 * study speed, 3 is test speed, and 4 is reset (sel 0) or word deletion (any other sel). For
	 * example, (2,1) calls setStudySpeed(1). Other kinds only open and close the database, and
	 * only kind 4 shows a completion dialog.
	 */
	private void setUpdateSetting(int kind, int sel){
		dbManager = (DatabaseManager)getApplication();
		dbManager.openContentDB();

		String title = "";
		if(kind == 0){
			dbManager.setLandScape(sel);
		}else if(kind == 1){
			dbManager.setBackgroundTheme(sel);
		}else if(kind == 2){
			dbManager.setStudySpeed(sel);
		}else if(kind == 3){
			dbManager.setTestSpeed(sel);
		}else if(kind == 4){
			// 0:학습기록 초기화,  1:전체 단어 삭제
			if(sel == 0){
				// A study reset clears status and step progress, sets total study time and day
				// count to 0, calls delMyStyleList(3) and selects style 1.
				dbManager.setResetStatus();
				dbManager.setStepReset();
				dbManager.setTotalStudyTime(0);
				dbManager.setTotalDay(0);
				dbManager.delMyStyleList(3);
				dbManager.setSelectStyleNo(1);

				title = "학습기록 초기화";
			}else{
				dbManager.setResetMyWord();

			    // Word deletion also puts the listening sequence, start, end and mode back to
			    // fixed values and clears the saved word-setting preference.
			    dbManager.setListeningSeq(0, true);
			    dbManager.setListeningStart(1, true);
			    dbManager.setListeningEnd(60, true);
				dbManager.setListeningModeSetting(0);
				dbManager.pref_Save_WordSetting(false);
			    
				title = "단어장 초기화";
			}

			// show() does not block, so the database is closed right after the dialog appears, not
			// when OK is pressed.
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(title+" 가 완료되었습니다.")
			.setPositiveButton("OK", null)
			.show();
		}
		dbManager.closeContentsDB();
	}

	/**
	 * super is not called, so back does not simply finish this screen. With CLEAR_TOP, if
	 * SettingMenuActivity is already in the task, the activities above it (including this one) are
	 * finished; SINGLE_TOP hands the intent to that existing instance instead of creating a new
	 * one.
	 */
	@Override
	public void onBackPressed() {
		ButtonSound();
		Intent intent = new Intent(this, SettingMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Syncing on every stop sends all consent changes made here to the server each time the screen
	 * leaves view.
	 */
	@Override
    protected void onStop() {
        super.onStop();
        updateGcmToken();
    }
	//서버에 푸시 수신동의 상태 전송
	private void updateGcmToken() {
		// The device's push UUID is read from shared preferences, with an empty string when none
		// has been stored.
		PreferenceManager pref = new PreferenceManager(getApplicationContext());
		ApiService apiService = ApiService.Companion.create(false);
		Call<ResponseBody> call = apiService.pushAgreeResponseBody(dbManager.mAPP_CODE, pref.getPreference().getString("PREF_PUSH_UUID", ""), dbManager.pref_Load_PushAgree(), dbManager.pref_Load_Push_AD(), dbManager.pref_Load_Night_Push_AD());
		// The request runs asynchronously. Both callbacks are empty, so the result is neither
		// checked nor reported.
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {}
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {}
		});
	}

	/**
	 * Granting closes switchView3 and toggles switchView4 on only when it is not already on;
	 * revoking opens both. The three preferences are then saved from the switches' current states,
	 * so switchView5's stored value follows whatever that switch shows at this point.
	 */
	private void agreeState(Boolean isChecked){
		if(isChecked){
			switchView3.close();
			if(!switchView4.isOn()) {
				switchView4.animateToggle();
			}
		} else {
			switchView3.open();
			switchView4.open();
		}
		dbManager.pref_Save_PushAgree(switchView3.isOn());
		dbManager.pref_Save_Push_AD(switchView4.isOn());
		dbManager.pref_Save_Night_Push_AD(switchView5.isOn());
	}
	
	/**
	 * Makes no change when notifications are allowed. When they are blocked, it clears the
	 * consents and sets the both-off flag that onResume later uses to restore them.
	 */
	private void checkAlarm(){
		//알람권한이 꺼져 있을 경우
		if(!dbManager.isAlarm()){
        	Log.d("123123", "7");
			agreeState(false);
			dbManager.pref_Save_Both_Push_Off(true);
        }
	}
}
