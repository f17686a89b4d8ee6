/*
 * Pref keeps the app's settings in a private SharedPreferences file named after the package. init
 * must run before any getter or setter because preference is lateinit. Each public accessor pairs
 * a fixed key with a default value and passes them to the generic set or get, which chooses the
 * typed SharedPreferences call.
 */
package com.jalnozo.app.vocatepsi.hcalendar.pref

import android.content.Context
import android.content.SharedPreferences

object Pref {
    private const val SETTING_SOUND = "PREF_SOUND"
    private const val SETTING_VIB = "PREF_VIB"
    private const val SETTING_ORIENTATION = "PREF_SCREEN_MODE"

    private const val PREF_CHECK = "PREF_CHECK"
    private const val PREF_DAY = "PREF_DAY"
    private const val PREF_HOUR = "PREF_HOUR"
    private const val PREF_MINUTE = "PREF_MINUTE"

    private const val PREF_ALARM_FIRST_SAVE = "PREF_ALARM_FIRST_SAVE_NEW"       // 첫번째 알람 변경 여부

    private const val PREF_BANNER_TIME = "PREF_BANNER_TIME"

    /**
     * Touching this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var preference: SharedPreferences

    fun init(context: Context) {
        preference = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun getSound() = get<Boolean>(SETTING_SOUND, true)
    fun setSound(isState: Boolean) = set(SETTING_SOUND, isState)

    fun getVib() = get<Boolean>(SETTING_VIB, true)
    fun setVib(isState: Boolean) = set(SETTING_VIB, isState)

    /**
     * Returns -1 until an orientation has been stored.
     */
    fun getOrientation() = get<Int>(SETTING_ORIENTATION, -1)
    fun setOrientation(type: Int) = set(SETTING_ORIENTATION, type)

    fun getCheck() = get<Boolean>(PREF_CHECK, true)
    fun setCheck(date: Boolean) = set(PREF_CHECK, date)

    fun getDay() = get<Long>(PREF_DAY, 0L)
    fun setDay(term: Long) = set(PREF_DAY, term)

    /**
     * Until setSaveTime runs, getHour and getMinute give a saved time of 9:00.
     */
    fun getHour() = get<Int>(PREF_HOUR, 9)

    fun getMinute() = get<Int>(PREF_MINUTE, 0)

    /**
     * 알람 저장 시 설정한 시분 설정
     */
    fun setSaveTime(hour: Int, minute: Int) {
        set(PREF_HOUR, hour)
        set(PREF_MINUTE, minute)
    }



    /**
     * 달력 시작 날짜 반환
     * @return 달력 시작 값
     */
    fun getCalStartDay() = get<Long>("PREF_START_DAY", 0L)

    /**
     * 달력 시작 날짜 설정
     */
    fun setCalStartDay(day: Long) {
        set("PREF_START_DAY", day)
    }


    /**
     * 달력 마지막 날짜 반환
     * @return 달력 마지막 값
     */
    fun getCalLastDay() = get<Long>("PREF_LAST_DAY", 0L)

    /**
     * 달력 마지막 날짜 설정
     */
    fun setCalLastDay(day: Long) {
        set("PREF_LAST_DAY", day)
    }


    /**
     * 첫번째 저장 여부 확인
     */
    fun getIsAlarmFirstSave() = get<Boolean>(PREF_ALARM_FIRST_SAVE, false)

    /**
     * 첫번째 저장 여부 설정
     */
    fun setIsAlarmFirstSave(isAlarmFirstSave: Boolean) {
        set(PREF_ALARM_FIRST_SAVE, isAlarmFirstSave)
    }

    /**
     * Picks the editor call from the runtime type of value. String? is checked first, so a null
     * value goes to putString. The closing apply() commits asynchronously, and any other type
     * throws before anything is written.
     */
    private fun set(key: String, value: Any?) {
        preference.edit().apply {
            when (value) {
                is String? -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> throw UnsupportedOperationException("Not yet implemented")
            }
        }.apply()
    }

    /**
     * reified T lets the when compare T's class at runtime. The default is cast with as?, so a
     * missing or mismatched default falls back to -1, -1f, -1L or false. For example,
     * get<Int>(key) on an absent key returns -1.
     */
    private inline fun <reified T> get(key: String, defaultValue: T? = null): T {
        return with(preference) {
            when (T::class) {
                // Only the String branch can return null, because it keeps defaultValue as is with
                // no fallback.
                String::class -> getString(key, defaultValue as? String)
                Int::class -> getInt(key, defaultValue as? Int ?: -1)
                Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false)
                Float::class -> getFloat(key, defaultValue as? Float ?: -1f)
                Long::class -> getLong(key, defaultValue as? Long ?: -1L)
                else -> throw UnsupportedOperationException("Not yet implemented")
            } as T
        }
    }
}
