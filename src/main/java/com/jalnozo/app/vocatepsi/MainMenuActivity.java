/*
 * Runs the main menu of a vocabulary study app. onCreate uses the content DB to queue agreement
 * notices, count distinct days the menu was opened and start the study stopwatch; it also
 * registers the push token and can show a web banner dialog once per process. Most menu buttons
 * open a screen or an external link directly. Start study and the word list first set `check` and
 * call onDownloadMode, and onDownloadCompleteListener reads `check` to choose the screen. Back
 * adds the elapsed study time to the DB, clears the cache directory and finishes after opening the
 * exit screen.
 */
package com.jalnozo.app.vocatepsi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnozo.app.common.ApiService;
import com.jalnozo.app.common.data.AddrConstrants;
import com.jalnozo.app.common.ui.want.WantToAct;
import com.jalnozo.app.common.util.MarketUtil;
import com.jalnozo.app.common.util.PreferenceManager;
import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.Setting.SettingMenuActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.Teps.TepsMethodMenuActivity;
import com.jalnozo.app.vocatepsi.Teps.WebViewActivity;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.ad.ADExitActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.util.AudioUtil;
import com.jalnozo.app.vocatepsi.util.NetworkManager;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainMenuActivity extends UIBaseActivity implements MediaPlayer.OnCompletionListener {

    // Constants
    static String TAG = "MainMenuActivit=y";
    /**
     * Dialog id passed to showDialog when a network-dependent menu item is tapped with no
     * connection.
     */
    public static final int DIALOG_NETWORK = 996;

    /**
     * Process-wide flags set only by the hidden test dialog: either answer sets hackersTepsSetting
     * to 1, and only "yes" sets hackersTepsMode to 1. Back resets hackersTepsSetting to 0 but
     * leaves hackersTepsMode as it was.
     */
    public static int hackersTepsSetting = 0;
    public static int hackersTepsMode = 0;

    // Data
    private int i_btn_click_count = 0;

    // Resources
    private DialogBox_Banner dialog_banner;
    private Context context_banner;
    /**
     * View references of the banner dialog, assigned in the DialogBox_Banner constructor.
     */
    private WebView mWeb3;
    private ImageButton img_close;

    /**
     * Action waiting on the download step, either "goStartStudy" or "goMemoList";
     * onDownloadCompleteListener launches nothing for any other value, including the initial empty
     * string.
     */
    private String check = "";
    /**
     * Every analytics event below is logged only when this field is non-null.
     */
    FirebaseAnalytics mFirebaseAnalytics;
    NetworkManager mNetManager;

    private DatabaseManager dbManager;

    private int orientation;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Activity Overrides
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Permits every operation on the calling (main) thread, so StrictMode does not flag disk
        // or network calls made on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mNetManager = new NetworkManager();
        // A window feature must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//세로 방향 고정


        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        // The application object is cast to DatabaseManager here and throughout, so the app's
        // Application class must be DatabaseManager or these casts throw ClassCastException.
        Boolean event_load = ((DatabaseManager) getApplicationContext()).pref_Load_event();
        Boolean event_check = ((DatabaseManager) getApplicationContext()).pref_Load_eventCheck();

        Date date = new Date();
        // Eight-digit year-month-day key, compared with the stored day below.
        String curr_date = new SimpleDateFormat("yyyyMMdd").format(date);


        dbManager = ((DatabaseManager) getApplicationContext());
        dbManager.openContentDB();
        // The network warning is queued on every creation; a message passed in the
        // AGREE_TOAST_MESSAGE extra is queued after it.
        dbManager.pushAgreeDlg(getString(R.string.dialog_network_warning), this);

        String message = getIntent().getStringExtra("AGREE_TOAST_MESSAGE");
        if (message != null && !message.isEmpty()) {
            dbManager.pushAgreeDlg(message, this);
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33. The request runs while the
        // stored flag is true, and the result callback clears the flag whatever the answer, so
        // later launches do not ask again.
        if (Build.VERSION.SDK_INT >= 33) {
            if (dbManager.pref_Load_PushPermission()) {
                requestMultiplePermissions.launch(new String[]{
                        Manifest.permission.POST_NOTIFICATIONS
                });

            }
        }
        setUUID();
        // Adds one to the total day count when no day is stored yet or the stored day differs from
        // today. Reopening on the same day changes nothing, so the total counts distinct days of
        // use.
        if (dbManager.getToday() == null) {
            dbManager.setToday(curr_date);
            dbManager.setTotalDay(dbManager.getTotalDay() + 1);
        } else if (!dbManager.getToday().equalsIgnoreCase(curr_date)) {
            dbManager.setToday(curr_date);
            dbManager.setTotalDay(dbManager.getTotalDay() + 1);
        }
        // The DB stays open from openContentDB above through the notices and the day count, and is
        // closed here.
        dbManager.closeContentsDB();

        // Start of the stopwatch that onKeyDown reads when Back is pressed.
        dbManager.setStudyStartTime(new Date());

        // The DialogBox_Banner constructor sets this static flag to true, so the banner is built
        // at most once while the process lives.
        if (DatabaseManager.b_showBanner == false) {
            dialog_banner = new DialogBox_Banner(MainMenuActivity.this, R.style.Transparent);
            dialog_banner.show();
            // Makes the dialog window transparent so only the layout's own views show.
            dialog_banner.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        // 다크모드 눌림 상태 적용.
        ViewAttrUtil attrUtil = new ViewAttrUtil(this);

        attrUtil.applyDarkPressedState(findViewById(R.id.main_menu_0), R.id.main_menu_0);
        attrUtil.applyDarkPressedState(findViewById(R.id.main_menu_1), R.id.main_menu_1);
        attrUtil.applyDarkPressedState(findViewById(R.id.main_menu_2), R.id.main_menu_2);
        attrUtil.applyDarkPressedState(findViewById(R.id.main_menu_3), R.id.main_menu_3);

        attrUtil.applyDarkPressedState(findViewById(R.id.hackersApps), R.id.hackersApps);
        attrUtil.applyDarkPressedState(findViewById(R.id.study_type_setting), R.id.study_type_setting);
        attrUtil.applyDarkPressedState(findViewById(R.id.study_type_report), R.id.study_type_report);


        //------------------------------------------------------------------------------------- 화살표 애니메이션
        ImageView iv = (ImageView) findViewById(R.id.arrow);
        // With false, each child animation keeps its own interpolator. Rotation of ±0.5° over 50
        // ms and a ±2 px sideways shift over 200 ms both reverse forever, so the arrow jitters
        // about its centre.
        AnimationSet set = new AnimationSet(false);

        RotateAnimation rotate = new RotateAnimation(-0.5f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(50);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        set.addAnimation(rotate);

        TranslateAnimation mTranslate = new TranslateAnimation(-2, 2, 0, 0);
        mTranslate.setDuration(200);
        mTranslate.setRepeatMode(Animation.REVERSE);
        mTranslate.setRepeatCount(Animation.INFINITE);
        set.addAnimation(mTranslate);

        iv.startAnimation(set);
        //--------------------------------------------------------------------------------------
        View btn = findViewById(R.id.BTN_TEST);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //버튼 클릭 횟수를 세고, 20회를 넘으면 TEST 모드 설정 다이얼로그를 띄운다.

                i_btn_click_count++;

                // The count starts at 0, so the 21st tap opens the dialog. Resetting the count
                // afterwards means another 21 taps are needed.
                if (i_btn_click_count > 20) {

                    AlertDialog.Builder tpsTestDialog = new AlertDialog.Builder(MainMenuActivity.this);

                    tpsTestDialog.setTitle("TEST 설정").setMessage("TEST 모드로 진행하시겠습니까?").setPositiveButton("예", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //전역 변수로 선언된걸 변경을 시켜줌.
                            hackersTepsSetting = 1;
                            hackersTepsMode = 1;
                        }
                    }).setNegativeButton("아니요", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "No" also sets hackersTepsSetting to 1; the two answers differ only
                            // in hackersTepsMode.
                            hackersTepsSetting = 1;
                            hackersTepsMode = 0;
                        }
                    }).show();
                    i_btn_click_count = 0;
                }
            }
        });

        Button hackersApps = (Button) findViewById(R.id.hackersApps);
        Button study_type_setting = (Button) findViewById(R.id.study_type_setting);

        //앱 추천, 환경설정 버튼을 위로 올려버림
        hackersApps.bringToFront();
        study_type_setting.bringToFront();
        // Shows the "authentication complete" notice while the event is loaded but not yet
        // acknowledged. Only the confirm button saves the acknowledgement, so closing the dialog
        // another way shows it again on the next creation.
        if (event_load && !event_check) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainMenuActivity.this);
            dialog.setTitle("영단어 학습").setMessage("인증이 완료되었습니다.").setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((DatabaseManager) getApplicationContext()).pref_Save_eventCheck(true);


                }
            });

            AlertDialog event_dlg = dialog.create();
            event_dlg.show();
        }
    }

    /**
     * Creates a random UUID under PREF_PUSH_UUID the first time that preference is empty, then
     * fetches the messaging token asynchronously. A token that differs from PREF_PUSH_TOKEN is
     * registered with the server, together with the app code, the UUID, the device model, the
     * platform and three push-consent flags.
     */
    public void setUUID() {
        PreferenceManager pref_manager = new PreferenceManager(getApplicationContext());
        Log.d(TAG, "UUID dd: " + pref_manager.getPreference().getString("PREF_PUSH_UUID", ""));
        if (pref_manager.getPreference().getString("PREF_PUSH_UUID", "").isEmpty()) {
            pref_manager.setDefaultPref("PREF_PUSH_UUID", UUID.randomUUID().toString());

        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // A failed token fetch ends here without any retry in this method.
            if (!task.isSuccessful()) {
                return;
            }
            if (task.getResult() != null) {
                String token = task.getResult();
                // Registration is sent only when the token changed, so an unchanged token is not
                // re-sent on each launch.
                if (!token.equals(pref_manager.getPreference().getString("PREF_PUSH_TOKEN", "")))
                    ApiService.Companion.create(false).pushRegistResponseBody(dbManager.mAPP_CODE, pref_manager.getPreference().getString("PREF_PUSH_UUID", ""), Build.MODEL, "android", task.getResult(), dbManager.pref_Load_PushAgree(), dbManager.pref_Load_Push_AD(), dbManager.pref_Load_Night_Push_AD()).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // Retrofit calls onResponse for any HTTP reply, including
                                    // error statuses. Only a successful status stores the token.
                                    if (response.isSuccessful())
                                        pref_manager.setDefaultPref("PREF_PUSH_TOKEN", task.getResult());
                                    Log.d(TAG, "UUID: " + pref_manager.getPreference().getString("PREF_PUSH_UUID", ""));
                                }

                                // A failed request leaves PREF_PUSH_TOKEN unchanged, so the next
                                // call of setUUID sends the registration again.
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            }
                    );
            }
        });
    }

    /**
     * Registered in a field initializer, so the launcher exists during construction, before the
     * activity is started, which registerForActivityResult requires. The callback ignores the
     * grant results.
     */
    private final ActivityResultLauncher<String[]> requestMultiplePermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
        dbManager.pref_Save_PushPermission(false);
    });

    /**
     * Event Listeners
     */
    public void goStartStudy(View v) {

        // Locks the screen in its current orientation during the download step;
        // onDownloadCompleteListener and onDownLoadCancle request portrait again.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //가로모드 상태면
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //가로모드로 고정
        } else {
            //세로모드로 고정
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        check = "goStartStudy";
        // The download step finishes in one of the two overrides below, and `check` selects what
        // happens next.
        onDownloadMode();
    }

    @Override
    public void onDownloadCompleteListener() {
        super.onDownloadCompleteListener();
        orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (check.equals("goStartStudy")) {

            ButtonSound();
            startActivity(new Intent(this, StartStudyMenuActivity.class));
        } else if (check.equals("goMemoList")) {
            // Loads every saved word into the DatabaseManager, with the DB opened and closed
            // around the query, before the word list screen starts.
            dbManager = ((DatabaseManager) getApplicationContext());
            dbManager.openContentDB();
            dbManager.queryAllMyWordList();
            dbManager.closeContentsDB();
            ButtonSound();
            startActivity(new Intent(MainMenuActivity.this, MyWordActivity.class));
        }
    }

    @Override
    public void onDownLoadCancle() {
        super.onDownLoadCancle();
        orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void goMemoList(View v) {
        // Unlike goStartStudy, this path does not lock the orientation before the download step.
        check = "goMemoList";
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "단어장");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        onDownloadMode();
    }

    public void goTepsInfo(View v) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "텝스공부비법");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        ButtonSound();
        startActivity(new Intent(this, TepsMethodMenuActivity.class));
    }

    public void goHackersApp(View v) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "해커스어플");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        // Without a connection, shows the DIALOG_NETWORK dialog and returns before any sound or
        // navigation.
        if (!mNetManager.isNetworkConneted()) {
            // 네트워크 체크
            showDialog(DIALOG_NETWORK);
            return;
        }

        ButtonSound();
        // Builds the recommendation URL from the app code and the market that MarketUtil reports
        // for this context, and opens it with ACTION_VIEW.
        String url = AddrConstrants.INSTANCE.getRecommendPage(dbManager.mAPP_CODE, MarketUtil.INSTANCE.getMarket(this));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    public void goReading(View v) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "텝스리딩강의");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        if (!mNetManager.isNetworkConneted()) {
            // 네트워크 체크
            showDialog(DIALOG_NETWORK);
            return;
        }
        ButtonSound();
        startActivity(new Intent(MainMenuActivity.this, WebViewActivity.class));
    }

    public void goSetting(View v) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "환경설정");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        ButtonSound();
        startActivity(new Intent(MainMenuActivity.this, SettingMenuActivity.class));
    }

    public void goReport(View v) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "불편사항신고");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        ButtonSound();
        Intent intent = new Intent(this, WantToAct.class);
        // This local variable shadows the dbManager field and reads the app code through the
        // global application context.
        DatabaseManager dbManager = ((DatabaseManager) DatabaseManager.getGlobalApplicationContext());
        String app_code = dbManager.mAPP_CODE;
        intent.putExtra("app_code_key", app_code);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each menu selection is consumed even when it is not
        // Home.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // BACK키를 누를 경우 발생
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit screen is started first. The remaining steps run in this activity before
            // finish.
            startActivity(new Intent(MainMenuActivity.this, ADExitActivity.class));

            // 미디어 소스를 중지 시킨다.
            AudioUtil.stopMediaSources();

            // 스톱워치를 멈추고 학습 시간을 누적한다.
            dbManager = ((DatabaseManager) getApplicationContext());
            Date curr_date = dbManager.getStudyStartTime();

            Date cur = new Date();
            // Elapsed whole seconds since the stopwatch started in onCreate; for example, 90,500
            // ms becomes 90.
            int duration = (int) ((cur.getTime() - curr_date.getTime()) / 1000);

            dbManager.openContentDB();
            // Both branches store the stored total plus duration, because a stored 0 plus duration
            // equals duration. For example, 300 stored and 90 elapsed gives 390.
            if (dbManager.getTotalStudyTime() != 0) {
                int time = dbManager.getTotalStudyTime();
                dbManager.setTotalStudyTime(time + duration);
            } else {
                dbManager.setTotalStudyTime(duration);
            }
            dbManager.setFirstMemory(false);
            dbManager.closeContentsDB();

            hackersTepsSetting = 0;
            // 캐시 클리어.
            clearApplicationCache(null);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * With null, the walk starts at the app cache directory and recurses into subdirectories. Only
     * files are deleted, so the directories remain. An exception, such as a null listing, ends the
     * loop for that directory only, because the catch is local to each call.
     */
    private void clearApplicationCache(java.io.File dir) {
        if (dir == null)
            dir = getCacheDir();
        if (dir == null)
            return;
        java.io.File[] children = dir.listFiles();
        try {
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else children[i].delete();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes a progress dialog, kept in the inherited mProgressDialog field, that is still
        // showing when the screen resumes.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Goes back to portrait after goStartStudy may have locked landscape.
        orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Inner Classes
     */
    protected class HackersWebPoP_ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Uses the default alert handling.
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Object exposed to the banner page's JavaScript through addJavascriptInterface.
     */
    public class MyJavascriptInterface {

        @JavascriptInterface
        public void getHtml(String html) {
            // Receives the inner HTML of the page's first tbody. Fewer than 100 characters is
            // taken as an empty banner, and the dialog is closed. If the page has no tbody, the
            // script throws in the page and this method is not called.
            if (html.length() < 100) dialog_banner.dismiss();
        }
    }

    public class DialogBox_Banner extends Dialog {
        /**
         * Sets the static flag at construction, before the page loads, so a banner closed for lack
         * of content is not built again in this process.
         */
        public DialogBox_Banner(Context context, int theme) {
            super(context, theme);
            context_banner = context;
            DatabaseManager.b_showBanner = true;
            setContentView(R.layout.bannerview);

            mWeb3 = (WebView) findViewById(R.id.web);
            img_close = (ImageButton) findViewById(R.id.btnclose);

            mWeb3.setHorizontalScrollBarEnabled(false);
            mWeb3.setHorizontalScrollbarOverlay(false);
            mWeb3.getSettings().setJavaScriptEnabled(true);
            mWeb3.setVerticalScrollBarEnabled(false);
            mWeb3.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // LOAD_NO_CACHE fetches the banner page from the network every time it loads.
            mWeb3.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWeb3.setWebViewClient(new WebPoP_Banner_ViewClient());
            // JavaScript and this interface together let onPageFinished run the length check in
            // getHtml.
            mWeb3.addJavascriptInterface(new MyJavascriptInterface(), "Hackers");
            // A scale of 0 leaves WebView's default initial scaling in effect.
            mWeb3.setInitialScale(0);
            mWeb3.loadUrl("https://www.banner-site.example/?m=app&a=banner&type=widjet&category=app_tepsvoca_main_layer");
            mWeb3.setWebChromeClient(new HackersWebPoP_ChromeClient());
            // Looks up the same view id as img_close; the click listener is attached through this
            // reference.
            btnClose = (ImageView) findViewById(R.id.btnclose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click can only happen after show, so dialog_banner has been assigned by
                    // then.
                    dialog_banner.dismiss();
                }
            });
        }


    }

    private ImageView btnClose;

    private class WebPoP_Banner_ViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page load, passes the first tbody's markup to getHtml through the exposed
            // interface.
            view.loadUrl("javascript:window.Hackers.getHtml(document.getElementsByTagName('tbody')[0].innerHTML);");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "No activity for url: " + url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
