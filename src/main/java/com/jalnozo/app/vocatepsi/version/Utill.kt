/*
 * Decides from a server version response whether to let the app continue or to show PopupActivity,
 * and in which mode. updateCheck compares the installed version name part by part with the inspect
 * and force versions, then picks one outcome in a fixed priority: temporary message, forced
 * update, suggested update, daily notice, or pass. A pass calls the listener's nextProcess; any
 * other outcome starts the popup for result with request code EXTRA_POPUP.
 */
package com.jalnozo.app.vocatepsi.version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.jalnozo.app.vocatepsi.db.DatabaseManager
import java.text.SimpleDateFormat
import java.util.Date

object Utill {
    const val PREF = "pref"
    lateinit var pref: SharedPreferences
    lateinit var editor: SharedPreferences.Editor
    const val EXTRA_PARAM_TYPE = "type"
    const val EXTRA_PARAM_MSG = "msg"
    /**
     * Popup modes sent as the type extra; TYPE_PASS means no popup and is never sent.
     */
    const val TYPE_PASS = 0
    const val TYPE_TEMP = 1
    const val TYPE_FORCE = 2
    const val TYPE_INSPECT = 3
    val EXTRA_POPUP = 2000
    val BASE_URL = "https://www.appvendor.example/"
    const val TYPE_NOTICE = 4


    /**
     * On a result code other than "200", or on one of the caught exceptions, neither the listener
     * nor the popup is triggered, so the caller's flow stops there.
     */
    fun updateCheck(activity: Activity, versionRepo: VersionRepo, iCallBackListener: CallBackListener?) {
        val TAG = activity.javaClass.simpleName
        var isShowPopUp = TYPE_PASS
        lateinit var msg: String
        pref = activity.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        editor = pref.edit()
        try {
            val pInfo = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_META_DATA)
            val c_version = pInfo.versionName!!
            val inspect_version = versionRepo.inspect_version.split(".");
            val force_version = versionRepo.force_version.split(".");
            val current_version = c_version.split(".")
            // Only the parts both strings have are compared: inspect 1.2.1 against installed 1.2
            // checks two parts, finds them equal and leaves the flag false.
            var currentversion = current_version.size
            if(inspect_version.size < current_version.size){
                currentversion = inspect_version.size;
            }
            var inspectflag = false
            // The first differing part decides: inspect 1.2.0 against installed 1.1.9 sets the
            // flag at the second part, while 1.2.5 against 1.3 stops there without it. Empty
            // server parts are skipped.
            for (i in 0..currentversion - 1) {
                if(inspect_version[i].isEmpty()){}
                else{
                    Log.e("test",compareVersionPart(inspect_version[i], current_version[i]).toString())
                    if(compareVersionPart(inspect_version[i], current_version[i]) > 0) {
                        inspectflag = true
                        break
                        //서버 버전이 큼
                    }else if(compareVersionPart(inspect_version[i], current_version[i]) < 0){
                        // 반복문 종료.
                        break
                    }
                }
            }
            // Same part-by-part comparison as above, now against the force version.
            currentversion = current_version.size
            if(force_version.size < current_version.size){
                currentversion = force_version.size;
            }
            var forceflag = false
            for (i in 0..currentversion - 1) {

                if(force_version[i].isEmpty()){}
                else{
                    if (compareVersionPart(force_version[i], current_version[i]) > 0) {
                        forceflag = true
                        break
                        //서버 버전이 큼
                    }else if(compareVersionPart(force_version[i], current_version[i]) < 0){
                        // 반복문 종료.
                        break
                    }
                }

            }


            if (versionRepo.result_code == "200") {
                // A non-empty temp_msg overrides every version result and shows the exit-only
                // popup; otherwise force outranks inspect when both are newer than the installed
                // version.
                if (TextUtils.isEmpty(versionRepo.temp_msg)) {
                    if (forceflag) {
                        isShowPopUp = TYPE_FORCE
                        msg = versionRepo.force_msg
                    } else
                        if (inspectflag) {
                            isShowPopUp = TYPE_INSPECT
                            msg = versionRepo.inspect_msg
                        }else if(versionRepo.notice_msg.length > 0){
                            var date = DatabaseManager.getGlobalApplicationContext().noticeTime
                            val sdf = SimpleDateFormat("yyyyMMdd")
                            val currentDateandTime = sdf.format(Date(System.currentTimeMillis()))
                            if(date < currentDateandTime.toInt()){
                                isShowPopUp = TYPE_NOTICE
                                msg =  versionRepo.notice_msg}
                            //노티스타임이 현재시간보다  과거일경우
                        }
                } else {
                    isShowPopUp = TYPE_TEMP
                    msg = versionRepo.temp_msg
                }
                // msg is only read when a popup is started, and every branch that chooses a popup
                // assigns it first.
                if (isShowPopUp == TYPE_PASS) {
                    iCallBackListener?.nextProcess()
                } else {
                    val intent = Intent(activity, PopupActivity::class.java)
                    intent.putExtra(EXTRA_PARAM_TYPE, isShowPopUp)
                    intent.putExtra(EXTRA_PARAM_MSG, msg)
                    activity.startActivityForResult(intent, EXTRA_POPUP)
                }
            } else {
                Log.e(TAG, "요청 실패 :" + versionRepo.result_code)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    // Numeric version parts are compared by value, other parts as text
    private fun compareVersionPart(server: String, current: String): Int {
        // Example: 10 against 9 returns a positive value, while 10 against 9b falls back to text
        // order and returns a negative one, since '1' sorts before '9'.
        val serverNumber = server.toIntOrNull()
        val currentNumber = current.toIntOrNull()
        return if (serverNumber != null && currentNumber != null) serverNumber.compareTo(currentNumber) else server.compareTo(current)
    }
}
