package com.jalnozo.app.common.util

import android.content.Context

object MarketUtil {
    /**
     * true = Google Play, false = ONE store (installed by one of its store apps), as told by the
     * installer package like vocatepsi.util.MarketUtil.
     */
    fun getMarket(context: Context): Boolean {
        return when (context.packageManager.getInstallerPackageName(context.packageName)) {
            "com.kt.olleh.storefront", "android.lgt.appstore", "com.skt.skaf.A000Z00040" -> false
            else -> true
        }
    }
}
