/*
 * Groups a year and month with a mutable list of Date entries.
 */
package com.jalnozo.app.alarm.data.model

data class CalendarModel(
    var year: Int,
    var month: Int,
    var days: MutableList<Date>
)
