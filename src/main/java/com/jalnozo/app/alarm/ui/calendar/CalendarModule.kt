package com.jalnozo.app.alarm.ui.calendar

import com.jalnozo.app.alarm.data.model.CalendarEnum
import com.jalnozo.app.alarm.data.model.CalendarModel
import com.jalnozo.app.alarm.data.model.Date
import com.jalnozo.app.alarm.data.model.DateEnum
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * The month model of the calendar card. Months are 0-based (Calendar.MONTH).
 */
object CalendarModule {

    // Sunday first, like the day columns and the repeat-day bits (일64 … 토1)
    val WEEK_LABEL = listOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")

    /**
     * (month, year) of today.
     */
    fun currentCalendar(): Pair<Int, Int> = Calendar.getInstance().let {
        Pair(it.get(Calendar.MONTH), it.get(Calendar.YEAR))
    }

    fun getMonthText(): List<String> = DateFormatSymbols(Locale.ENGLISH).months.toList()

    fun nextDate(month: Int, year: Int): Pair<Int, Int> =
        if (month == Calendar.DECEMBER) Pair(Calendar.JANUARY, year + 1) else Pair(month + 1, year)

    fun prevDate(month: Int, year: Int): Pair<Int, Int> =
        if (month == Calendar.JANUARY) Pair(Calendar.DECEMBER, year - 1) else Pair(month - 1, year)

    /**
     * Whole weeks from Sunday to Saturday: the days of the month around which the last days of
     * the month before and the first of the month after stand as NONE.
     */
    fun dayData(month: Int, year: Int): CalendarModel {
        val today = Calendar.getInstance()
        val cal = Calendar.getInstance().apply {
            clear()
            set(year, month, 1)
        }
        val lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val length = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        val days = mutableListOf<Date>()
        cal.add(Calendar.MONTH, -1)
        val prevLength = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (day in prevLength - lead + 1..prevLength) {
            days.add(Date(DateEnum.NONE, CalendarEnum.NONE, day))
        }
        val isThisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
        for (day in 1..length) {
            days.add(
                if (isThisMonth && today.get(Calendar.DAY_OF_MONTH) == day)
                    Date(DateEnum.TODAY, CalendarEnum.TODAY, day)
                else
                    Date(DateEnum.NONE, CalendarEnum.CURRENT, day)
            )
        }
        var next = 1
        while (days.size % 7 != 0) {
            days.add(Date(DateEnum.NONE, CalendarEnum.NONE, next++))
        }
        return CalendarModel(year, month, days)
    }
}
