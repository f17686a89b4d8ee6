/*
 * Shows four tabs of study-method text, each loaded from the content database and drawn as rows
 * whose layout depends on a style number. The field tactic (0-3) is the selected tab. The tab
 * buttons set it, and btnSetting highlights the matching button, swaps the title image, reloads
 * that tab's rows and scrolls to the top. setOrientation rearranges the layout for the current
 * orientation and then calls btnSetting. The selected tab survives a configuration change through
 * a retained map that restore reads back before setOrientation runs.
 */
package com.jalnozo.app.vocatepsi.Teps;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.Tactic;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TepsMethod2Activity extends UIBaseActivity{
	private LinearLayout btnLayout;
	private ScrollView scroll;
	private LinearLayout mainLayout;
	private LinearLayout tacticLayout;
	private ArrayList<Tactic> tacticList = new ArrayList<Tactic>();
	private Button bnt01;
	private Button bnt02;
	private Button bnt03;
	private Button bnt04;
	private Button titleTap;
	/**
	 * Zero-based index of the selected tab; it is kept across rotation by
	 * onRetainCustomNonConfigurationInstance and restore.
	 */
	private int tactic = 0;
	//가로 세로 확인
	private int isLandscape;
	private DatabaseManager dbManager;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study_secret_method2);

		ViewAttrUtil viewAttrUtil = new ViewAttrUtil(this);
		Button btn = (Button) findViewById(R.id.home);		
		viewAttrUtil.applyDarkPressedState(btn, R.id.home);
	
		btn = (Button) findViewById(R.id.bnt01);		
		viewAttrUtil.applyDarkPressedState(btn, R.id.bnt01);
		
		btn = (Button) findViewById(R.id.bnt02);		
		viewAttrUtil.applyDarkPressedState(btn, R.id.bnt02);
		
		btn = (Button) findViewById(R.id.bnt03);		
		viewAttrUtil.applyDarkPressedState(btn, R.id.bnt03);
		
		btn = (Button) findViewById(R.id.bnt04);		
		viewAttrUtil.applyDarkPressedState(btn, R.id.bnt04);

		isLandscape = getOrientation();
		scroll = (ScrollView)findViewById(R.id.contents_panel);
		
		TextView tv_title = (TextView)findViewById(R.id.study_chpater_title);
		tv_title.setText(getString(R.string.title_method2menu));
		
		btn = (Button) findViewById(R.id.mode_study_auto_on);
		btn.setVisibility(View.INVISIBLE);
		
		btn = (Button) findViewById(R.id.home);		
		btn.setOnClickListener(
				new View.OnClickListener() {						
					public void onClick(View v) {
						ButtonSound();
						TepsMethod2Activity.this.onBackPressed();
					}
				});	
		
		
		mainLayout = (LinearLayout)findViewById(R.id.main_layout);
		btnLayout = (LinearLayout)findViewById(R.id.btn_layout);
		
		bnt01 = ((Button)findViewById(R.id.bnt01));
		bnt01.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				ButtonSound();
				tactic = 0;
				btnSetting(tactic);
			}
		});

		bnt02 = ((Button)findViewById(R.id.bnt02));
		bnt02.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				ButtonSound();
				tactic = 1;
				btnSetting(tactic);
			}
		});

		bnt03 = ((Button)findViewById(R.id.bnt03));
		bnt03.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {		
				ButtonSound();
				tactic = 2;
				btnSetting(tactic);
			}
		});

		bnt04 = ((Button)findViewById(R.id.bnt04));
		bnt04.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				ButtonSound();
				tactic = 3;
				btnSetting(tactic);
			}
		});

		titleTap = (Button)findViewById(R.id.titleTap);
		tacticLayout = (LinearLayout)findViewById(R.id.tacticLayout);
		
		// Must run before setOrientation, because setOrientation calls btnSetting(tactic), which
		// loads the content for the restored tab.
		restore();
		
		
		setOrientation(isLandscape);
		
		WebView mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The banner page starts at 75 percent zoom.
		mWebView.setInitialScale(75);
		mWebView.loadUrl("https://banner.example/?m=app&a=banner&type=widjet&category=app_tepsvoca_bottom");
	}
	
	

	public void setOrientation(int orientation){
		
		// With 0, the content is stacked vertically and the buttons form a full-width horizontal
		// strip; otherwise the button column sits beside the content with its own background.
		if(orientation==0){
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			btnLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			btnLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			
			// One params object is shared by all four buttons; with weight 1 each, they split the
			// strip's width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			bnt01.setLayoutParams(params);
			bnt02.setLayoutParams(params);
			bnt03.setLayoutParams(params);
			bnt04.setLayoutParams(params);
		}else{
			mainLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnLayout.setOrientation(LinearLayout.VERTICAL);
			btnLayout.setBackgroundResource(R.drawable.method02_bg);
			btnLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			btnLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bnt01.setLayoutParams(params);
			bnt02.setLayoutParams(params);
			bnt03.setLayoutParams(params);
			bnt04.setLayoutParams(params);
		}
		// Reapplies the tab highlight and reloads the content in the new arrangement.
		btnSetting(tactic);
	}
	
	
	//DB에서 읽어 목록 화면 갱신
	private void setUpdateDB(int set){ 
		// The tab index is zero-based and the database set is one-based, so tab 2 loads set 3; the
		// old rows are removed before the new ones are added.
		dbManager = (DatabaseManager) this.getApplicationContext();  
		dbManager.openContentDB();  
		tacticList = dbManager.queryMethodTextAndStyle(set+1);
		dbManager.closeContentsDB();
		tacticLayout.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = null;
		for (int i = 0; i < tacticList.size(); i++) {
			
			int style = tacticList.get(i).getStyle();
			String txt = tacticList.get(i).getText();
			// Styles 1 to 7 each choose their own row layout, tactic_item1 to tactic_item7.
			if(style==1){
				view = inflater.inflate(R.layout.tactic_item1, null);
			}else if(style==2){
				view = inflater.inflate(R.layout.tactic_item2, null);
			}else if(style==3){
				view = inflater.inflate(R.layout.tactic_item3, null);
			}else if(style==4){
				view = inflater.inflate(R.layout.tactic_item4, null);
			}else if(style==5){
				view = inflater.inflate(R.layout.tactic_item5, null);
			}else if(style==6){
				view = inflater.inflate(R.layout.tactic_item6, null);
			}else if(style==7){
				view = inflater.inflate(R.layout.tactic_item7, null);
			}
 
			TextView tx = (TextView) view.findViewById(R.id.content);  
			tx.setText(txt);
			// Styles 1, 3, 6 and 7 are drawn with fake bold on top of their row layout.
			if(style==1||style==3||style==6||style==7){
				tx.setPaintFlags(tx.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG); 
			}
			tacticLayout.addView(view);
		}
	}
	
	/**
	 * All four buttons are reset to their normal drawables first, so only the chosen one ends up
	 * focused; a num outside 0-3 leaves every button unfocused and the title unchanged, but the
	 * content is still reloaded.
	 */
	public void btnSetting(int num){
		bnt01.setBackgroundResource(R.drawable.method02_bnt01);
		bnt02.setBackgroundResource(R.drawable.method02_bnt02);
		bnt03.setBackgroundResource(R.drawable.method02_bnt03);
		bnt04.setBackgroundResource(R.drawable.method02_bnt04);
		if(num==0){
			bnt01.setBackgroundResource(R.drawable.method02_bnt01_focus);
			titleTap.setBackgroundResource(R.drawable.method02_title01);
		}else if(num==1){
			bnt02.setBackgroundResource(R.drawable.method02_bnt02_focus);
			titleTap.setBackgroundResource(R.drawable.method02_title02);
		}else if(num==2){
			bnt03.setBackgroundResource(R.drawable.method02_bnt03_focus);
			titleTap.setBackgroundResource(R.drawable.method02_title03);
		}else if(num==3){
			bnt04.setBackgroundResource(R.drawable.method02_bnt04_focus);
			titleTap.setBackgroundResource(R.drawable.method02_title04);
		}
		
		setUpdateDB(num);
		// Scrolls after the reload, so a newly chosen tab starts at the top.
		scroll.scrollTo(0, 0 );
		
		
	}
	
	
	//화면이 전환되었을때 실행됨.
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
	    // Called before the activity is recreated on a configuration change; the map carries only
	    // the selected tab.
	    final HashMap<String, Integer> map = new HashMap<String, Integer>();
	    map.put("tactic", tactic);
	    return map;
	}
	
	//화면이 전환되었을때 데이터를 새로 세팅함
	private void restore() {
	    // Null on a first launch, so tactic stays 0 and the first tab is shown.
	    final Object saved = getLastCustomNonConfigurationInstance();
	    if(saved != null) {
	        final HashMap<String, Integer> map = (HashMap<String, Integer>) saved;
	        // The stored Integer goes through toString and parseInt back to an int, so tab 3 comes
	        // back as 3.
	        tactic = Integer.parseInt(map.get("tactic").toString());
	    }
	}
	
	@Override
	public void onBackPressed() {		
		Intent so = new Intent(this, TepsMethodMenuActivity.class);
		// As in the other menus, this returns to an existing TepsMethodMenuActivity and clears the
		// activities above it.
		so.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		so.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(so);
	}

}
