/*
 * Holds a day number, its fixed calendar state and its changeable date state.
 */
package com.jalnozo.app.alarm.data.model

data class Date(
    var dateState: DateEnum,
    val calendarState: CalendarEnum,
    val day: Int
)
