/*
 * Preference key strings for the calendar's stored start day and last day.
 */
package com.jalnozo.app.vocatepsi.hcalendar.pref

object PrefConstants {

    const val PREF_START_DAY = "PREF_START_DAY"
    const val PREF_LAST_DAY = "PREF_LAST_DAY"
}
