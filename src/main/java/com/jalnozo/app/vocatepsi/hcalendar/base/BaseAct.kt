/*
 * Gives activities a common base that starts Pref, sets the subclass layout from getLayoutId, and
 * clears its CompositeDisposable in onDestroy. A connectivity receiver is registered in onResume
 * and removed in onPause, so it listens only between those calls. Each broadcast stores the
 * context and calls NetworkUtil.isNetworkAvailable. onActivityResult answers any pending file
 * callback with null and then drops both callbacks.
 */
package com.jalnozo.app.vocatepsi.hcalendar.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.jalnozo.app.vocatepsi.hcalendar.pref.Pref
import com.jalnozo.app.vocatepsi.hcalendar.util.NetworkUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** 기본 액티비티 */
@SuppressLint("Registered")
abstract class BaseAct : AppCompatActivity(), LifecycleOwner {

  private lateinit var mContext: Context

  /**
   * It is set from outside this class, and the next onActivityResult completes it with null.
   */
  var mFilePathCallback: ValueCallback<Array<Uri>>? = null// 파일 선택
  private var mUploadMessage: ValueCallback<Uri>? = null              // 파일 선택 구버전
  private var mCameraPhotoPath: String? = null                            // 미디어 파일 경로

  private var TAG : String? = null

  /**
   * Created on first use, either by addDisposable or by onDestroy.
   */
  private val disposables by lazy { CompositeDisposable() }

  abstract fun getLayoutId(): Int

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Pref.init(applicationContext)
    setContentView(getLayoutId())
    // Strips the package name from the class name, so "com.a.b.MainAct" in package "com.a.b"
    // becomes ".MainAct".
    TAG = this.javaClass.name.replace(packageName, "")
  }

  /** 파일 커스텀 리스너 */
  override fun onActivityResult(requestCode: Int, resultCode: Int, intentw: Intent?) {
    super.onActivityResult(requestCode, resultCode, intentw)
    // 파일 선택시 cancel 처리해서 리턴함
    if (mFilePathCallback != null && mFilePathCallback != null) {
      mFilePathCallback!!.onReceiveValue(null)
    }
    // 파일 선택시 cancel 처리해서 리턴함
    if (mUploadMessage != null && mUploadMessage != null) {
      mUploadMessage!!.onReceiveValue(null)
    }
    // Both callbacks are cleared so that a later result cannot answer the same request twice.
    mFilePathCallback = null
    mUploadMessage = null
  }

  /** null 이 아닌 disposable 만 추가 */
  fun addDisposable(disposable: Disposable?) {
    disposables.apply {
      // This returns from addDisposable itself, because apply is inline, so a null is never added.
      if (null == disposable) return
      add(disposable)
    }
  }
  
  /* == 네트워크 == */
  override fun onResume() {
    super.onResume()
    // A failed registration is only printed, and onPause then gets an exception when it tries to
    // unregister.
    try {
      val _filter = IntentFilter()
      _filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
      registerReceiver(networkReceiver, _filter)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private val networkReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (context != null) {
        this@BaseAct.mContext = context
        NetworkUtil.isNetworkAvailable(context)
      }
    }
  }

  override fun onPause() {
    // unregisterReceiver throws if the receiver is not registered, and the catch keeps onPause
    // going to super.onPause.
    try {
      // 리시버 삭제
      unregisterReceiver(networkReceiver);
    } catch (e: Exception) {
      e.printStackTrace()
    }
    super.onPause()
  }

  override fun onDestroy() {
    // Disposes every subscription added through addDisposable, and the container stays usable.
    disposables.clear()
    super.onDestroy()
  }
}
