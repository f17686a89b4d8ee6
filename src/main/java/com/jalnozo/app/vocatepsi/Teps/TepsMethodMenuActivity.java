package com.jalnozo.app.vocatepsi.Teps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

/**
 * TEPS study-tips menu: opens the tips (TepsMethod2Activity), the app guide (AppUseGuideActivity)
 * and the publisher's book apps (TepsBookAppsActivity). Those come back here; back returns to the
 * main menu.
 */
public class TepsMethodMenuActivity extends UIBaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teps_method_menu);

		ViewAttrUtil viewAttrUtil = new ViewAttrUtil(this);
		viewAttrUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				onBackPressed();
			}
		});

		setMenu(R.id.teps_menu_method, TepsMethod2Activity.class);
		setMenu(R.id.teps_menu_guide, AppUseGuideActivity.class);
		setMenu(R.id.teps_menu_book_apps, TepsBookAppsActivity.class);
	}

	private void setMenu(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				startActivity(new Intent(TepsMethodMenuActivity.this, screen));
			}
		});
	}
}
