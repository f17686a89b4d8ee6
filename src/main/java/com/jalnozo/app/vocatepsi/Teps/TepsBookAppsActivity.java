/*
 * Shows a web page in a JavaScript-enabled WebView; the page address is read from the application
 * object cast to DatabaseManager. Links keep loading inside the same WebView, and the progress bar
 * is hidden once a page has finished. The hardware back key steps back through the WebView's
 * history and closes the screen only when no history is left; the home button closes the screen at
 * once.
 */
package com.jalnozo.app.vocatepsi.Teps;

import android.os.Bundle;
import android.view.KeyEvent;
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

public class TepsBookAppsActivity extends UIBaseActivity{
	
	private WebView _webView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teps_book_apps);
		

		ViewAttrUtil viewAttrUtil = new ViewAttrUtil(this);
		Button btn = (Button) findViewById(R.id.home);	
		viewAttrUtil.applyDarkPressedState(btn, R.id.home);
		
		
		TextView tv_title = (TextView)findViewById(R.id.study_chpater_title);
		tv_title.setText(getString(R.string.title_hackers_app));
		
		btn = (Button) findViewById(R.id.mode_study_auto_on);
		btn.setVisibility(View.INVISIBLE);
		
		_webView = (WebView) findViewById(R.id.webkitWebView1);
		_webView.getSettings().setJavaScriptEnabled(true);
		
		
		// The application object doubles as DatabaseManager here, and it is used only to get the
		// page address.
		DatabaseManager dbManager = (DatabaseManager)this.getApplicationContext();  
		String agent01 = _webView.getSettings().getUserAgentString();
	    // The suffix is added to the default agent string instead of replacing it, so the device
	    // and browser details stay in it.
	    _webView.getSettings().setUserAgentString(agent01 + " HACKERS_VocaTepsI");
	    // 웹뷰에서 Load..
		_webView.loadUrl(dbManager.getAddressApp()); // 교재 APP 웹 주소
		_webView.setWebViewClient(new HackersWebViewClient());
		_webView.setWebChromeClient(new HackersWebChromeClient());
		
		btn = (Button) findViewById(R.id.home);		
		btn.setOnClickListener(
				new View.OnClickListener() {						
					public void onClick(View v) {
						ButtonSound();
						TepsBookAppsActivity.this.onBackPressed();
					}
				});	
	
	}
	
	// 자바 스크립트
	private class HackersWebChromeClient extends WebChromeClient {
		 
	       
	        /**
	         * Passes straight to the default handling, so alert dialogs behave as in a plain
	         * WebChromeClient.
	         */
	        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	            return super.onJsAlert(view, url, message, result);
	        }
	    }
	
	@Override
	public void onBackPressed() {
		_webView.clearHistory();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has pages to go back to, back moves one page back and the event is
		// consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && _webView.canGoBack()) {
			_webView.goBack();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
			_webView.clearHistory(); 
			finish(); 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class HackersWebViewClient extends WebViewClient{

		/**
		 * The URL is loaded in this same view and true is returned, so links stay inside the
		 * WebView instead of going to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
			view.loadUrl(url);
			return true;
			
		}
		
		public void onPageFinished(WebView view, String url) {	    	  
	    	super.onPageFinished(view, url);
	    	// Looked up through the enclosing activity; after it is set to GONE, nothing here
	    	// makes it visible again for later pages.
	    	ProgressBar progress_web = (ProgressBar) findViewById(R.id.progress_web);
			progress_web.setVisibility(View.GONE);
			
			
	    }
		
	}
}
