/*
 * Chooses store-specific values by asking PackageManager which package installed this app. The
 * three installer package names listed map to an alternative store, and any other installer, or
 * none, maps to the default. Each getter repeats the lookup on every read and keeps no state. The
 * market string is what CommonUtil.makeRecommendUrl matches against.
 */
package com.jalnozo.app.vocatepsi.util

import com.jalnozo.app.vocatepsi.db.DatabaseManager

object MarketUtil {
    val marketReviewUrl: String
        get() {
            val pm = DatabaseManager.getGlobalApplicationContext().packageManager
            val id = DatabaseManager.ANDROID_ID
            val installer = pm.getInstallerPackageName(
                DatabaseManager.getGlobalApplicationContext().packageName
            )
            // getInstallerPackageName returns null when no installer was recorded, and that case
            // falls through to the default store.
            if (installer != null) {
                when (installer) {
                    "com.kt.olleh.storefront", "android.lgt.appstore", "com.skt.skaf.A000Z00040" -> return "https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0000281490"
                }
            }
            return "https://play.google.com/store/apps/details?id=com.jalnozo.app.vocatepsi"
        }

    val marketDownUrl: String
        get() {
            val pm = DatabaseManager.getGlobalApplicationContext().packageManager
            val installer = pm.getInstallerPackageName(
                DatabaseManager.getGlobalApplicationContext().packageName
            )
            if (installer != null) {
                when (installer) {
                    "com.kt.olleh.storefront", "android.lgt.appstore", "com.skt.skaf.A000Z00040" -> return "onestore://common/product/0000281490?[view_type=3]"
                }
            }
            // The market: scheme is opened by a store app on the device instead of a browser page.
            return "market://details?id=com.jalnozo.app.vocatepsi"
        }

    /**
     * Only "stk_t_store" and "google_android_market" are produced, so makeRecommendUrl gets index
     * 1 or 0 through this path.
     */
    val market: String
        get() {
            val pm = DatabaseManager.getGlobalApplicationContext().packageManager
            val installer = pm.getInstallerPackageName(
                DatabaseManager.getGlobalApplicationContext().packageName
            )
            if (installer != null) {
                when (installer) {
                    "com.kt.olleh.storefront", "android.lgt.appstore", "com.skt.skaf.A000Z00040" -> return "stk_t_store"
                }
            }
            return "google_android_market"
        }
}
