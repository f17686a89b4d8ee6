/*
 * Builds a new alarm set to the current time, with every other setting zero and empty study
 * content.
 */
package com.jalnozo.app.alarm.data.model

import java.util.Calendar

fun getDefaultAlarm(): Alarm {
    Calendar.getInstance().run {
        timeInMillis = System.currentTimeMillis()
        // HOUR_OF_DAY is 24-hour, so 3:05 PM yields timeHour 15 and timeMinute 5.
        return Alarm(
            timeHour = get(Calendar.HOUR_OF_DAY),
            timeMinute = get(Calendar.MINUTE),
            sound = 0,
            repeatDay = 0,
            repeatTime = 0,
            repeatCount = 0,
            tempRepeatCount = 0,
            studyType = 0,
            studyContent = ""
        )
    }
}
