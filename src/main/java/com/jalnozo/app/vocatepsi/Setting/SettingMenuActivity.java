/*
 * Settings menu whose click handlers each open one screen: style, study settings, the study-plan
 * calendar, notices, test recommendations and an app-code-based page. The notice and app-code
 * screens first check for a network connection and show the DIALOG_NETWORK dialog when there is
 * none. That dialog's OK button ends the whole app, while the home button and the back key return
 * to the main menu.
 */
package com.jalnozo.app.vocatepsi.Setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalnozo.app.alarm.ui.calendar.CalendarAct;
import com.jalnozo.app.common.ui.want.WantToAct;
import com.jalnozo.app.vocatepsi.MainMenuActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.util.NetworkManager;

/**
 * 설정관련 메뉴를 모아놓은 activity입니다.
 */
public class SettingMenuActivity extends UIBaseActivity {

	private DatabaseManager dbManager;
	NetworkManager mNetManager ;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	public final static int DIALOG_NETWORK = 996 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_menu);
		Button studyAuto = (Button) findViewById(R.id.mode_study_auto_on);
		studyAuto.setVisibility(View.INVISIBLE);
		mNetManager = new NetworkManager() ;
		
		Button homeBtn = (Button) findViewById(R.id.home);
		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSound();
				onBackPressed();
			}

		});

	}
	
	public void goStyleSetting(View vo){
		ButtonSound();
		startActivity(new Intent(this, StyleSettingActivity.class));
	}
	
	public void goStudySetting(View vo){
		ButtonSound();
		startActivity(new Intent(this, StudySettingActivity.class));
	}
	
	public void goStudyPlan(View vo){
		ButtonSound();
		Intent intent = new Intent(this, CalendarAct.class);
		// Passes the global app color to the calendar screen as the "ALARM_COLOR" extra.
		intent.putExtra("ALARM_COLOR", DatabaseManager.getGlobalApplicationContext().mAPP_COLOR);
		
		startActivity(intent);
	}
	
	public void goInfo(View vo){
		// The check runs before ButtonSound, so no click sound plays when offline.
		if(!mNetManager.isNetworkConneted()){
			showDialog(DIALOG_NETWORK);
			return ;
		}
		ButtonSound();
		startActivity(new Intent(this, NoticeActivity.class));
	}
	
	public void goTepsRecommand(View vo){
		ButtonSound();
		startActivity(new Intent(this, TepsRecommandActivity.class));
	}
	
	public void goHackers(View vo){
		if(!mNetManager.isNetworkConneted()){
			showDialog(DIALOG_NETWORK);
			return ;
		}
		ButtonSound();
		Intent intent = new Intent(this, WantToAct.class);
		// Passes the global app code as the "app_code_key" extra.
		intent.putExtra("app_code_key", DatabaseManager.getGlobalApplicationContext().mAPP_CODE);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(SettingMenuActivity.this, MainMenuActivity.class);
		// used to bring an existing instance of the activity to the front, closing any activities that had opened subsequently
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null, and is returned as null, for any id other than DIALOG_NETWORK.
		Dialog dialog = null ;		
		switch(id) {
			case DIALOG_NETWORK :
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.dialog_network_title)) ;
				builder.setMessage(getResources().getString(R.string.dialog_network_message)) ;			
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ends the app rather than just closing the dialog: the task moves to the
						// back, this activity finishes and the process is killed, taking any other
						// activities in it along.
						moveTaskToBack(true);
					    finish();
					    android.os.Process.killProcess(android.os.Process.myPid());						
					}
				});
				dialog = builder.create();			
				break;
		}
		return dialog ;
	}
	
}
