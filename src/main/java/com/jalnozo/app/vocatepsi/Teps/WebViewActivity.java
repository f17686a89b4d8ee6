/*
 * Shows one fixed lecture page in a WebView, in a window with no title bar. onCreate wires the
 * home button, turns on JavaScript, extends the user agent, sets a client and loads the page. The
 * client hides the progress bar when a page finishes, and onKeyDown uses back presses to walk the
 * WebView's history before the activity handles them.
 */
package com.jalnozo.app.vocatepsi.Teps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.TepsInterConfig;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

/**
 * The TEPS reading lecture page (TepsInterConfig.BOOK_URL) in a WebView, as the other web pages
 * of the app: app marker in the user agent, links kept inside, back walks the page history.
 */
public class WebViewActivity extends UIBaseActivity {

	private WebView _webView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; asking for a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teps_webview);

		ViewAttrUtil viewAttrUtil = new ViewAttrUtil(this);
		viewAttrUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSound();
				// Closes the screen at once, whatever page history the WebView has.
				finish();
			}
		});

		_webView = (WebView) findViewById(R.id.webkitWebView1);
		_webView.getSettings().setJavaScriptEnabled(true);
		// The suffix is appended to the WebView's own user agent, so the platform string is kept
		// and only the marker is added.
		_webView.getSettings().setUserAgentString(_webView.getSettings().getUserAgentString() + " HACKERS_VocaTepsI");
		// Having a WebViewClient keeps link loads inside this WebView instead of handing them to a
		// browser app. The bar is hidden after the first finished page and not shown again for
		// later ones.
		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				((ProgressBar) findViewById(R.id.progress_web)).setVisibility(View.GONE);
			}
		});
		_webView.loadUrl(TepsInterConfig.BOOK_URL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no history left, the default handling runs and the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && _webView.canGoBack()) {
			_webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
