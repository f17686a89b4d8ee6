/*
 * Runs the certification-code screen: the code is typed in three linked fields, checked against
 * code rows in the content database, and on a match reported to a web endpoint before the study
 * menu opens. Typing four characters in the first or second field moves focus on to the next
 * field. Both the keyboard Done action on the third field and the confirm button call Confirm.
 * Confirm picks dialog 2 (success) or dialog 1 (error), and onCreateDialog builds those dialogs.
 * Only the success dialog's OK button saves the result and leaves the screen. A banner WebView
 * loads at the bottom; its links open outside the app, and it hides itself if loading fails.
 */
package com.jalnozo.app.vocatepsi.StartFinish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jalnozo.app.vocatepsi.ModuleCertSend;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIPortraitActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.CrtNumber;
import com.jalnozo.app.vocatepsi.log.LogUtil;
import com.jalnozo.app.vocatepsi.util.network.HttpClient;
import com.jalnozo.app.vocatepsi.util.network.HttpOnResponseListener;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CrtNumberActivity extends UIPortraitActivity
{
	/**
	 * Form-field prefix for the POST body, which becomes "send_data=" followed by the payload text
	 * built by ModuleCertSend.
	 */
	protected static final String SEND_KEY = "send_data=";

	protected boolean mApp_FINISH;
	protected boolean isBackPress;

	protected int domainIndex;

	protected String mAPP_NAME;
	protected String mAPP_CODE;
	/**
	 * Filled from the package's versionName in Confirm; if that lookup throws, it keeps its
	 * earlier value, null on the first call, and that value is still sent.
	 */
	protected String mAPP_VER;
	protected String mAPP_MARKET;

	protected Handler mHandler;

	private WebView mWeb2;

	protected ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before setContentView, or the window raises an
		// error.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crt_input_number);
		// Pan mode shifts the window so the focused code field stays above the keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 자동학습 비활성화.
		((Button) findViewById(R.id.mode_study_auto_on)).setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.study_chpater_title)).setText("인증코드 입력");

		mWeb2 = (WebView) findViewById(R.id.web);
		mWeb2.setHorizontalScrollBarEnabled(true);
		mWeb2.setHorizontalScrollbarOverlay(true);
		mWeb2.getSettings().setJavaScriptEnabled(true);
		mWeb2.setVerticalScrollBarEnabled(false);
		mWeb2.setInitialScale(100);
		mWeb2.loadUrl("https://www.vocab-publisher.example/?m=app&a=banner&type=widjet&category="
				+ "app_tepsvoca_confirm_bottom");
		// Replaces the default client so banner links are handed to other apps and load failures
		// hide the banner.
		mWeb2.setWebViewClient(new WebUnderBanner_ViewClient());

		mWeb2.setVisibility(View.VISIBLE);

		lotId_input1 = (EditText) findViewById(R.id.txt1);
		lotId_input2 = (EditText) findViewById(R.id.txt2);
		lotId_input3 = (EditText) findViewById(R.id.txt3);

		// Private IME option that asks keyboards which recognise it to start in English input,
		// since codes are typed in Latin letters and digits.
		lotId_input1.setPrivateImeOptions("defaultInputmode=english;");
		lotId_input1.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String num = s.toString();
				// Only an exact length of 4 moves focus, so a paste that makes the text longer
				// than four characters leaves focus where it is.
				if (num.length() == 4)
					lotId_input2.requestFocus();
			}
		});

		lotId_input2.setPrivateImeOptions("defaultInputmode=english;");
		lotId_input2.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String num = s.toString();
				if (num.length() == 4)
					lotId_input3.requestFocus();
			}
		});

		lotId_input3.setPrivateImeOptions("defaultInputmode=english;");
		lotId_input3.setOnEditorActionListener(new OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Done on the last field submits the code; returning true consumes the action, so
				// the keyboard's own Done handling does not run.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					Confirm();
					return true;
				}
				return false;
			}
		});

		Button btn_home = (Button) findViewById(R.id.home);
		ImageButton ImageButton = (ImageButton) findViewById(R.id.btn_confirm);
		ImageButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Confirm();
			}
		});

		ImageButton BtnClose = (ImageButton) findViewById(R.id.ButtonClose);
		BtnClose.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		btn_home.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				ButtonSound();
				onBackPressed();
			}
		});

		ImageButton btneventmove = (ImageButton) findViewById(R.id.btn_event_move);
		btneventmove.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent browserintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.vocab-events.example/?c=event&evt_id=15070813"));
				startActivity(browserintent);
			}
		});
	}

	EditText lotId_input1;
	EditText lotId_input2;
	EditText lotId_input3;
	/**
	 * Trimmed, joined field text before upper-casing; for example "ab12", " CD34" and "ef56" give
	 * "ab12CD34ef56".
	 */
	String strCrtNum;
	private DatabaseManager dbManager;

	private String TAG = "CrtNumberActivity";

	private void Confirm()
	{
		try
		{
			// The version is read on every confirm so it can be sent with the code.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			mAPP_VER = info.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		String num1 = lotId_input1.getText().toString();
		String num2 = lotId_input2.getText().toString();
		String num3 = lotId_input3.getText().toString();

		strCrtNum = num1.trim() + num2.trim() + num3.trim();

		// Input is upper-cased but stored codes are compared as they are, so only stored codes in
		// upper case can match; the example above becomes "AB12CD34EF56".
		String upperCrtNum = strCrtNum.toUpperCase();

		// The Application object is the DatabaseManager; the database is opened only around the
		// query and closed right after.
		dbManager = (DatabaseManager) CrtNumberActivity.this
				.getApplicationContext();
		dbManager.openContentDB();
		crtnumList = dbManager.queryCrtNumSet();
		dbManager.closeContentsDB();

		// The loop does not stop at the first match, so each matching row shows the success dialog
		// and sends one POST.
		for(int i=0; i<crtnumList.size(); i++){
			if(upperCrtNum.equals(crtnumList.get(i).getCrt_number())){
				crtflag = true;
				showDialog(2);

				// showDialog reuses the dialog built for an id, so onCreateDialog runs once per id
				// for this activity.
				String params = SEND_KEY + new ModuleCertSend(this).getCrtNumber(mAPP_VER, upperCrtNum).toString();
				try {
					HttpClient.post("https://www.vocab-publisher.example/?m=app&a=db_json", params.getBytes("UTF-8"), httpOnResponseListener);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// crtflag is only ever set to true in this class, so the error dialog appears only while
		// no match has been seen.
		if(crtflag == false){
			showDialog(1);
		}
	}
	/**
	 * Replaced by the query result on each Confirm.
	 */
	public ArrayList<CrtNumber> crtnumList = new ArrayList<CrtNumber>();

	boolean crtflag = false;

	private PackageInfo info = null;

	/**
	 * Id 1 is the wrong-code message and id 2 the success message; any other id returns null and
	 * no dialog is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		AlertDialog.Builder builder = null;

		switch(id) {
		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("잘못된 응용코드입니다. 확인하여주세요.");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			dialog = builder.create();
			break;
		case 2:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("인증이 완료되었습니다.");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Saving "SUCCESS" happens only when OK is tapped, so closing the dialog
					// another way records nothing.
					DatabaseManager dbManager = (DatabaseManager) getApplicationContext();
					dbManager.pref_Save_CrtNum("SUCCESS");
					Intent intent = new Intent(CrtNumberActivity.this, StartStudyMenuActivity.class);
					startActivity(intent);
					// Finishing removes this screen, so Back from the study menu does not return
					// to code entry.
					CrtNumberActivity.this.finish();
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * Logs only the response code and does not read the stream, so the server reply does not
	 * change what the screen does.
	 */
	HttpOnResponseListener httpOnResponseListener = new HttpOnResponseListener() {
		public void onResponse(int reponseCode, String url, InputStream is) {
			LogUtil.e(TAG, "responseCode : " + reponseCode);
		}
	};
	@Override
	protected void onResume()
	{
		super.onResume();

	}

	public class WebUnderBanner_ViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}

		/**
		 * Returning true stops the WebView from loading the link itself; when no app can handle
		 * the URL, the exception is printed and nothing opens.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			// GONE, unlike INVISIBLE, also frees the banner's layout space.
			mWeb2.setVisibility(View.GONE);
		}
	}
}
