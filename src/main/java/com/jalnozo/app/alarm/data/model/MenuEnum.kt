/*
 * EMPTY plus six constants matching Alarm fields: time, sound, repeats and study.
 */
package com.jalnozo.app.alarm.data.model

enum class MenuEnum {
    EMPTY,
    TIME,
    SOUND,
    REPEAT_DAY,
    REPEAT_TIME,
    REPEAT_COUNT,
    STUDY
}
