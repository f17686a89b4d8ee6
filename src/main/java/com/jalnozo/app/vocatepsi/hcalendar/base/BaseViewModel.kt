/*
 * Base for screen view models. It holds loading and error LiveData plus three one-shot events
 * (close, positive and negative) that observers consume once. On construction it subscribes to
 * backPressedSubject, where subclasses push press times; consecutive times are paired, and each
 * pair either fires closeEvent or shows a toast. createConfirmDialog builds a dialog whose buttons
 * fire positiveEvent or negativeEvent carrying the dialog's message. getUUID derives a device
 * identifier string along a different path depending on the API level.
 */
package com.jalnozo.app.vocatepsi.hcalendar.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Html
import android.util.Base64
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalnozo.app.vocatepsi.R
import com.jalnozo.app.vocatepsi.hcalendar.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    private var mContext: Context = getApplication<Application>().applicationContext
    /**
     * Seeded with 0, so the first real press is paired against 0; that gap is large, so the toast
     * shows instead of closing.
     */
    protected val backPressedSubject: BehaviorSubject<Long> =
        BehaviorSubject.createDefault<Long>(0)

    protected val _loading = MutableLiveData<Boolean>()

    protected val _error = MutableLiveData<String>()
    val error: LiveData<String> get() = _error


    protected val _closeEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val closeEvent: LiveData<String> get() = _closeEvent
    protected val _positiveEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val positiveEvent: LiveData<String> get() = _positiveEvent
    protected val _negativeEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val negativeEvent: LiveData<String> get() = _negativeEvent




    private var backPressedDisposable: Disposable


    /**
     * buffer(2, 1) emits overlapping pairs of consecutive values. With presses at 10000 and 11500
     * ms, the gap of 1500 is under 2000, so closeEvent fires. A gap of 2500 shows the app_close
     * toast instead.
     */
    init {

        // postValue works from any thread, whereas setting value directly must happen on the main
        // thread.
        _loading.postValue(false)

        // Two back presses within two seconds close the screen
        backPressedDisposable = backPressedSubject.buffer(2, 1)
            .map { (first, second) -> Pair(first, second) }
            .map { (first, second) ->
                second - first < TimeUnit.SECONDS.toMillis(2)
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe { shouldClose ->
                if (shouldClose) {
                    _closeEvent.call()
                } else {
                    // The toast uses the application context held in mContext, so no activity
                    // reference is needed here.
                    Toast.makeText(
                        mContext,
                        mContext.getText(R.string.app_close), Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }



    /**
     * The title defaults to empty, and passing null for negative leaves out the negative button;
     * gravity sets the alignment of the message text.
     */
    fun createConfirmDialog(
        activity: Activity,
        title: String = "",
        msg: String,
        positive: String = mContext.getString(R.string.ok),
        negative: String? = mContext.getString(R.string.cancel),
        gravity: Int = Gravity.LEFT
    ) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(Html.fromHtml(msg))
        // With cancel disabled, the back key and outside taps do not close the dialog, so it ends
        // only through a button.
        builder.setCancelable(false)
        // The event carries msg, so an observer that shows several dialogs can tell which one was
        // answered.
        builder.setPositiveButton(positive) { _, _ ->
            _positiveEvent.value = msg
        }

        if (negative != null) {
            builder.setNegativeButton(negative) { _, _ ->
                _negativeEvent.value = msg
            }
        }

        val dialog = builder.create()
        dialog.show()
        // The message TextView exists only after show(), so gravity can only be applied from here
        // on; if the lookup returns null, the default alignment stays.
        val messageText = dialog.findViewById<TextView>(android.R.id.message)
        if (messageText != null) {
            messageText.gravity = gravity
        }
    }

    @SuppressLint("HardwareIds")
    @Throws(UnsupportedSchemeException::class)
    fun getUUID(): String {
        var uuidString = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val WIDEVINE_UUID =
                UUID(-0x121074568629B532L, -0x5C37D8232AE2DE13L) // Widevine DRM scheme

            // The MediaDrm constructor throws UnsupportedSchemeException when the scheme is
            // unsupported, and the exception propagates to the caller as declared.
            val wvDrm = MediaDrm(WIDEVINE_UUID)
            val widevineId = try {
                wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
            } finally {
                wvDrm.close()
            }
            uuidString = Base64.encodeToString(widevineId, Base64.DEFAULT)

            // Base64.DEFAULT ends its output with a newline; this trim strips that newline and any
            // other characters at or below a space from both ends.
            uuidString = uuidString.trim { it <= ' ' } // Device-id
        } else {
            val telephonyManager =
                mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.READ_PHONE_STATE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Without READ_PHONE_STATE granted, the caller gets an empty string rather than an
                // identifier.
                return ""
            }

            // Prefixing "" turns a null result into the text "null", so the hashCode calls below
            // never see null.
            val tmDevice: String =
                "" + telephonyManager.deviceId
            val tmSerial: String =
                "" + telephonyManager.simSerialNumber
            val androidId: String = "" + Settings.Secure.getString(
                mContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // The most significant bits come from the ANDROID_ID hash. The least significant bits
            // put the device hash in the upper 32 bits and OR in the serial hash; for example,
            // hashes 1 and 2 give 0x0000000100000002.
            val deviceUuid = UUID(
                androidId.hashCode()
                    .toLong(),
                tmDevice.hashCode().toLong() shl 32 or tmSerial.hashCode()
                    .toLong()
            )
            uuidString = deviceUuid.toString() // Device-id
        }
        return uuidString
    }
}
