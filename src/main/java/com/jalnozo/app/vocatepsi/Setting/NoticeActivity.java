/*
 * Shows the notice page in a WebView, loading the address that DatabaseManager supplies.
 * JavaScript is enabled and a fixed token is appended to the default user agent before loading. A
 * progress bar is shown until the page reports it has finished. The home button and the back key
 * both clear the web history and close the screen.
 */
package com.jalnozo.app.vocatepsi.Setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

public class NoticeActivity extends UIBaseActivity {

	private WebView _webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, which is when window
		// features must be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice);
		
		ViewAttrUtil mUtil = new ViewAttrUtil(this);
		mUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		
		((TextView)findViewById(R.id.study_chpater_title)).setText(getResources().getString(R.string.notice));

		Button homeBtn = (Button) findViewById(R.id.home);
		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSound();
				onBackPressed();
			}
		});
		
		// Hides the shared layout's auto-study control, which this screen does not use.
		View studyAuto = findViewById(R.id.mode_study_auto_on);
		studyAuto.setVisibility(View.INVISIBLE);

		_webView = ((WebView) findViewById(R.id.webkitWebView1));
		_webView.getSettings().setJavaScriptEnabled(true);

		ProgressBar webProgress = (ProgressBar) findViewById(R.id.progress_web);		
		webProgress.setVisibility(View.VISIBLE);

		DatabaseManager mDBmanager = (DatabaseManager) getApplicationContext();
		String userAgent = _webView.getSettings().getUserAgentString();
		// Appends a fixed token to the platform's default agent string and keeps the rest of it.
		_webView.getSettings().setUserAgentString(userAgent + " HACKERS_VocaTepsI");
		_webView.loadUrl(mDBmanager.getAddressNotice());				
		// Clients are attached right after loadUrl, and the progress bar is hidden when
		// onPageFinished reports the page done.
		_webView.setWebViewClient(new HackersWebViewClient());
		_webView.setWebChromeClient(new HackersWebChromeClient());
	}

	@Override
	public void onBackPressed() {
		// Closes the screen instead of stepping back through web history.
		_webView.clearHistory();
		super.finish();
	}

	/**
	 * Keeps the default URL handling; its only added behavior is hiding the progress bar when a
	 * page finishes.
	 */
	private class HackersWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ProgressBar webProgress = (ProgressBar) findViewById(R.id.progress_web);
			webProgress.setVisibility(View.GONE);
		}

	}

	/**
	 * Uses the default JavaScript alert handling.
	 */
	private class HackersWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {			
			return super.onJsAlert(view, url, message, result);
		}
	}

}
