/*
 * The three states a Date stores as its calendarState.
 */
package com.jalnozo.app.alarm.data.model

enum class CalendarEnum {
    NONE, TODAY, CURRENT
}
