/*
 * Keeps the push token in default SharedPreferences through private helpers that pick the typed
 * call by the value's type. The preferences load on Pref's first use, so DatabaseManager's context
 * must exist by then.
 */
package com.jalnozo.app.vocatepsi.db

import androidx.core.content.edit
import androidx.preference.PreferenceManager

object Pref {
    private val preference = PreferenceManager.getDefaultSharedPreferences(
        DatabaseManager.getGlobalApplicationContext()
    )
    private const val PREF_PUSH_TOKEN = "PREF_PUSH_TOKEN"

    /**
     * Yields "" when no token has been stored, since that default goes to getString.
     */
    val GcmToken: String get() = get(PREF_PUSH_TOKEN, "")!!


    fun setGcmToken(token:String) = set(PREF_PUSH_TOKEN, token)

    // Reads a value by its reified type; unsupported types throw.
    private inline fun <reified T> get(key: String, defaultValue: T? = null) = when (T::class) {
        // Without a usable default, missing keys give -1, -1f or false, so get<Int>(k) with no
        // entry returns -1.
        String::class -> preference.getString(key, defaultValue as? String) as T?
        Int::class -> preference.getInt(key, defaultValue as? Int ?: -1) as T?
        Boolean::class -> preference.getBoolean(key, defaultValue as? Boolean ?: false) as T?
        Float::class -> preference.getFloat(key, defaultValue as? Float ?: -1f) as T?
        Long::class -> preference.getLong(key, defaultValue as? Long ?: -1) as T?
        else -> throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * A null value matches String? and goes to putString, while types such as Double throw.
     */
    private fun set(key: String, value: Any?) = when (value) {
        is String? -> preference.edit { putString(key, value) }
        is Int -> preference.edit { putInt(key, value) }
        is Boolean -> preference.edit { putBoolean(key, value) }
        is Float -> preference.edit { putFloat(key, value) }
        is Long -> preference.edit { putLong(key, value) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
