/*
 * Keeps the app-wide state of a vocabulary study app as a single Application object. It holds
 * simple flags in a private SharedPreferences file and reads and writes study content, word-book
 * marks, progress and settings in a local SQLite database. It also syncs media file metadata from
 * JSON downloads, and it deletes local media files whose rebuild number has changed. The media
 * methods open and close the shared contentsDB handle themselves. The query and setter methods
 * expect openContentDB to have run already. Calling a media method between openContentDB and a
 * query leaves contentsDB null for that query. Every pref_ method needs init_Preference, which
 * onCreate runs first.
 */
package com.jalnozo.app.vocatepsi.db;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.db.dataset.CrtNumber;
import com.jalnozo.app.vocatepsi.db.dataset.Exam;
import com.jalnozo.app.vocatepsi.db.dataset.ListeningWord;
import com.jalnozo.app.vocatepsi.db.dataset.MyWord;
import com.jalnozo.app.vocatepsi.db.dataset.StudyStage;
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.app.vocatepsi.db.dataset.Tactic;
import com.jalnozo.app.vocatepsi.db.dataset.TestSet;
import com.jalnozo.app.vocatepsi.db.dataset.Word;
import com.jalnozo.app.vocatepsi.db.dataset.WordControl;
import com.jalnozo.app.vocatepsi.util.AudioUtil;
import com.jalnozo.app.vocatepsi.util.CommonUtil;
import com.jalnozo.app.vocatepsi.util.ExternalStorage;
import com.jalnozo.app.vocatepsi.util.MarketUtil;
import com.jalnozo.app.vocatepsi.util.network.JsonModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the Application, so Android creates one instance per process before any component.
 * onCreate stores it in instance so getGlobalApplicationContext can return it.
 */
public class DatabaseManager extends MultiDexApplication {

    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static final String TRACKER_ID = "YOUR_TRACKER_ID";

    public static boolean b_showBanner;
    /**
     * Set once in onCreate. It stays null before that, and getGlobalApplicationContext throws
     * while it is null.
     */
    private static DatabaseManager instance;

    /**
     * Subfolder name passed to ExternalStorage.getPath when building local media file paths in
     * setMediaFileGroup(String) and isFileAvailable.
     */
    public static String FOLER_NAME = "VocaTepsI";
    public static String DOWNLOAD_URL = "http://media.example/app/VocaTepsI/";

    /**
     * Names of server-side scripts for the media group and media info lists. Nothing in this class
     * reads them; callers are expected to build full URLs from them for the two media sync
     * methods.
     */
    public static String MEDIA_GROUP = "MediaFileGroup.asp";
    public static String MEDIA_INFO = "MediaFileInfo.asp";

    /**
     * Values of the zdownload column. updateMediaGroup writes ISUPDATE, updateDownload writes
     * ISDOWNLOAD, and isUpdateAvailable looks for any row still holding ISUPDATE.
     */
    public static int ISUPDATE = 1;
    public static int ISDOWNLOAD = 2;

    /**
     * All PREF_ constants are keys inside the single SharedPreferences file "Pref" opened by
     * init_Preference. Changing a key string makes values already saved under the old key
     * unreadable.
     */
    private static String PREF_WORDSETTING = "PREF_WORDSETTING";

    private static String PREF_ENDING = "PREF_ENDING";
    private static String PREF_HOUR = "PREF_HOUR";
    private static String PREF_MINUTE = "PREF_MINUTE";
    private static String PREF_CHECK = "PREF_CHECK";
    private static String PREF_TERM = "PREF_TERM";
    private static String PREF_DAY = "PREF_DAY";

    private static String PREF_LOCK = "PREF_LOCK";
    private static String PREF_CRT_NUM = "PREF_CRT_NUM";
    private static String PREF_CRT_EVENT = "PREF_CRT_EVENT";
    private static String PREF_EVENT_CHECK = "PREF_EVENT_CHECK";
    private static String PREF_IS_UUID = "PREF_IS_UUID";

    public static String ANDROID_ID = "";

    /**
     * The stored key text is "PREF_PUSH_NEW" even though the constant is PREF_PUSH. pref_Save_Push
     * and pref_Load_Push both use this text.
     */
    private static String PREF_PUSH = "PREF_PUSH_NEW";

    private static String PREF_NOTICE_TIME = "PREF_NOTICE_TIME";

    private static String PREF_PUSH_AGREE = "PREF_PUSH_AGREE";

    private static String PREF_ACCESS = "PREF_ACCESS";

    private static String PREF_PUSH_PERMISSION ="PREF_PUSH_PERMISSION" ;

    private static String PREF_PUSH_AD = "PREF_PUSH_AD";
    private static String PREF_NIGHT_PUSH_AD = "PREF_NIGHT_PUSH_AD";

    private static String PREF_BOTH_PUSH_OFF = "PREF_BOTH_PUSH_OFF";

    /**
     * Shared database handle. openContentDB replaces it with a new writable handle and
     * closeContentsDB closes it and sets it to null. Every query or setter that does not open the
     * database itself dereferences it directly.
     */
    private SQLiteDatabase contentsDB;
    /**
     * One Editor is reused for every save, and each save ends with commit(), which writes
     * synchronously and returns only after the file is updated.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Three parallel arrays that share the same index and have the length i_MediaFile_Length.
     * Either setMediaFileGroup overload reallocates all three together. Until one of them runs
     * they are null.
     */
    String[] str_MediaGroup_File;
    int i_MediaFile_Length;
    int[] i_MediaGroup_Length;
    int[] i_MediaGroup_Rebuild;

    /**
     * Kept only in memory, so it resets to false each time the process starts.
     */
    private boolean firstMemory = false;

    /**
     * Start of the current study session, held in memory only and never persisted.
     */
    private Date studyStartTime;
    private String TAG = getClass().getSimpleName();
    /**
     * These public fields mirror the last value saved through their pref_Save method. The matching
     * load method also uses them as its default. So before any save in this process, a load with
     * no stored key returns the field's initial value, for example "" here and true for bagree and
     * bpush.
     */
    public String strcrt = "";
    public boolean b_lock = false;
    public boolean flag_event = false;
    public boolean b_event_check = false;
    public boolean flag_isuuid = false;
    public boolean bagree = true;
    public boolean bpush = true;

    /**
     * Chapter number that queryStudyClearStats leaves out. getStep and setStep use the same number
     * 13 as a literal for the chapter row that holds each stage's step.
     */
    static int TOTAL_STUDY_PAGE_MAX = 13;
    /**
     * In-memory value with an initial 9, changed only through set_lastday and never persisted.
     */
    private int i_lastday =9;
    /**
     * Filled in onCreate from PackageManager. It stays null if the package lookup throws.
     */
    private PackageInfo info = null;

    /**
     * Filled in onCreate. If getPackageInfo throws, none of the five is assigned and all stay
     * null, because the assignments follow the lookup inside the same try.
     */
    private String mAPP_MARKET;
    public String mAPP_CODE;
    private String mAPP_VER;
    private String mAPP_NAME;
    public String mAPP_COLOR;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files while the base context is attached, before onCreate
        // runs, so classes outside the main dex can load during onCreate.
        MultiDex.install(this);
    }


    /**
     * Updates the mirror field b_lock and then commits the key, so later loads see the value even
     * if the key had never existed.
     */
    public void pref_Save_Lock(boolean b) {
        b_lock = b;
        editor.putBoolean(PREF_LOCK, b_lock);
        editor.commit();
    }

    public boolean pref_Load_Lock() {
        // Falls back to b_lock when the key is missing, so the default is whatever was last saved
        // in this process, or false at start.
        return pref.getBoolean(PREF_LOCK, b_lock);
    }


    /**
     * Stores the string both in strcrt and under PREF_CRT_NUM. pref_Load_CrtNum returns strcrt
     * when the key is absent.
     */
    public void pref_Save_CrtNum(String str) {
        strcrt = str;
        editor.putString(PREF_CRT_NUM, strcrt);
        editor.commit();
    }

    public String pref_Load_CrtNum() {
        return pref.getString(PREF_CRT_NUM, strcrt);
    }

    /**
     * Same save pattern as the lock flag: set the field flag_event, then commit it.
     */
    public void pref_Save_event(boolean b) {
        flag_event = b;
        editor.putBoolean(PREF_CRT_EVENT, flag_event);
        editor.commit();
    }

    public boolean pref_Load_event() {
        return pref.getBoolean(PREF_CRT_EVENT, flag_event);
    }

    /**
     * Saved under PREF_IS_UUID. getIsUUID falls back to flag_isuuid, which starts false.
     */
    public void setIsUUID(boolean b) {
        flag_isuuid = b;
        editor.putBoolean(PREF_IS_UUID, flag_isuuid);
        editor.commit();
    }

    public boolean getIsUUID() {
        return pref.getBoolean(PREF_IS_UUID, flag_isuuid);
    }


    /**
     * Persists b_event_check. pref_Load_eventCheck uses the field as its default.
     */
    public void pref_Save_eventCheck(boolean b) {
        b_event_check = b;
        editor.putBoolean(PREF_EVENT_CHECK, b_event_check);
        editor.commit();
    }

    public boolean pref_Load_eventCheck() {
        return pref.getBoolean(PREF_EVENT_CHECK, b_event_check);
    }

    /**
     * Returns every row of tbl_crt in IDX order as CrtNumber objects, or an empty list when the
     * table has no rows. Needs contentsDB to be open.
     */
    public ArrayList<CrtNumber> queryCrtNumSet() {

        // String.format with no arguments only returns the text unchanged.
        String query = String.format("SELECT crt_number,IDX FROM tbl_crt ORDER BY IDX");
        Cursor cur = null;

        cur = contentsDB.rawQuery(query, null);

        ArrayList<CrtNumber> rMyList;
        rMyList = new ArrayList<CrtNumber>();

        if (cur != null) {
            while (cur.moveToNext()) {
                CrtNumber crtnum = new CrtNumber();
                crtnum.setIDX(cur.getInt(cur.getColumnIndex("IDX")));
                crtnum.setCrt_number(cur.getString(cur.getColumnIndex("crt_number")));
                rMyList.add(crtnum);
            }
            cur.close();
        }

        return rMyList;
    }


    /**
     * Saves the consent flag and keeps bagree in step with it. bagree is also the default for
     * pref_Load_PushAgree and pref_Load_Both_Push_Off.
     */
    public void pref_Save_PushAgree(boolean b) {
        bagree = b;
        editor.putBoolean(PREF_PUSH_AGREE, bagree);
        editor.commit();
    }

    public boolean pref_Load_PushAgree() {
        return pref.getBoolean(PREF_PUSH_AGREE, bagree);
    }

    /**
     * The ad push flag has no mirror field. Its load method falls back to a fixed false.
     */
    public void pref_Save_Push_AD(boolean b) {
        editor.putBoolean(PREF_PUSH_AD, b);
        editor.commit();
    }

    public boolean pref_Load_Push_AD() {
        return pref.getBoolean(PREF_PUSH_AD, false);
    }

    /**
     * Night-time ad push flag, stored alone and defaulting to false when it was never saved.
     */
    public void pref_Save_Night_Push_AD(boolean b) {
        editor.putBoolean(PREF_NIGHT_PUSH_AD, b);
        editor.commit();
    }

    public boolean pref_Load_Night_Push_AD() {
        return pref.getBoolean(PREF_NIGHT_PUSH_AD, false);
    }

    /**
     * Writes b to bagree as well as to PREF_BOTH_PUSH_OFF. After this call, pref_Load_PushAgree
     * returns b when its own key has never been saved.
     */
    public void pref_Save_Both_Push_Off(boolean b) {
        bagree = b;
        editor.putBoolean(PREF_BOTH_PUSH_OFF, bagree);
        editor.commit();
    }

    public boolean pref_Load_Both_Push_Off() {
        return pref.getBoolean(PREF_BOTH_PUSH_OFF, bagree);
    }

    /**
     * Defaults to true on load, unlike the other unmirrored flags, which default to false.
     */
    public void pref_Save_PushPermission(boolean b) {
        editor.putBoolean(PREF_PUSH_PERMISSION, b);
        editor.commit();
    }

    public boolean pref_Load_PushPermission() {
        return pref.getBoolean(PREF_PUSH_PERMISSION, true);
    }

    /**
     * Access flag that defaults to false until saved.
     */
    public void pref_Save_Access(boolean b) {
        editor.putBoolean(PREF_ACCESS, b);
        editor.commit();
    }

    public boolean pref_Load_Access() {
        return pref.getBoolean(PREF_ACCESS, false);
    }

    /**
     * Saved under the key text "PREF_PUSH_NEW". bpush, which starts true, is the fallback on load.
     */
    public void pref_Save_Push(boolean b) {
        bpush = b;
        editor.putBoolean(PREF_PUSH, bpush);
        editor.commit();
    }

    public boolean pref_Load_Push() {
        return pref.getBoolean(PREF_PUSH, bpush);
    }

    /**
     * Stores an int under PREF_NOTICE_TIME. getNoticeTime returns 0 when it was never set.
     */
    public void setNoticeTime(int t)
    {
        editor.putInt(PREF_NOTICE_TIME,t);
        editor.commit();
    }

    public int getNoticeTime()
    {
        return pref.getInt(PREF_NOTICE_TIME, 0);
    }

    /**
     * Builds a Korean-format date from the current time, such as the year, month and day followed
     * by a space, and prefixes it to a fixed consent message. Uses the application as the Toast
     * context. Like any Toast.makeText call, it needs a thread with a Looper.
     */
    public void ToastPushAgree() {

        Date d = new Date();
        String date = new SimpleDateFormat("yyyy년 MM월 dd일 ").format(d);
        Toast.makeText(DatabaseManager.this, date + "푸시 알림 수신 \n 동의 처리가 완료되었습니다.\n" +
                "지금부터 해커스의 이벤트 /광고등의\n 정보가 수신됩니다.\n\n - 해커스탭스 인터미디엇 -" +
                " \n\n수신거부 : [설정>푸시알림]", Toast.LENGTH_LONG).show();

    }

    /**
     * Same layout as ToastPushAgree, with the refusal message instead of the consent message.
     */
    public void ToastPushDisAgree() {

        Date d = new Date();
        String date = new SimpleDateFormat("yyyy년 MM월 dd일 ").format(d);

        Toast.makeText(DatabaseManager.this, date + "푸시 알림 미수신 \n 동의 처리가 완료되었습니다.\n" +
                "지금부터 해커스의 이벤트 /광고등의\n 정보가 수신되지 않습니다.\n\n - 해커스탭스 인터미디엇 -" +
                " \n\n수신거부 : [설정>푸시알림]", Toast.LENGTH_LONG).show();

    }

    /**
     * i_agree 0 picks the str_night_agree resource and any other value picks str_night_disagree.
     * The date is formatted as yyyy-MM-dd followed by a line break, so it sits on its own line
     * above the text.
     */
    public void ToastNightPush(int i_agree) {
        Date today = new Date();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd\n");
        if (i_agree == 0) {
            Toast.makeText(DatabaseManager.this, date.format(today) +getString(R.string.str_night_agree), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(DatabaseManager.this, date.format(today) + getString(R.string.str_night_disagree), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run before any pref_ method, because pref and editor stay null until it does. onCreate
     * calls it immediately after setting instance.
     */
    public void init_Preference() {
        pref = getSharedPreferences("Pref", Context.MODE_PRIVATE);
        editor = pref.edit();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getGlobalApplicationContext works for anything the following
        // calls might trigger.
        instance = this;
        init_Preference();
        // Hands the application to AudioUtil after the preferences are ready.
        AudioUtil.setApplications(this);


        try {
            // Looks up this app's own package with flags 0, which is enough to read versionName
            // for mAPP_VER.
            info = getPackageManager().
                    getPackageInfo(getPackageName(), 0);

            mAPP_CODE = "VocaTepsI";
            mAPP_COLOR = "#fdd901";
            mAPP_VER = info.versionName;
            mAPP_NAME = getString(R.string.app_name);
            // The market value later feeds getAddressApp and getAddressNotice through mAPP_MARKET.
            mAPP_MARKET = MarketUtil.INSTANCE.getMarket();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public String getMarket() {
        return mAPP_MARKET;
    }


    /**
     * Passes the fixed code, the version and the market to makeRecommendUrl with the last argument
     * 2. getAddressNotice differs only by passing 3. Both pass null version and market if
     * onCreate's package lookup failed.
     */
    public String getAddressApp() {
        return CommonUtil.INSTANCE.makeRecommendUrl("VocaTepsI", mAPP_VER, mAPP_MARKET, 2);
    }


    public String getAddressNotice() {
        return CommonUtil.INSTANCE.makeRecommendUrl("VocaTepsI", mAPP_VER, mAPP_MARKET, 3);
    }

    /**
     * Does a single HTTP GET and returns the body with each line ending in '\n'. A non-200 status
     * returns "". Any exception is logged and returns whatever text was read before the failure,
     * which is "" if it failed before reading. Only a connect timeout of 10000 ms is set. It runs
     * on the calling thread, so Android requires a thread other than the main one.
     */
    String DownloadHtml(String addr) {

        StringBuilder html = new StringBuilder();
        try {
            URL url = new URL(addr);
            // FirebasePerfUrlConnection.instrument wraps the connection so Firebase Performance
            // Monitoring can record the request. The cast relies on the URL being http or https.
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            if (con != null) {
                try {
                    con.setConnectTimeout(10000);
                    con.setUseCaches(false);
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        try {
                            for (; ; ) {
                                String line = br.readLine();
                                if (line == null) break;
                                // readLine drops line terminators, so '\n' is appended again. A
                                // body with CRLF endings therefore comes back with LF only.
                                html.append(line + '\n');

                            }
                        } finally {
                            br.close();
                        }
                    }
                } finally {
                    // Disconnect runs in finally, so the connection is released even when reading
                    // throws.
                    con.disconnect();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Hackers", "Error Msg--->" + ex.toString());
        }
        return html.toString();
    }


    /**
     * Looks up the media location of one play key. It returns {zfile, zstart, zlength} from the
     * first matching row of zmediafileinfo, all as strings. When no row matches, the exception is
     * swallowed and all three entries stay null. It opens and then closes contentsDB, so a handle
     * the caller opened before is closed on return.
     */
    public String[] getZfileInfo(String zplayFile) {

        openContentDB();

        String query = "select zfile,zstart,zlength from zmediafileinfo where zplayfile = ?";
        String[] fileInfo = new String[3] ;
        Cursor cur = null;

        try {
            // The key is passed as a bound argument, so its text is never parsed as SQL.
            cur = contentsDB.rawQuery(query, new String[] { String.valueOf(zplayFile) });

            // On an empty result moveToFirst returns false and the following getString throws. The
            // catch block below then leaves fileInfo unfilled.
            cur.moveToFirst();
            fileInfo[0] = cur.getString(cur.getColumnIndex("zfile"));
            fileInfo[1] = cur.getString(cur.getColumnIndex("zstart"));
            fileInfo[2] = cur.getString(cur.getColumnIndex("zlength"));

        } catch (Exception ex) {

        } finally {
            cur.close();
            closeContentsDB();
        }

        return fileInfo;
    }

    /**
     * Loads the media group arrays from the local zmediafilegroup table instead of the network.
     * Array position j follows cursor row order. Exceptions are swallowed, so a failure after
     * allocation leaves later slots null or 0.
     */
    public void setMediaFileGroup() {

        openContentDB();

        String query = String.format("select * from zmediafilegroup");

        Cursor cur = null;

        try {

            cur = contentsDB.rawQuery(query, null);
            // Sizes all three arrays to the row count before filling them. For an empty table they
            // have length 0 and the do-while is skipped.
            i_MediaFile_Length = cur.getCount();
            str_MediaGroup_File = new String[i_MediaFile_Length];
            i_MediaGroup_Length = new int[i_MediaFile_Length];
            i_MediaGroup_Rebuild = new int[i_MediaFile_Length];

            if(cur.moveToFirst()) {
                int j=0;
                do {
                    str_MediaGroup_File[j] = cur.getString(cur.getColumnIndex("zfile"));
                    i_MediaGroup_Length[j] = cur.getInt(cur.getColumnIndex("zlength"));
                    i_MediaGroup_Rebuild[j] = cur.getInt(cur.getColumnIndex("zrebuild"));

                    j++;

                } while (cur.moveToNext());
            }
        } catch (Exception ex) {

        } finally {
            cur.close();
            closeContentsDB();
        }
    }

    /**
     * Downloads the media group list as JSON of the form
     * {"ARRAY":[{"file","length","rebuild"},...]} and replaces the three in-memory arrays with it.
     * For each entry it compares the rebuild number with zrebuild of row z_pk = i. Each comparison
     * and update opens and closes the database separately. A JSONException is only printed, so a
     * failed download leaves the previous arrays in place if it fails before parsing, or partly
     * filled arrays if it fails inside the loop.
     */
    public void setMediaFileGroup(final String url) {
        final String MediaGroup_url = url;
        String json = "";

        JsonModule jsonModule = new JsonModule();
        // Download goes through JsonModule rather than this class's own DownloadHtml. It runs on
        // the calling thread.
        json = jsonModule.DownloadHtml(MediaGroup_url);

        try {
            JSONObject root = new JSONObject(json);
            JSONArray ja = root.getJSONArray("ARRAY");
		    i_MediaFile_Length = ja.length();
            str_MediaGroup_File = new String[i_MediaFile_Length];
            i_MediaGroup_Length = new int[i_MediaFile_Length];
			i_MediaGroup_Rebuild = new int[i_MediaFile_Length];
            for (int i = 0; i < i_MediaFile_Length; i++) {
                JSONObject order = ja.getJSONObject(i);
                str_MediaGroup_File[i] = order.getString("file");
                i_MediaGroup_Length[i] = order.getInt("length");
                i_MediaGroup_Rebuild[i] = order.getInt("rebuild");

                // A changed rebuild number marks the local media file as outdated
                if (get_MediaGroup_Rebuild(i) != i_MediaGroup_Rebuild[i]) {
                    // For example, an entry at i = 3 with rebuild 5 while the row holds 4 updates
                    // row 3 with the new length, rebuild 5 and zdownload ISUPDATE, then deletes
                    // the local copy. isFileAvailable then sees size 0 against the new length and
                    // reports false.
                    updateMediaGroup(i, i_MediaGroup_Length[i], i_MediaGroup_Rebuild[i]);
                    // Deletes only when the name is a plain file name. A name such as "a/b.mp3" or
                    // ".." is skipped, so the delete never reaches a path outside FOLER_NAME. The
                    // return value of delete is ignored, and a file that is not there is not an
                    // error.
                    if (isPlainFileName(str_MediaGroup_File[i])) {
                        File f = new File(ExternalStorage.getPath(getApplicationContext(), FOLER_NAME, str_MediaGroup_File[i]));
                        f.delete();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * new File(name).getName() keeps only the last path segment. It equals the whole name only
     * when the name has no separator. For example, "a/b.mp3" gives "b.mp3" and is rejected, while
     * "b.mp3" passes. null, "", "." and ".." are rejected explicitly.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    /**
     * Rebuilds zmediafileinfo from a downloaded JSON object whose keys map to
     * {"id","file","start","length"} objects. Each key, minus its first seven characters, becomes
     * the play key that getZfileInfo looks up. Only JSONException is caught. Any other exception
     * propagates, and the finally block still closes the database.
     */
    public void setMediaFileInfo(final String url) {
        final String MediaGroup_url = url;
        String json = "";
        JsonModule jsonModule = new JsonModule();
        json = jsonModule.DownloadHtml(MediaGroup_url);

        try {
            openContentDB();

            // The table is cleared before the JSON is parsed. An empty or malformed download
            // therefore leaves it empty and only logs the parse error.
            contentsDB.execSQL("delete from ZMEDIAFILEINFO");


            JSONObject root = new JSONObject(json);
            // names() lists the object's keys in the order the parser keeps them. The loop bound
            // root.length() is the same count.
            JSONArray ja = root.names();

            for (int i = 0; i <root.length(); i++) {
                String play = ja.getString(i);
                JSONObject order = root.getJSONObject(play);

                // Drops the first seven characters, so a nine-character key keeps only its last
                // two. A key shorter than seven characters throws StringIndexOutOfBoundsException,
                // which the JSONException catch does not handle.
                play = play.substring(7);
                int iID = order.getInt("id");
                String sFile = order.getString("file");
                int iStart = order.getInt("start");
                int iLength = order.getInt("length");

                // Values bind by position, so the table's column order must be id, file, start,
                // length and then the play key. getZfileInfo reads the last four as zfile, zstart,
                // zlength and zplayfile.
                String sql = "Insert into ZMEDIAFILEINFO values(?,?,?,?,?)";
                contentsDB.execSQL(sql, new Object[] { String.valueOf(iID), sFile,
                        String.valueOf(iStart), String.valueOf(iLength), play });
            }

        } catch (JSONException e) {
            Log.d("Hackers", e.toString());
        } finally {
            closeContentsDB();
        }
    }


    /**
     * Count from the most recent setMediaFileGroup call, or 0 if neither overload has run.
     */
    public int get_MediaGroup_length() {
        return i_MediaFile_Length;
    }

    /**
     * Turns a null file slot into "". The array itself must already exist; before any
     * setMediaFileGroup call it is null and this throws NullPointerException.
     */
    public String get_MediaGroup_File(int i) {
        return str_MediaGroup_File[i] != null ? str_MediaGroup_File[i] : "";
    }

    /**
     * Expected byte size of group i, as set by the last setMediaFileGroup call. isFileAvailable
     * compares the local file length against it.
     */
    public int get_MediaGroup_Length(int i) {
        return i_MediaGroup_Length[i];
    }

    /**
     * Reads zrebuild of the row whose z_pk equals i. It returns 0 when no row matches, because the
     * failed getInt is caught. It opens and closes contentsDB on every call, so
     * setMediaFileGroup(String) cycles the database once per entry for this check alone.
     */
    public int get_MediaGroup_Rebuild(int i){
        int result = 0;
        openContentDB();

        String query = String.format("select zrebuild from zmediafilegroup where z_pk = %d", i);

        Cursor cur = null;

        try {

            cur = contentsDB.rawQuery(query, null);
            cur.moveToFirst();
            result = cur.getInt(0);

        } catch (Exception ex) {

        } finally {
            cur.close();
            closeContentsDB();
        }

        return result;
    }

    /**
     * Checks whether the media file for one lesson is fully present. It looks up the lesson's
     * z_pk, uses that number as the index into the media group arrays, and compares the expected
     * length with the local file size. It returns true only when they are equal. For example,
     * 1,000,000 expected against 400,000 on disk gives a difference of 600,000 and false. A
     * missing file has length 0. The lesson row must exist, and the arrays must be filled and long
     * enough for that z_pk, or this throws.
     */
    public boolean isFileAvailable(int part, int section, int lesson) {
        openContentDB();

        int pk = 0;
        String query = String.format("select z_pk from zlesson where zpart = %d and zsection = %d and zlesson = %d", part, section, lesson);
        Cursor cur = contentsDB.rawQuery(query, null);
        cur.moveToFirst();
        pk = cur.getInt(0);
        cur.close();

        File f = new File(ExternalStorage.getPath(getApplicationContext(), FOLER_NAME, get_MediaGroup_File(pk)));
        long llocal = f.length();
        long differ = get_MediaGroup_Length(pk) - llocal;

        // Closes the shared handle before returning, so a caller that had the database open must
        // reopen it.
        closeContentsDB();

        if (differ == 0)
            return true;
        else
            return false;
    }

    /**
     * Returns true when at least one zmediafilegroup row still has zdownload equal to ISUPDATE.
     * With no such row, moveToFirst fails, the getInt exception is swallowed, download stays 0,
     * and the result is false.
     */
    public boolean isUpdateAvailable() {
        openContentDB();
        int download = 0;
        String query = String.format("select zdownload from zmediafilegroup where zdownload = %d", ISUPDATE);

        Cursor cur = null;

        try {

            cur = contentsDB.rawQuery(query, null);
            cur.moveToFirst();
            download = cur.getInt(0);
        } catch (Exception ex) {

        } finally {
            cur.close();
            closeContentsDB();
        }

        if(download == ISUPDATE)
            return true;
        else
            return false;
    }

    /**
     * Marks every group row whose zfile equals file as ISDOWNLOAD. isUpdateAvailable stops
     * counting those rows from then on.
     */
    public void updateDownload(String file)
    {
        openContentDB();

        String query = "Update zmediafilegroup set zdownload = ? where zfile = ?";
        contentsDB.execSQL(query, new Object[] { ISDOWNLOAD, file });

        closeContentsDB();
    }
    /**
     * Writes the new length and rebuild for row z_pk = i and resets zdownload to ISUPDATE. That
     * row then keeps isUpdateAvailable true until updateDownload runs for its file.
     */
    public void updateMediaGroup(int i, int length, int rebuild)
    {
        openContentDB();

        String query = String.format("Update zmediafilegroup set zlength = %d, zrebuild = %d, zdownload = %d where z_pk = %d", length, rebuild, ISUPDATE, i);
        contentsDB.execSQL(query);

        closeContentsDB();
    }

    public void get_zfile(String str_file)
    {

    }

    public void setStudyStartTime(Date date) {
        this.studyStartTime = date;
    }

    public Date getStudyStartTime() {
        return this.studyStartTime;
    }

    public void setFirstMemory(boolean isFirst) {
        this.firstMemory = isFirst;
    }

    public boolean getFirstMemory() {
        return this.firstMemory;
    }


    /**
     * contents DB 관련 메소드
     */
    public void openContentDB() {
        // Each call builds a new SQLiteOpenHelper for version 1 and takes its writable database.
        // onCreate and onUpgrade are empty, so every table the queries use must already exist in
        // the file. A newly created file would contain none of them. getWritableDatabase creates
        // the file if it does not exist.
        contentsDB = new SQLiteOpenHelper(this, "hackers2.db3", null,1) {

            @Override
            public void onCreate(SQLiteDatabase db) {

            }
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {   }
        }.getWritableDatabase();
    }
    /**
     * Same as openContentDB. It exists so loadContents can open through one entry point.
     */
    public void initDatabase() {
        openContentDB();
    }

    /**
     * Opens and immediately closes the database, which makes sure the file can be opened writable.
     * The needSound argument does not change what it does.
     */
    public void loadContents(boolean needSound) {

        initDatabase();

        closeContentsDB();
    }

    /**
     * Sets the handle to null after closing, so a second call does nothing. Any query that runs
     * afterwards without openContentDB dereferences null.
     */
    public void closeContentsDB() {
        if (contentsDB != null) {
            contentsDB.close();
            contentsDB = null;
        }
    }

    /**
     * Counts how many chapter rows of the stage have a status below 2. For example, statuses 0, 1,
     * 2, 2 give 2. Status 2 is the value that queryStudyClearStats and listening mode 1 treat as
     * finished.
     */
    public int queryStudyStageByStage(int stage) {

        String[] arg = new String[] { String.valueOf(stage) };

        int result = 0;

        Cursor cur = contentsDB.rawQuery("SELECT status FROM tbl_stage WHERE stage = ?", arg);

        if (cur != null) {
            while (cur.moveToNext()) {
                int status = cur.getInt(cur.getColumnIndex("status"));
                if(status < 2) {
                    result = result + 1;
                }
            }
            cur.close();
        }
        return result;
    }

    /**
     * Returns the 0-based position of the (stage, chapter) row in an unsorted scan of tbl_stage,
     * which is the number of rows seen before it. For example, rows (1,1), (1,2), (2,1) and a
     * query for (2,1) give 2. If no row matches, the result is the total row count. Without ORDER
     * BY, the order is whatever SQLite returns.
     */
    public int queryStudyCount(int stage, int chapter) {

        int result = 0;
        Cursor cur = contentsDB.rawQuery("SELECT stage,chapter FROM tbl_stage", null);

        if (cur != null) {
            while (cur.moveToNext()) {
                int cur_stage = cur.getInt(cur.getColumnIndex("stage"));
                int cur_chapter = cur.getInt(cur.getColumnIndex("chapter"));
                if(cur_stage == stage && cur_chapter == chapter)
                {
                    // The cursor is closed before the early return. The normal exit after the loop
                    // closes it too.
                    cur.close();
                    return result;
                }
                result++;
            }
            cur.close();
        }
        return result;
    }

    /**
     * Picks up to i_limit random choices for one question. The result array always has i_limit
     * rows; when fewer choices exist, the trailing rows stay {null, null}. The LIMIT clause
     * guarantees no more than i_limit rows come back, so index i stays in range.
     */
    public String[][] queryChoice(int stage, int chapter, int no, int i_limit) {

        String query = String.format("SELECT choice_eng, choice_kor FROM tbl_choice WHERE stage = %d and chapter = %d and no = %d order by RANDOM() limit %d", stage, chapter, no, i_limit);

        Cursor cur = contentsDB.rawQuery(query, null);
        String[][] result = new String[i_limit][2];
        if (cur != null) {
            int i = 0;
            while (cur.moveToNext()) {
                result[i][0] = cur.getString(cur.getColumnIndex("choice_eng"));
                result[i][1] = cur.getString(cur.getColumnIndex("choice_kor"));
                i++;
            }
        }

        cur.close();

        return result;
    }

    /**
     * Returns every tbl_stage row with stage, chapter, title and status, in the table's natural
     * order.
     */
    public ArrayList<StudyStage> queryStudyStageMenu() {

        Cursor cur = contentsDB.rawQuery("SELECT * FROM tbl_stage", null);
        ArrayList<StudyStage> result;
        result = new ArrayList<StudyStage>();

        if (cur != null) {
            while (cur.moveToNext()) {
                StudyStage studyStage = new StudyStage();
                studyStage.setStage(cur.getInt(cur.getColumnIndex("stage")));
                studyStage.setChapter(cur.getInt(cur.getColumnIndex("chapter")));
                studyStage.setTitle(cur.getString(cur.getColumnIndex("title")));
                studyStage.setStatus(cur.getInt(cur.getColumnIndex("status")));

                result.add(studyStage);
            }
            cur.close();
        }
        return result;
    }

    /**
     * Reads the status of one chapter. The row must exist: on an empty result moveToNext returns
     * false and getInt throws.
     */
    public int queryStatusByStageAndChapter(int stage, int chapter) {

        String[] arg = new String[] { String.valueOf(stage),
                String.valueOf(chapter) };

        Cursor cur = contentsDB.rawQuery(
                "SELECT status FROM tbl_stage WHERE stage = ? AND chapter = ?",
                arg);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("status"));
            cur.close();
        }
        return result;
    }

    /**
     * Counts the chapters of a stage whose status is below 2, in the same way as
     * queryStudyStageByStage. For example, a stage with four chapters of which one has status 2
     * returns 3.
     */
    public int queryStatusByStage(int stage) {

        String[] arg = new String[] { String.valueOf(stage) };


        int result = 0;

        Cursor cur = contentsDB.rawQuery("SELECT status FROM tbl_stage WHERE stage = ?", arg);

        if (cur != null) {
            while (cur.moveToNext()) {
                int status = cur.getInt(cur.getColumnIndex("status"));
                if(status < 2) {
                    result = result + 1;
                }
            }
            cur.close();
        }
        return result;
    }

    /**
     * b_wordbook true limits the result to words marked in the word book (wordbook = 1). Both
     * forms sort by no and bind stage and chapter as arguments.
     */
    public ArrayList<Word> queryWordSetByChapterAndStage(int stage,
                                                         int chapter, boolean b_wordbook) {

        String[] arg = new String[] { String.valueOf(stage),
                String.valueOf(chapter) };
        Cursor cur;
        if (b_wordbook == false) {
            cur = contentsDB
                    .rawQuery(
                            "SELECT * FROM tbl_word WHERE stage = ? AND chapter = ? ORDER BY no",
                            arg);
        } else {
            cur = contentsDB
                    .rawQuery(
                            "SELECT * FROM tbl_word WHERE stage = ? AND chapter = ? AND wordbook = 1 ORDER BY no",
                            arg);
        }
        ArrayList<Word> result;
        result = new ArrayList<Word>();
        if (cur != null) {
            while (cur.moveToNext()) {

                Word word = new Word();

                word.setStage(cur.getInt(cur.getColumnIndex("stage")));
                word.setChapter(cur.getInt(cur.getColumnIndex("chapter")));
                word.setNo(cur.getInt(cur.getColumnIndex("no")));
                word.setWordEng(cur.getString(cur.getColumnIndex("word_eng")));
                word.setWordKor(cur.getString(cur.getColumnIndex("word_kor")));
                word.setWordClass(cur.getString(cur.getColumnIndex("class")));
                word.setSoundEng(cur.getString(cur.getColumnIndex("sound_eng")));
                word.setSoundKor(cur.getString(cur.getColumnIndex("sound_kor")));
                word.setWordBook(cur.getInt(cur.getColumnIndex("wordbook")));

                result.add(word);
            }
            cur.close();
        }
        return result;
    }

    /**
     * In word-book mode, examples have no flag of their own. The query therefore joins tbl_word on
     * stage, chapter and no and filters by b.wordbook. It still selects only the exam columns, so
     * the same read loop works for both branches.
     */
    public ArrayList<Exam> queryExamSetByChapterAndStage(int stage,
                                                         int chapter, boolean b_wordbook) {

        String[] arg = new String[] { String.valueOf(stage),
                String.valueOf(chapter) };
        Cursor cur;
        if (b_wordbook == false) {
            cur = contentsDB
                    .rawQuery(
                            "SELECT * FROM tbl_exam WHERE stage = ? AND chapter = ? ORDER BY no",
                            arg);
        } else {
            String query = "SELECT a.stage, a.chapter, a.no, a.exam_eng, a.exam_kor, a.sound FROM tbl_exam AS a " +
                    "INNER JOIN tbl_word AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no " +
                    "where a.stage = ? and a.chapter = ? and b.wordbook = 1 order by a.no";

            cur = contentsDB
                    .rawQuery(
                            query,
                            arg);
        }
        ArrayList<Exam> result;
        result = new ArrayList<Exam>();
        if (cur != null) {
            while (cur.moveToNext()) {

                Exam exam = new Exam();

                exam.setStage(cur.getInt(cur.getColumnIndex("stage")));
                exam.setChapter(cur.getInt(cur.getColumnIndex("chapter")));
                exam.setNo(cur.getInt(cur.getColumnIndex("no")));
                exam.setExamEng(cur.getString(cur.getColumnIndex("exam_eng")));
                exam.setExamKor(cur.getString(cur.getColumnIndex("exam_kor")));
                exam.setSound(cur.getString(cur.getColumnIndex("sound")));

                result.add(exam);
            }
            cur.close();
        }
        return result;
    }

    /**
     * Builds quiz items by joining each example with its word. b_All takes every chapter of the
     * stage ordered by chapter and ignores both chapter and b_wordbook. Otherwise it takes one
     * chapter ordered by no, limited to word-book words when b_wordbook is true.
     */
    public ArrayList<TestSet> queryTestWord(boolean b_All, boolean b_wordbook,
                                            int stage, int chapter) {
        String query = "";
        Cursor cur;
        if (b_All == true) {
            String[] arg = new String[] {String.valueOf(stage)};
            query = "select a.stage, a.chapter, a.no, a.exam_eng, a.exam_kor, a.sound, b.word_eng, b.word_kor, b.similar_eng, b.similar_kor, b.class, b.sound_eng, b.sound_kor  from tbl_exam AS a " +
                    "INNER JOIN tbl_word AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no " +
                    "where a.stage = ? order by a.chapter";
            cur = contentsDB.rawQuery(query, arg);
        }
        else {
            String[] arg = new String[] { String.valueOf(stage),
                    String.valueOf(chapter) };
            if(b_wordbook == false) {
                query = "select a.stage, a.chapter, a.no, a.exam_eng, a.exam_kor, a.sound, b.word_eng, b.word_kor, b.similar_eng, b.similar_kor, b.class, b.sound_eng, b.sound_kor  from tbl_exam AS a " +
                        "INNER JOIN tbl_word AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no " +
                        "where a.stage = ? and a.chapter = ? order by a.no";

                cur = contentsDB.rawQuery(query, arg);
            }
            else {
                query = "select a.stage, a.chapter, a.no, a.exam_eng, a.exam_kor, a.sound, b.word_eng, b.word_kor, b.similar_eng, b.similar_kor, b.class, b.sound_eng, b.sound_kor  from tbl_exam AS a " +
                        "INNER JOIN tbl_word AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no " +
                        "where a.stage = ? and a.chapter = ? and b.wordbook = 1 order by a.no";

                cur = contentsDB.rawQuery(query, arg);
            }

        }

        ArrayList<TestSet> result;
        result = new ArrayList<TestSet>();
        if (cur != null) {
            while (cur.moveToNext()) {

                TestSet testSet = new TestSet();
                testSet.setNo(cur.getInt(cur.getColumnIndex("no")));
                testSet.setStage(cur.getInt(cur.getColumnIndex("stage")));
                testSet.setChapter(cur.getInt(cur.getColumnIndex("chapter")));
                testSet.setWordEng(cur.getString(cur.getColumnIndex("word_eng")));
                testSet.setWordKor(cur.getString(cur.getColumnIndex("word_kor")));
                testSet.setExamEng(cur.getString(cur.getColumnIndex("exam_eng")));
                testSet.setExamKor(cur.getString(cur.getColumnIndex("exam_kor")));
                testSet.setSoundExam(cur.getString(cur.getColumnIndex("sound")));
                testSet.setSoundEng(cur.getString(cur.getColumnIndex("sound_eng")));
                testSet.setSoundKor(cur.getString(cur.getColumnIndex("sound_kor")));
                testSet.setClassKind(cur.getString(cur.getColumnIndex("class")));
                testSet.setSimilarEng(cur.getString(cur.getColumnIndex("similar_eng")));
                testSet.setSimilarKor(cur.getString(cur.getColumnIndex("similar_kor")));
                result.add(testSet);
            }
            cur.close();
        }
        return result;
    }

    /**
     * Builds its WHERE clause piece by piece. It excludes numbers already asked, optionally
     * filters by word class, and then restricts to the stage or to one chapter. For example,
     * previous numbers 3 and 7, classKind "n" and a single chapter 5 of stage 2 give "where a.no
     * not in (3,7) and b.class LIKE ? and (a.stage = 2 and a.chapter = 5) order by a.chapter".
     * With none of the optional parts, this becomes "where a.stage = 2".
     */
    public ArrayList<TestSet> queryTestWord(boolean b_All, int stage, int chapter, String classKind, ArrayList<TestSet> previousSet) {

        String query = "";
        String subQuery = "where";
        boolean flagAnd = false;
        String strSelect = "select a.no, a.exam_eng, a.exam_kor, a.sound, b.word_eng, b.word_kor, b.similar_eng, b.similar_kor, b.class, b.sound_eng, b.sound_kor  from tbl_exam AS a " +
                "INNER JOIN tbl_word AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no";
        String strOrder = "order by a.chapter";

        // 이미 나온 단어는 제외한다.
        if (previousSet != null && previousSet.size() > 0 ) {
            // Joins the no values with commas, for example 3,7. Only no is compared, so any row
            // with the same number in another chapter is left out too.
            StringBuffer previous = new StringBuffer();
            for (TestSet testSet : previousSet) {
                if (previous.length() != 0) {
                    previous.append(',');
                }

                previous.append(testSet.getNo());

            }
            subQuery = "where" + String.format(" a.no not in (%s)", previous.toString()) ;
            flagAnd = true;
        }

        // classKind is bound as the single argument. LIKE without % matches the whole value, and
        // SQLite's LIKE ignores ASCII case.
        if (classKind != null) {
            if (flagAnd == true) {
                subQuery = subQuery +  " and";
            }

            subQuery = subQuery + " b.class LIKE ?";
            flagAnd = true;
        }

        // flagAnd is true whenever an earlier filter was added, so this " and" joins it to the
        // stage condition that always comes last.
        if (flagAnd == true) {
            subQuery = subQuery + " and";
        }

        if (b_All == true) {
            subQuery = subQuery + String.format(" a.stage = %d", stage);
            query = strSelect + " " + subQuery + " " + strOrder;
        }
        else {
            if (chapter != 15) {
                int lessonIndex = ((chapter - 1) / 2);
                int lessonHalf = chapter % 2;
            } else {
                int subLessonIndex = stage % 4;
            }
            subQuery = subQuery + String.format(" (a.stage = %d and a.chapter = %d)", stage, chapter);
            query = strSelect + " " + subQuery + " " + strOrder;
        }
        // The argument array has exactly one entry when the LIKE placeholder was added and is null
        // otherwise, matching the number of ? markers.
        String[] arg = classKind != null ? new String[] { classKind } : null;
        // This select omits stage and chapter, so the TestSet objects built here leave those
        // fields unset.
        Cursor cur = contentsDB.rawQuery(query, arg);
        ArrayList<TestSet> result;
        result = new ArrayList<TestSet>();
        if (cur != null) {
            while (cur.moveToNext()) {

                TestSet testSet = new TestSet();

                testSet.setNo(cur.getInt(cur.getColumnIndex("no")));
                testSet.setWordEng(cur.getString(cur.getColumnIndex("word_eng")));
                testSet.setWordKor(cur.getString(cur.getColumnIndex("word_kor")));
                testSet.setExamEng(cur.getString(cur.getColumnIndex("exam_eng")));
                testSet.setExamKor(cur.getString(cur.getColumnIndex("exam_kor")));
                testSet.setSoundExam(cur.getString(cur.getColumnIndex("sound")));
                testSet.setSoundEng(cur.getString(cur.getColumnIndex("sound_eng")));
                testSet.setSoundKor(cur.getString(cur.getColumnIndex("sound_kor")));
                testSet.setClassKind(cur.getString(cur.getColumnIndex("class")));
                testSet.setSimilarEng(cur.getString(cur.getColumnIndex("similar_eng")));
                testSet.setSimilarKor(cur.getString(cur.getColumnIndex("similar_kor")));
                result.add(testSet);
            }
            cur.close();
        }
        return result;
    }


    /**
     * Lists every word-book word together with its example, sorted by stage, chapter and no. Words
     * without a matching tbl_exam row are dropped by the inner join.
     */
    public ArrayList<MyWord> queryAllMyWordList() {

        String query = "select a.word_eng, a.word_kor, a.class, a.stage, a.chapter, a.no, b.exam_eng, b.exam_kor from tbl_word AS a " +
                "INNER JOIN tbl_exam AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no " +
                "where a.wordbook=1 order by a.stage, a.chapter, a.no";

        Cursor cur = contentsDB.rawQuery(query, null);

        ArrayList<MyWord> result;
        result = new ArrayList<MyWord>();
        if (cur != null) {
            while (cur.moveToNext()) {

                MyWord myword = new MyWord();

                myword.setWordEng(cur.getString(cur.getColumnIndex("word_eng")));
                myword.setWordKor(cur.getString(cur.getColumnIndex("word_kor")));
                myword.setExamEng(cur.getString(cur.getColumnIndex("exam_eng")));
                myword.setExamKor(cur.getString(cur.getColumnIndex("exam_kor")));
                myword.setWordClass(cur.getString(cur.getColumnIndex("class")));
                myword.setStage(cur.getInt(cur.getColumnIndex("stage")));
                myword.setChapter(cur.getInt(cur.getColumnIndex("chapter")));
                myword.setNo(cur.getInt(cur.getColumnIndex("no")));


                result.add(myword);
            }
            cur.close();
        }
        return result;
    }

    /**
     * Returns the word and example for one stage, chapter and no as a list, which is empty when no
     * joined row matches.
     */
    public ArrayList<MyWord> queryWordList(int stage, int chapter, int no) {
        String[] arg = new String[] { String.valueOf(stage), String.valueOf(chapter), String.valueOf(no)};

        String query = "select a.word_eng, a.word_kor, a.class, a.stage, a.chapter, a.no, b.exam_eng, b.exam_kor from tbl_word AS a " +
                "INNER JOIN tbl_exam AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no " +
                "where a.stage = ? and a.chapter = ? and a.no=? order by a.no";

        Cursor cur = contentsDB.rawQuery(query, arg);

        ArrayList<MyWord> result;
        result = new ArrayList<MyWord>();
        if (cur != null) {
            while (cur.moveToNext()) {

                MyWord myword = new MyWord();

                myword.setWordEng(cur.getString(cur.getColumnIndex("word_eng")));
                myword.setWordKor(cur.getString(cur.getColumnIndex("word_kor")));
                myword.setExamEng(cur.getString(cur.getColumnIndex("exam_eng")));
                myword.setExamKor(cur.getString(cur.getColumnIndex("exam_kor")));
                myword.setWordClass(cur.getString(cur.getColumnIndex("class")));
                myword.setStage(cur.getInt(cur.getColumnIndex("stage")));
                myword.setChapter(cur.getInt(cur.getColumnIndex("chapter")));
                myword.setNo(cur.getInt(cur.getColumnIndex("no")));


                result.add(myword);
            }
            cur.close();
        }
        return result;
    }

    /**
     * Returns true when the given word exists with wordbook = 1, by checking whether the filtered
     * row count is above zero.
     */
    public boolean queryIsWordbook(int stage, int chapter, int no) {

        String query = String.format("select * from tbl_word where stage = %d and chapter = %d and no = %d and wordbook = 1", stage, chapter, no);
        Cursor cur = contentsDB.rawQuery(query, null);

        int result = cur.getCount();
        cur.close();
        if(result > 0)
            return true;
        else
            return false;
    }

    /**
     * Searches word-book words whose English text contains the input. The input is wrapped in %
     * and bound, so % or _ typed by the user still act as LIKE wildcards.
     */
    public ArrayList<MyWord> querySearchWord(String word) {
        String query = "select a.word_eng, a.word_kor, a.class, a.stage, a.chapter, a.no, b.exam_eng, b.exam_kor from tbl_word AS a " +
            "INNER JOIN tbl_exam AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no " +
            "where a.word_eng LIKE ? and a.wordbook=1 ORDER BY a.stage, a.chapter, a.no";

        Cursor cur = contentsDB.rawQuery(query, new String[] { "%" + word + "%" });

        ArrayList<MyWord> result;
        result = new ArrayList<MyWord>();
        if (cur != null) {
            while (cur.moveToNext()) {

                MyWord myword = new MyWord();

                myword.setWordEng(cur.getString(cur.getColumnIndex("word_eng")));
                myword.setWordKor(cur.getString(cur.getColumnIndex("word_kor")));
                myword.setExamEng(cur.getString(cur.getColumnIndex("exam_eng")));
                myword.setExamKor(cur.getString(cur.getColumnIndex("exam_kor")));
                myword.setWordClass(cur.getString(cur.getColumnIndex("class")));
                myword.setStage(cur.getInt(cur.getColumnIndex("stage")));
                myword.setChapter(cur.getInt(cur.getColumnIndex("chapter")));
                myword.setNo(cur.getInt(cur.getColumnIndex("no")));


                result.add(myword);
            }
            cur.close();
        }
        return result;
    }


    /**
     * Selects sound files for listening. 0 means every word, 1 means words in chapters whose
     * tbl_stage status is 2, and 2 means word-book words. In mode 1 all join conditions sit in the
     * final ON clause of the three-way join.
     */
    public ArrayList<ListeningWord> queryWordSoundList(int i_listeningStudy) {

        String query = "";
        if (i_listeningStudy == 0) {
            query = "select a.stage, a.chapter, a.no, a.sound_eng, a.sound_kor, b.sound from tbl_word AS a " +
                    "INNER JOIN tbl_exam AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no";
        } else if (i_listeningStudy == 1) {
            query = "select a.stage, a.chapter, a.no, a.sound_eng, a.sound_kor, b.sound from tbl_word AS a " +
                    "INNER JOIN tbl_exam AS b INNER JOIN tbl_stage AS c " +
                    "ON a.stage=c.stage AND a.chapter=c.chapter AND a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no where c.status=2";
        } else if (i_listeningStudy == 2) {
            query = "select a.stage, a.chapter, a.no, a.sound_eng, a.sound_kor, b.sound from tbl_word AS a " +
                    "INNER JOIN tbl_exam AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no where a.wordbook=1";
        }

        Cursor cur;
        ArrayList<ListeningWord> result;
        result = new ArrayList<ListeningWord>();
        cur = contentsDB.rawQuery(query, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                ListeningWord listeningWord = new ListeningWord();
                listeningWord.setSoundEng(cur.getString(cur.getColumnIndex("sound_eng")));
                listeningWord.setSoundKor(cur.getString(cur.getColumnIndex("sound_kor")));
                listeningWord.setSoundExam(cur.getString(cur.getColumnIndex("sound")));
                result.add(listeningWord);
            }
            cur.close();
        }

        return result;
    }

    /**
     * Sound files for one chapter, limited to word-book words when allwordbook is true. Stage and
     * chapter are formatted in as integers.
     */
    public ArrayList<ListeningWord> queryWordSoundList(int stage,
                                                       int chapter, boolean allwordbook) {

        String query = "";
        if (allwordbook) {
            query = String
                    .format(
                            "select a.stage, a.chapter, a.no, a.sound_eng, a.sound_kor, b.sound from tbl_word AS a " +
                                    "INNER JOIN tbl_exam AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no where a.stage = %d And a.chapter = %d And a.wordbook = 1",
                            stage, chapter);
        } else {
            query = String
                    .format(
                            "select a.stage, a.chapter, a.no, a.sound_eng, a.sound_kor, b.sound from tbl_word AS a " +
                                    "INNER JOIN tbl_exam AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no where a.stage = %d And a.chapter = %d",
                            stage, chapter);
        }

        Cursor cur;
        ArrayList<ListeningWord> result;
        result = new ArrayList<ListeningWord>();
        cur = contentsDB.rawQuery(query, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                ListeningWord listeningWord = new ListeningWord();
                listeningWord.setSoundEng(cur.getString(cur
                        .getColumnIndex("sound_eng")));
                listeningWord.setSoundKor(cur.getString(cur
                        .getColumnIndex("sound_kor")));
                listeningWord.setSoundExam(cur.getString(cur
                        .getColumnIndex("sound")));
                result.add(listeningWord);
            }
            cur.close();
        }

        return result;
    }


    /**
     * Distinct stage and chapter pairs that have words, each returned as int[2]. There is no ORDER
     * BY, so the pair order is whatever SQLite returns.
     */
    public ArrayList<int[]> queryListeningStageAndChapter() {
        Cursor cur = contentsDB.rawQuery("select distinct stage, chapter from tbl_word", null);
        ArrayList<int[]> result = new ArrayList<int[]>();
        if (cur != null) {
            while (cur.moveToNext()) {
                result.add(new int[] { cur.getInt(cur.getColumnIndex("stage")), cur.getInt(cur.getColumnIndex("chapter")) });
            }
            cur.close();
        }
        return result;
    }

    /**
     * Runs the same distinct query and builds the same list as queryListeningStageAndChapter.
     */
    public ArrayList<int[]> queryListeningStart() {
        Cursor cur = contentsDB.rawQuery(
                "select distinct stage, chapter from tbl_word", null);
        ArrayList<int[]> result = new ArrayList<int[]>();
        if (cur != null) {
            while (cur.moveToNext()) {
                result.add(new int[] {
                        cur.getInt(cur.getColumnIndex("stage")),
                        cur.getInt(cur.getColumnIndex("chapter")) });
            }
            cur.close();
        }
        return result;
    }

    /**
     * Only pairs that hold at least one word-book word are returned.
     */
    public ArrayList<int[]> queryMyWordStageAndChapter() {
        Cursor cur = contentsDB.rawQuery("select distinct stage, chapter from tbl_word where wordbook = 1", null);
        ArrayList<int[]> result = new ArrayList<int[]>();
        if (cur != null) {
            while (cur.moveToNext()) {
                result.add(new int[] { cur.getInt(cur.getColumnIndex("stage")), cur.getInt(cur.getColumnIndex("chapter")) });
            }
            cur.close();
        }
        return result;
    }

    /**
     * The count comes back in a column literally named "COUNT(*)", which is why getColumnIndex
     * uses that text. An aggregate always returns one row, so the loop runs once.
     */
    public int getMyWordCount(int stage, int chapter) {
        Cursor cur = contentsDB.rawQuery(
                String.format(
                        "select COUNT(*) from tbl_word where stage = %d and chapter = %d and wordbook = 1",
                        stage, chapter), null);
        int result = 0;
        if (cur != null) {
            while (cur.moveToNext()) {
                result = cur.getInt(cur.getColumnIndex("COUNT(*)"));
            }
            cur.close();
        }
        return result;
    }

    /**
     * Total number of word-book words across all stages.
     */
    public int getMyWordCount() {
        Cursor cur = contentsDB.rawQuery(
                String.format("select COUNT(*) from tbl_word where wordbook = 1"),
                null);
        int result = 0;
        if (cur != null) {
            while (cur.moveToNext()) {
                result = cur.getInt(cur.getColumnIndex("COUNT(*)"));
            }
            cur.close();
        }
        return result;
    }

    /**
     * Clears the word-book flag of one word. The WHERE clause is built by concatenating the three
     * ints, for example "stage =2 AND chapter=5 AND no=7".
     */
    public void setDelMyWord(int stage, int chapter, int no) {
        ContentValues values = new ContentValues();
        values.put("wordbook", 0);
        contentsDB.update("tbl_word", values, "stage =" + stage
                + " AND chapter=" + chapter + " AND no=" + no, null);
    }

    /**
     * A null WHERE clause clears the flag on every word.
     */
    public void setResetMyWord() {
        ContentValues values = new ContentValues();
        values.put("wordbook", 0);
        contentsDB.update("tbl_word", values, null, null);
    }

    /**
     * Sets the flag on one word. No check is made that the row exists; an unmatched key updates
     * zero rows.
     */
    public void setAddMyWord(int stage, int chapter, int no) {
        ContentValues values = new ContentValues();
        values.put("wordbook", 1);
        contentsDB.update("tbl_word", values, "stage =" + stage
                + " AND chapter=" + chapter + " AND no=" + no, null);
    }

    /**
     * Writes the same update as setDelMyWord.
     */
    public void setDelWord(int stage, int chapter, int no) {
        ContentValues values = new ContentValues();
        values.put("wordbook", 0);
        contentsDB.update("tbl_word", values, "stage =" + stage
                + " AND chapter=" + chapter + " AND no=" + no, null);
    }

    // mode 0 removes the word from the wordbook, mode 1 adds it
    public boolean updateMemo(int mode, WordControl wordControl) {
        // Returns whether the word was already in the word book before this call. Mode 0 always
        // clears the flag. In mode 1 the method writes only when the flag was 0 and returns false
        // in that case; if the flag was already set, it returns true without writing. Any other
        // mode only reads. The word row must exist, or getInt throws after moveToNext fails.
        boolean bInserted = false;

        String[] arg = new String[] { String.valueOf(wordControl.getStage()),
                String.valueOf(wordControl.getChapter()),
                String.valueOf(wordControl.getNo()) };

        Cursor cur = contentsDB.rawQuery(
                "SELECT * FROM tbl_word WHERE stage = ? AND chapter = ? AND no = ?",
                arg);

        if (cur != null) {
            cur.moveToNext();
            if (cur.getInt(cur.getColumnIndex("wordbook")) > 0)
                bInserted = true;
            else
                bInserted = false;
            cur.close();
        }
        if (mode == 0) {
            ContentValues values = new ContentValues();
            values.put("wordbook", 0);
            contentsDB.update("tbl_word", values,
                    "stage = ? AND chapter = ? AND no = ?", arg);
        } else if (mode == 1) {
            if (bInserted) {
                return bInserted;
            } else {
                ContentValues values = new ContentValues();
                values.put("wordbook", 1);
                contentsDB.update("tbl_word", values,
                        "stage = ? AND chapter = ? AND no = ?", arg);
            }
        }
        return bInserted;
    }


    /**
     * The tbl_setting getters read their column from the first row returned. The setters update
     * with a null WHERE clause, which writes every row, so a read sees the last write whenever the
     * table has at least one row. An empty table makes getInt throw.
     */
    public int getStudySpeed() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT studyspeed FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("studyspeed"));
            cur.close();
        }
        return result;
    }

    public int getLandScape() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT landscape FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("landscape"));
            cur.close();
        }
        return result;
    }

    public int getSound() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT sound FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("sound"));
            cur.close();
        }
        return result;
    }

    public int getVibration() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT vibration FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("vibration"));
            cur.close();
        }
        return result;
    }

    public int getTestSpeed() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT testspeed FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("testspeed"));
            cur.close();
        }
        return result;
    }

    public int getBackgroundTheme() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT backgroundTheme FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("backgroundTheme"));
            cur.close();
        }
        return result;
    }

    public int getListeningStudyMode() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT listeningstudymode FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("listeningstudymode"));
            cur.close();
        }
        return result;
    }

    public int getListeningWord() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT listeningword FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("listeningword"));
            cur.close();
        }
        return result;
    }

    public int getListeningInter() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT listeninginter FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("listeninginter"));
            cur.close();
        }
        return result;
    }

    public int getListeningExam() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT listeningexam FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("listeningexam"));
            cur.close();
        }
        return result;
    }

    public int getListeningRepeatMode() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT listeningrepeatmode FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("listeningrepeatmode"));
            cur.close();
        }
        return result;
    }

    public int getListeningModeSetting() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT listeningmodesetting FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("listeningmodesetting"));
            cur.close();
        }
        return result;
    }

    /**
     * Stores the date string as given. getToday returns it unchanged.
     */
    public void setToday(String str_today) {
        ContentValues values = new ContentValues();
        values.put("today", str_today);
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * Replaces the total study time. The unit is whatever the caller uses consistently; it is not
     * converted here.
     */
    public void setTotalStudyTime(int i_totalstudytime) {
        ContentValues values = new ContentValues();
        values.put("totalstudytime", i_totalstudytime);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setTotalDay(int i_totalday) {
        ContentValues values = new ContentValues();
        values.put("totalday", i_totalday);
        contentsDB.update("tbl_setting", values, null, null);
    }


    public String getToday() {
        Cursor cur = contentsDB.rawQuery(String.format(
                "SELECT today FROM tbl_setting"), null);
        String result = "";
        if (cur != null) {
            cur.moveToNext();
            result = cur.getString(cur.getColumnIndex("today"));
            cur.close();
        }
        return result;
    }

    public int getTotalStudyTime() {
        Cursor cur = contentsDB.rawQuery(String.format(
                "SELECT totalstudytime FROM tbl_setting"), null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("totalstudytime"));
            cur.close();
        }
        return result;
    }

    public int getTotalDay() {
        Cursor cur = contentsDB.rawQuery(String.format(
                "SELECT totalday FROM tbl_setting"), null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("totalday"));
            cur.close();
        }
        return result;
    }

    public void setBackgroundTheme(int theme) {
        ContentValues values = new ContentValues();
        values.put("backgroundTheme", theme);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setStudySpeed(int speed) {
        ContentValues values = new ContentValues();
        values.put("studyspeed", speed);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setTestSpeed(int speed) {
        ContentValues values = new ContentValues();
        values.put("testspeed", speed);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setLandScape(int landscape) {
        ContentValues values = new ContentValues();
        values.put("landscape", landscape);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setSound(int sound) {
        ContentValues values = new ContentValues();
        values.put("sound", sound);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setVibration(int vibration) {
        ContentValues values = new ContentValues();
        values.put("vibration", vibration);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setListeningStudyMode(int studyMode) {
        ContentValues values = new ContentValues();
        values.put("listeningstudymode", studyMode);

        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setListeningWord(int mode) {
        ContentValues values = new ContentValues();
        values.put("listeningword", mode);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setListeningInter(int mode) {
        ContentValues values = new ContentValues();
        values.put("listeninginter", mode);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setListeningExam(int mode) {
        ContentValues values = new ContentValues();
        values.put("listeningexam", mode);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setListeningRepeatMode(int mode) {
        ContentValues values = new ContentValues();
        values.put("listeningrepeatmode", mode);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setListeningModeSetting(int setting) {
        ContentValues values = new ContentValues();
        values.put("listeningmodesetting", setting);
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * Sets one chapter's status. The value 2 is what queryStudyClearStats and listening mode 1
     * count as finished, and anything below 2 is counted as not finished by the per-stage
     * counters.
     */
    public void setStatus(int stage, int chapter, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        contentsDB.update("tbl_stage", values, "stage =" + stage
                + " AND chapter=" + chapter, null);
    }

    /**
     * Resets every chapter to status 0, which makes every chapter count as unfinished.
     */
    public void setResetStatus() {
        ContentValues values = new ContentValues();
        values.put("status", 0);
        contentsDB.update("tbl_stage", values, null, null);
    }

    /**
     * Adds one entry to a style list. Entries of one styleNo are read back sorted by order_index
     * in queryStyleIndexByStyleNo, so callers should give distinct order values.
     */
    public void setMyStyleList(int styleNo, int index, int order) {
        ContentValues values = new ContentValues();
        values.put("style_no", styleNo);
        values.put("style_index", index);
        values.put("order_index", order);
        contentsDB.insert("tbl_mystyle", null, values);
    }

    /**
     * Removes every entry of the style list at once, so rewriting a list means deleting it and
     * then inserting each entry again.
     */
    public void delMyStyleList(int styleNo) {
        String[] arg = new String[] { String.valueOf(styleNo) };

        contentsDB.delete("tbl_mystyle", "style_no = ?", arg);
    }


    public ArrayList<StyleIndex> queryStyleIndexByStyleNo(int styleNo) {
        String[] arg = new String[] { String.valueOf(styleNo) };

        Cursor cur = contentsDB.rawQuery("SELECT style_index FROM tbl_mystyle where style_no=? ORDER BY order_index", arg);

        ArrayList<StyleIndex> result;
        result = new ArrayList<StyleIndex>();
        if (cur != null) {
            while (cur.moveToNext()) {
                StyleIndex styleIndex = new StyleIndex();
                styleIndex.setStyleIndex(cur.getInt(cur
                        .getColumnIndex("style_index")));

                result.add(styleIndex);
            }
            cur.close();
        }
        return result;
    }

    /**
     * The WHERE clause already filters on style_index, so any returned row makes the result true.
     * An empty result or any exception returns false.
     */
    public boolean queryIsStyleAvailable(int styleIndexNo) {
        boolean result = false;

        String[] arg = new String[] { String.valueOf(styleIndexNo) };

        try {
            Cursor cur = contentsDB.rawQuery(
                    "SELECT * FROM tbl_style where style_index=?", arg);

            if (cur != null) {
                while (cur.moveToNext()) {

                    int getIndex = cur.getInt(cur
                            .getColumnIndex("style_index"));
                    if (styleIndexNo == getIndex)
                        result = true;
                    else
                        result = false;
                }
                cur.close();
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Inserts a fixed style with index 13 and matching title columns, bound by position into four
     * columns. execSQL throws SQLException if the table rejects the row, for example through a
     * constraint.
     */
    public void queryInsertStyleOX() {
        String query = String.format(
                "Insert into tbl_style values(%d,'%s','%s',%d)", 13,
                "OX퀴즈", "OX퀴즈", 0);

        contentsDB.execSQL(query);
    }

    /**
     * Reads style_ke for one index. The row must exist, or getInt throws.
     */
    public int queryStyleKeByIndexNo(int IndexNo) {
        String[] arg = new String[] { String.valueOf(IndexNo) };

        int retValue = 0;

        Cursor cur = contentsDB.rawQuery(
                "SELECT style_ke FROM tbl_style where style_index=?", arg);

        if (cur != null) {
            cur.moveToNext();
            retValue = cur.getInt(cur.getColumnIndex("style_ke"));
            cur.close();
        }

        return retValue;
    }

    /**
     * Returns every style's index and title, sorted by index.
     */
    public ArrayList<StyleIndex> queryAllStyleIndexAndTitle() {

        Cursor cur = contentsDB
                .rawQuery(
                        "SELECT style_index, style_title FROM tbl_style ORDER BY style_index",
                        null);

        ArrayList<StyleIndex> result;
        result = new ArrayList<StyleIndex>();
        if (cur != null) {
            while (cur.moveToNext()) {

                StyleIndex StyleIndex = new StyleIndex();

                StyleIndex.setStyleIndex(cur.getInt(cur
                        .getColumnIndex("style_index")));
                StyleIndex.setTitle(cur.getString(cur
                        .getColumnIndex("style_title")));

                result.add(StyleIndex);
            }
            cur.close();
        }
        return result;
    }

    /**
     * Returns the short title column. A missing row makes getString throw.
     */
    public String queryStyleTitleByStyleIndex(int styleIndex) {
        String[] arg = new String[] { String.valueOf(styleIndex) };

        String result = "";

        Cursor cur = contentsDB
                .rawQuery(
                        "SELECT style_title_simple FROM tbl_style where style_index=?",
                        arg);

        if (cur != null) {
            cur.moveToNext();

            result = cur.getString(cur.getColumnIndex("style_title_simple"));
            cur.close();
        }
        return result;
    }


    /**
     * Saved to every tbl_setting row. getSelectStyleNo reads a stored 0 back as 1.
     */
    public void setSelectStyleNo(int selectStyleNo) {
        ContentValues values = new ContentValues();
        values.put("selectstyleno", selectStyleNo);
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * The word-book path stores i_start - 1, while the study path stores the value as given.
     * getListeningStart returns the stored number unchanged, so setListeningStart(5, true) reads
     * back as 4 from getListeningStart(true).
     */
    public void setListeningStart(int i_start, boolean b_wordbook) {
        ContentValues values = new ContentValues();
        if (b_wordbook) {
            values.put("listeningwordstr_rowid", i_start-1);
        } else {
            values.put("listeningstudystr_rowid", i_start);
        }
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * Same asymmetry as the start value: setListeningEnd(10, true) is read back as 9, while
     * setListeningEnd(10, false) is read back as 10.
     */
    public void setListeningEnd(int i_end, boolean b_wordbook) {
        ContentValues values = new ContentValues();
        if (b_wordbook) {
            values.put("listeningwordend_rowid", i_end-1);
        } else {
            values.put("listeningstudyend_rowid", i_end);
        }
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * The sequence value is stored unchanged in both modes. Only the start and end values are
     * shifted.
     */
    public void setListeningSeq(int i_seq, boolean b_wordbook) {
        ContentValues values = new ContentValues();
        if (b_wordbook) {
            values.put("listeningwordseq_rowid", i_seq);
        } else {
            values.put("listeningstudyseq_rowid", i_seq);
        }
        contentsDB.update("tbl_setting", values, null, null);
    }


    /**
     * Reads the start position of the chosen mode exactly as stored, without undoing the - 1
     * applied on save.
     */
    public int getListeningStart(boolean b_wordbook) {
        int result = 0;

        if (b_wordbook) {
            Cursor cur = contentsDB.rawQuery("SELECT listeningwordstr_rowid FROM tbl_setting", null);
            if (cur != null) {
                cur.moveToNext();
                result = cur.getInt(cur.getColumnIndex("listeningwordstr_rowid"));
                cur.close();
            }
        } else {
            Cursor cur = contentsDB.rawQuery("SELECT listeningstudystr_rowid FROM tbl_setting", null);
            if (cur != null) {
                cur.moveToNext();
                result = cur.getInt(cur.getColumnIndex("listeningstudystr_rowid"));
                cur.close();
            }
        }
        return result;
    }

    public int getListeningEnd(boolean b_wordbook) {
        int result = 0;

        if (b_wordbook) {
            Cursor cur = contentsDB.rawQuery("SELECT listeningwordend_rowid FROM tbl_setting", null);
            if (cur != null) {
                cur.moveToNext();
                result = cur.getInt(cur.getColumnIndex("listeningwordend_rowid"));
                cur.close();
            }
        } else {
            Cursor cur = contentsDB.rawQuery("SELECT listeningstudyend_rowid FROM tbl_setting", null);
            if (cur != null) {
                cur.moveToNext();
                result = cur.getInt(cur.getColumnIndex("listeningstudyend_rowid"));
                cur.close();
            }
        }
        return result;
    }

    public int getListeningSeq(boolean b_wordbook) {
        int result = 0;

        if (b_wordbook) {
            Cursor cur = contentsDB.rawQuery(
                    "SELECT listeningwordseq_rowid FROM tbl_setting", null);
            if (cur != null) {
                cur.moveToNext();
                result = cur.getInt(cur
                        .getColumnIndex("listeningwordseq_rowid"));
                cur.close();
            }
        } else {
            Cursor cur = contentsDB.rawQuery(
                    "SELECT listeningstudyseq_rowid FROM tbl_setting", null);
            if (cur != null) {
                cur.moveToNext();
                result = cur.getInt(cur
                        .getColumnIndex("listeningstudyseq_rowid"));
                cur.close();
            }
        }
        return result;
    }

    /**
     * A stored 0 is turned into 1, so callers never see style 0. The 0 also covers a row whose
     * column was never set, since getInt reads NULL as 0.
     */
    public int getSelectStyleNo() {
        Cursor cur = contentsDB.rawQuery(
                "SELECT selectstyleno FROM tbl_setting", null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("selectstyleno"));
            if (result == 0)
                result = 1;
            cur.close();
        }
        return result;
    }

    /**
     * Returns the style and text rows of one tactic, in table order.
     */
    public ArrayList<Tactic> queryMethodTextAndStyle(int tacticNo) {
        String[] arg = new String[]{String.valueOf(tacticNo)};

        Cursor cur = contentsDB.rawQuery(
                "SELECT style, text FROM tbl_tactic WHERE tactic = ?",
                arg);

        ArrayList<Tactic> result;
        result = new ArrayList<Tactic>();
        if (cur != null) {
            while (cur.moveToNext()) {

                Tactic tactic = new Tactic();

                tactic.setStyle(cur.getInt(cur.getColumnIndex("style")));
                tactic.setText(cur.getString(cur.getColumnIndex("text")));
                result.add(tactic);
            }
            cur.close();
        }
        return result;
    }

    /**
     * Reuses Tactic as a holder and fills only readingBookKind from each text row.
     */
    public ArrayList<Tactic> queryReadingBookKind() {

        Cursor cur = contentsDB.rawQuery("SELECT text FROM tbl_readingbook", null);

        ArrayList<Tactic> result;
        result = new ArrayList<Tactic>();
        if (cur != null) {
            while (cur.moveToNext()) {

                Tactic tactic = new Tactic();


                tactic.setReadingBookKind(cur.getString(cur.getColumnIndex("text")));

                result.add(tactic);
            }
            cur.close();
        }
        return result;
    }

    public int[] queryStudyClearStats() {
        Cursor cur = null;

        // Counts finished rows (status 2) outside chapter 13 and derives a percentage with integer
        // math against a fixed 60. For example, 45 finished gives 45*100/60 = 75, and 7 gives
        // 700/60 = 11, with the fraction dropped. The aggregate returns exactly one row.
        String query = "select COUNT(*) count, (COUNT(*)*100/60) percent from tbl_stage where status='2' and chapter!='" + TOTAL_STUDY_PAGE_MAX + "'";
        cur = contentsDB.rawQuery(query, null);
        int[] result = new int[2];
        if (cur != null) {
            while (cur.moveToNext()) {
                result[0] = cur.getInt(cur.getColumnIndex("count"));
                result[1] = cur.getInt(cur.getColumnIndex("percent"));
            }
            cur.close();
        }
        return result;
    }

    /**
     * A stage's step is kept on its chapter 13 row. That row must exist, or getInt throws.
     */
    public int getStep(int stage) {
        Cursor cur = contentsDB.rawQuery(
                String.format("SELECT step FROM tbl_stage where stage = %d and chapter = %d", stage, 13), null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("step"));
            cur.close();
        }
        return result;
    }

    /**
     * Only raises the step. With a current step of 2, setStep(stage, 1) or setStep(stage, 2)
     * changes nothing, while setStep(stage, 3) writes 3.
     */
    public void setStep(int stage, int step) {
        int currentStep = getStep(stage);
        if(step > currentStep) {
            ContentValues values = new ContentValues();
            values.put("step", step);
            contentsDB.update("tbl_stage", values, "stage =" + stage
                    + " AND chapter=" + 13, null);
        }
    }

    /**
     * Sets step 0 on every row. Only the chapter 13 rows are read back by getStep.
     */
    public void setStepReset() {
        ContentValues values = new ContentValues();
        values.put("step", 0);
        contentsDB.update("tbl_stage", values, null, null);
    }

    /**
     * Reads s_date as an int flag. setStudyContinue writes 1 for a chapter and
     * setStudyContinueReset writes 0 on every row.
     */
    public int getStudyContinue(int stage, int chapter) {
        Cursor cur = contentsDB.rawQuery(
                String.format("SELECT s_date FROM tbl_stage where stage = %d and chapter = %d", stage, chapter), null);
        int result = 0;
        if (cur != null) {
            cur.moveToNext();
            result = cur.getInt(cur.getColumnIndex("s_date"));
            cur.close();
        }
        return result;
    }
    public void setStudyContinue(int stage, int chapter) {
        ContentValues values = new ContentValues();
        values.put("s_date", 1);
        contentsDB.update("tbl_stage", values, "stage =" + stage
                + " AND chapter=" + chapter, null);
    }
    public void setStudyContinueReset() {
        ContentValues values = new ContentValues();
        values.put("s_date", 0);
        contentsDB.update("tbl_stage", values, null, null);
    }

    /**
     * Stores a plain boolean that loads as false until saved.
     */
    public void pref_Save_WordSetting(boolean bcheck) {
        editor.putBoolean(PREF_WORDSETTING, bcheck);
        editor.commit();
    }

    public boolean pref_Load_WordSetting() {
        return pref.getBoolean(PREF_WORDSETTING, false);
    }

    /**
     * Can only write true. The flag is cleared by nothing shown here, so once saved it stays set.
     */
    public void pref_Save_Ending() {
        editor.putBoolean(PREF_ENDING, true);
        editor.commit();
    }

    public boolean pref_Load_Ending() {
        return pref.getBoolean(PREF_ENDING, false);
    }


    /**
     * Hour and minute are committed together in one write.
     */
    public void pref_Save_Time(int i_Hour, int i_Minute) {
        editor.putInt(PREF_HOUR, i_Hour);
        editor.putInt(PREF_MINUTE, i_Minute);
        editor.commit();
    }

    public int pref_Load_Hour() {
        // -1 means never saved. pref_Delete_Calendar writes 0 rather than removing the key, so
        // after a delete this returns 0, not -1.
        return pref.getInt(PREF_HOUR, -1);
    }

    public int pref_Load_Minute() {
        return pref.getInt(PREF_MINUTE, -1);
    }


    public void pref_Save_Check(boolean bcheck) {
        editor.putBoolean(PREF_CHECK, bcheck);
        editor.commit();
    }

    public boolean pref_Load_Check() {
        return pref.getBoolean(PREF_CHECK, false);
    }


    /**
     * Stores the term count that pref_Load_term returns, 0 by default.
     */
    public void pref_Save_Term(int i_pref_term) {
        editor.putInt(PREF_TERM, i_pref_term);
        editor.commit();
    }

    public int pref_Load_term() {
        return pref.getInt(PREF_TERM, 0);
    }

    /**
     * Saves the long as given. pref_LoadDay returns 0 when nothing was saved or after
     * pref_Delete_Calendar.
     */
    public void pref_SaveDay(long l_time) {
        editor.putLong(PREF_DAY, l_time);
        editor.commit();
    }



    public String getmAPP_MARKET() {
        return mAPP_MARKET;
    }


    public String getmAPP_CODE() {
        return mAPP_CODE;
    }

    public long pref_LoadDay() {
        return pref.getLong(PREF_DAY, 0);
    }


    /**
     * Resets the day, term, hour, minute and check values in a single commit by writing 0 or
     * false, not by removing the keys.
     */
    public void pref_Delete_Calendar() {

        editor.putLong(PREF_DAY, 0);
        editor.putInt(PREF_TERM, 0);
        editor.putInt(PREF_HOUR, 0);
        editor.putInt(PREF_MINUTE, 0);
        editor.putBoolean(PREF_CHECK, false);
        editor.commit();
    }

    /**
     * Held only in memory. get_lastday returns 9 again after the process restarts.
     */
    public void set_lastday(int i_day){
        i_lastday = i_day;
    }

    public int get_lastday(){
        return i_lastday;
    }

    /**
     * Marks every word not yet in the word book, which puts all words in it.
     */
    public void setTestWordBook() {
        ContentValues values = new ContentValues();
        values.put("wordbook", 1);
        contentsDB.update("tbl_word", values, "wordbook = 0", null);
    }

    /**
     * Available only after onCreate has set instance. Any earlier call throws
     * IllegalStateException.
     */
    public static DatabaseManager getGlobalApplicationContext() {
        if (instance == null)
            throw new IllegalStateException("this application does not inherit GlobalApplication");
        return instance;
    }

    public Boolean isAlarm() {
        // Asks NotificationManagerCompat whether the user allows this app's notifications at the
        // system level. The answer does not depend on any stored push preference.
        Boolean isEnabled = NotificationManagerCompat.from(getGlobalApplicationContext()).areNotificationsEnabled();

        return isEnabled;
    }

    /**
     * Shows msg in a small undimmed dialog at the bottom of the screen and closes it
     * automatically. The context passed in must be one that can host a Dialog, typically an
     * Activity.
     */
    public void pushAgreeDlg(String msg, Context context) {

        // A one-element array lets the anonymous TimerTask change the counter, because a captured
        // local must be effectively final.
        int SECOND[] = {0};

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_notice);
        // A transparent window background leaves only the layout's own views visible, and clearing
        // FLAG_DIM_BEHIND keeps the screen behind at full brightness.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.content);
        text.setText(msg);


        dialog.setCancelable(true);
        dialog.show();

        // Dismisses the dialog after a few seconds
        Timer timer = new Timer();
        // The first tick runs at once and the rest follow every 1000 ms, so the counter reaches 1,
        // 2, 3 and 4 at about 0, 1, 2 and 3 seconds. The dialog closes on the fourth tick, about
        // three seconds after it is shown.
        timer.schedule(new TimerTask() {
            public void run() {
                SECOND[0] = SECOND[0] + 1;

                if (SECOND[0] > 3) {
                    SECOND[0] = 0;
                    // This runs on the Timer's background thread. Dialog.dismiss posts itself to
                    // the dialog's own handler when called from another thread.
                    dialog.dismiss();
                    // Cancelling the timer ends its background thread, so no more ticks run after
                    // the dismiss.
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }
}
