package com.jalnozo.app.vocatepsi.hcalendar.model

/**
 * One cell of the 42-day calendar grid: its day number text, local midnight of that day, and
 * whether it lies in the shown month. The value-based hashCode gives the adapter its stable ids.
 */
data class CalendarDayInfo(
    var day: String = "",
    var time: Long = 0L,
    var inMonth: Boolean = false
)
