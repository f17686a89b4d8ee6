/*
 * Builds plain strings describing the device: app version, OS version, model, and screen
 * resolution.
 */
package com.jalnozo.app.common.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager

/**
 * Description : 단말기(기기) 정보
 */
object DeviceUtil {
    /**
     * Returns an empty string when the package lookup throws NameNotFoundException.
     */
    fun getAppVersion(context: Context): String {
        var version = ""
        try {
            val packageInfo: PackageInfo =
                context.applicationContext.packageManager.getPackageInfo(context.packageName, 0)
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    /**
     * Joins codename, release and SDK with slashes, for example "REL/13/33".
     */
    fun getOsVersion(): String {
        return Build.VERSION.CODENAME + "/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK
    }

    fun getModelData(): String {
        return Build.MODEL + "/" + Build.DEVICE + "/" + Build.BOARD
    }

    fun getResolution(context: Context): String {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width: Int = wm.defaultDisplay.getWidth()
        val height: Int = wm.defaultDisplay.getHeight()
        // Puts the larger side first, so 1080 by 2400 and 2400 by 1080 both give "2400x1080".
        return if (width > height) {
            "" + width + "x" + height
        } else {
            "" + height + "x" + width
        }
    }
}
