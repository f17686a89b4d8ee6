/*
 * Wraps the package-named private preferences file and writes one value at a time with the putter
 * that matches the value's runtime type.
 */
package com.jalnozo.app.common.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default shared preferences (push uuid/token, popup hiding).
 */
class PreferenceManager(context: Context) {
    val preference: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    fun setDefaultPref(key: String, value: Any) {
        val editor = preference.edit()
        // Other types fall back to their toString text, so they must be read back with getString.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
