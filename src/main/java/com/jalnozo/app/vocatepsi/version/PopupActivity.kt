/*
 * Shows a modal version or notice dialog whose wording and buttons depend on the integer "type"
 * extra, with an optional "msg" extra replacing the default text. onCreate inflates the layout,
 * then init reads the extras and fills the views, and initListener wires one shared click handler
 * to both buttons; init must run first because the handler reads type. Depending on the mode, a
 * button opens the store link, closes the whole app, or finishes with RESULT_OK. Ticking the today
 * checkbox before either button stores today's date as an eight-digit number, which
 * Utill.updateCheck compares to decide whether to show the notice again.
 */
package com.jalnozo.app.vocatepsi.version

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.jalnozo.app.vocatepsi.R
import com.jalnozo.app.vocatepsi.db.DatabaseManager
import com.jalnozo.app.vocatepsi.util.MarketUtil
import java.text.SimpleDateFormat
import java.util.Date

class PopupActivity : AppCompatActivity() {
    lateinit var pref: SharedPreferences
    lateinit var pInfo: PackageInfo
    lateinit var versionName: String
    lateinit var editor: SharedPreferences.Editor
    /**
     * Holds one of Utill's TYPE_ constants; 0 matches none of the when branches in init.
     */
    var type = 0
    var msg: String? = null
    lateinit var positive: String
    lateinit var negative: String
    /**
     * Views are looked up lazily on first use, so they must not be touched before setContentView
     * in onCreate.
     */
    private val tv_msg by lazy { findViewById<TextView>(R.id.tv_msg)!! }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title)!! }
    private val btn_ok by lazy { findViewById<Button>(R.id.btn_ok)!! }
    private val btn_cancel by lazy { findViewById<Button>(R.id.btn_cancel)!! }
    private val cb_today by lazy { findViewById<CheckBox>(R.id.cb_today)!! }
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // With outside touches and back presses both ignored, the dialog can only be left through
        // its buttons.
        setFinishOnTouchOutside(false)
        setContentView(R.layout.activity_popup)
        init()
        initListener()
    }

    override fun onBackPressed() {
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
    }

    fun init() {
        // Keys match Utill.EXTRA_PARAM_TYPE and Utill.EXTRA_PARAM_MSG; a missing type gives 0.
        type = intent.getIntExtra("type", 0)
        msg = intent.getStringExtra("msg")
        pref = getSharedPreferences("Pref", MODE_PRIVATE)
        editor = pref.edit()
        pInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        versionName = pInfo.versionName!!
        tv_msg.movementMethod = ScrollingMovementMethod()
        // Each handled type sets default text when msg is null or empty, plus both button labels;
        // TYPE_TEMP hides cancel so only its exit button remains, and only TYPE_NOTICE reveals the
        // title and the today checkbox.
        when (type) {
            Utill.TYPE_TEMP -> {
                if (TextUtils.isEmpty(msg)) msg = "시스템 점검중입니다.\n점검 시간 동안 서비스\n이용이 제한됩니다."
                positive = "종료"
                negative = "종료"
                btn_cancel.visibility = View.GONE
                btn_ok.setBackgroundResource(R.drawable.shape_btn_2_type_b)
            }
            Utill.TYPE_FORCE -> {
                if (TextUtils.isEmpty(msg)) msg = "업데이트 후 이용해주세요"
                positive = "지금 업데이트"
                negative = "종료"
            }
            Utill.TYPE_INSPECT -> {
                if (TextUtils.isEmpty(msg)) msg = "보다 나은 서비스 이용을 위해\n지금 바로 업데이트 하세요!"
                positive = "지금 업데이트"
                negative = "나중에"
            }
            Utill.TYPE_NOTICE -> {
                if (TextUtils.isEmpty(msg)) msg = "알림"
                positive = "확인"
                negative = "취소"
                cb_today.visibility = View.VISIBLE
                tv_title.visibility = View.VISIBLE
            }
            else -> {}
        }
        // LinkMovementMethod replaces the scrolling method set above; it still scrolls and also
        // makes links in the message clickable.
        tv_msg.movementMethod = LinkMovementMethod()
        tv_msg.text = msg
        btn_ok.text = positive
        btn_cancel.text = negative
    }

    fun initListener() {
        // One listener serves both buttons and branches on the clicked view's id.
        OnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_ok -> {
                    // The checkbox is only made visible for TYPE_NOTICE. The yyyyMMdd string
                    // parses to an eight-digit number whose numeric order follows calendar order,
                    // so a later day always gives a larger value.
                    if(cb_today.isChecked()){
                        val sdf = SimpleDateFormat("yyyyMMdd")
                        val currentDateandTime: String = sdf.format(Date(System.currentTimeMillis()))
                        val date = currentDateandTime.toInt()
                        DatabaseManager.getGlobalApplicationContext().setNoticeTime(date)
                    }
                    when (type) {
                        Utill.TYPE_TEMP -> {
                            // finishAffinity closes the activities below the popup in this task
                            // too, then the process is ended.
                            ActivityCompat.finishAffinity(this)
                            System.exit(0)
                        }
                        Utill.TYPE_FORCE, Utill.TYPE_INSPECT -> {
                            // The popup is not finished here, so it is still on top when the user
                            // comes back from the store page.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(MarketUtil.marketDownUrl)
                            startActivity(intent)
                        }
                        Utill.TYPE_NOTICE -> {
                            // The caller gets RESULT_OK only from this branch and from cancel in
                            // TYPE_INSPECT or TYPE_NOTICE.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
                R.id.btn_cancel -> {
                    // Same date recording as the confirm button, so dismissing also suppresses the
                    // notice for the rest of the day.
                    if(cb_today.isChecked()){
                        val sdf = SimpleDateFormat("yyyyMMdd")
                        val currentDateandTime: String = sdf.format(Date(System.currentTimeMillis()))
                        val date = currentDateandTime.toInt()
                        DatabaseManager.getGlobalApplicationContext().setNoticeTime(date)
                    }
                    when (type) {
                        // Declining a forced update ends the app; TYPE_TEMP needs no case because
                        // its cancel button is hidden.
                        Utill.TYPE_FORCE -> {
                            ActivityCompat.finishAffinity(this)
                            System.exit(0)
                        }
                        Utill.TYPE_INSPECT, Utill.TYPE_NOTICE -> {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
                else -> {}
            }
        }
        btn_ok.setOnClickListener(OnClickListener)
        btn_cancel.setOnClickListener(OnClickListener)
    }

    /**
     * Assigned in initListener; reading it before that throws.
     */
    lateinit var OnClickListener: View.OnClickListener
}
