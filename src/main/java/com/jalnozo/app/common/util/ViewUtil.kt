/*
 * Small helpers for tablet detection, dp-to-pixel conversion and toasts.
 */
package com.jalnozo.app.common.util

import android.content.Context
import android.content.res.Resources
import android.widget.Toast

/** Tablets: smallest width 600dp or more. */
fun Resources.isTablet(): Boolean = configuration.smallestScreenWidthDp >= 600

/**
 * Truncates toward zero; 10 at density 2.75 gives 27.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun showToast(context: Context, msg: String, duration: Int) {
    Toast.makeText(context, msg, duration).show()
}
