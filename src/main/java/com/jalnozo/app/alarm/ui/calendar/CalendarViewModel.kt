/*
 * Holds the calendar grid used for picking alarm dates: a list of day cells and a month/year
 * title, both exposed as state flows. The first month loads on construction, off the main thread.
 * onNext and onPrev move the stored CalendarModel by one month under a mutex, emit the new title
 * and days, then reapply the repeat-day selection. setSelectAlarmDate changes dateState on the
 * existing Date objects rather than emitting a new list.
 */
package com.jalnozo.app.alarm.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnozo.app.alarm.data.model.CalendarModel
import com.jalnozo.app.alarm.data.model.Date
import com.jalnozo.app.alarm.data.model.DateEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CalendarViewModel : ViewModel() {

    private val _datas = MutableStateFlow(emptyList<Date>())
    val datas: StateFlow<List<Date>> get() = _datas

    /**
     * Shown until getData emits the title for the current month.
     */
    private val _title = MutableStateFlow(Pair("June, ", "2021"))
    val title: StateFlow<Pair<String, String>> get() = _title

    var calendarModel: CalendarModel? = null

    /**
     * Makes onNext and onPrev run one after another, so quick repeated calls each step from the
     * month the previous call stored.
     */
    private val monthMutex = Mutex()

    init {
        getData()
    }

    private fun getData() {
        viewModelScope.launch(Dispatchers.Default) {
            val (month, year) = CalendarModule.currentCalendar()
            calendarModel = CalendarModule.dayData(month, year)
            val model = calendarModel ?: return@launch
            getCalendarTitle(month, year)
            _datas.emit(model.days)
        }
    }

    fun setSelectAlarmDate(repeatDay: List<Int>) {
        // Clears earlier selections first, so an empty repeatDay leaves no cell selected.
        _datas.value.forEach {
            if (it.dateState == DateEnum.SELECT)
                it.dateState = DateEnum.NONE
        }
        if (repeatDay.isEmpty()) return

        val value = _datas.value
        val today = value.find { it.dateState == DateEnum.TODAY }
        var pos = value.indexOf(today)
        // ORs the repeat days into one mask. For example, [64, 1] gives 65, which matches the
        // first and seventh columns.
        val number = repeatDay.fold(0) { number, item -> number or item }

        _datas.value.forEachIndexed { index, date ->
            if (date.dateState == DateEnum.TODAY) pos = index

            // Each weekday column maps to one bit of the repeat mask, the first column to bit 6
            val day = 1 shl (6 - (index % 7))
            // A cell is selected when its bit is inside the mask and it lies after today. pos is
            // -1 when the month has no TODAY cell, so every matching cell in that month is
            // selected.
            if (((day or number) == number) && (pos < index || pos < 0))
                date.dateState = DateEnum.SELECT
        }
    }

    private suspend fun getCalendarTitle(month: Int, year: Int) {
        val text = CalendarModule.getMonthText()?.getOrNull(month) + ", "
        _title.emit(
            Pair(text, year.toString())
        )
    }

    fun onNext(repeatDay: List<Int> = emptyList()) {
        viewModelScope.launch(Dispatchers.Default) {
            monthMutex.withLock {
                val model = calendarModel ?: return@launch
                val (month, year) = CalendarModule.nextDate(model.month, model.year)
                getCalendarTitle(month, year)
                calendarModel = CalendarModule.dayData(month, year)
                _datas.emit(calendarModel?.days ?: return@launch)
                // Marks the newly emitted month's cells using the repeat days the caller passed
                // in.
                setSelectAlarmDate(repeatDay)
            }
        }
    }

    fun onPrev(repeatDay: List<Int> = emptyList()) {
        viewModelScope.launch(Dispatchers.Default) {
            monthMutex.withLock {
                val model = calendarModel ?: return@launch
                val (month, year) = CalendarModule.prevDate(model.month, model.year)
                getCalendarTitle(month, year)
                calendarModel = CalendarModule.dayData(month, year)
                _datas.emit(calendarModel?.days ?: return@launch)
                setSelectAlarmDate(repeatDay)
            }
        }
    }

}
