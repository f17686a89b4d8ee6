/*
 * Click handler passing the repeat days of the current alarm list to CalendarViewModel.onNext.
 */
package com.jalnozo.app.alarm.ui.calendar

import androidx.compose.runtime.State
import com.jalnozo.app.alarm.ui.alarm.AlarmViewState

internal class RepeatDaysNextAction(
    private val calendarViewModel: CalendarViewModel,
    private val items: State<AlarmViewState>
): () -> Unit {
    override fun invoke() {
        // Only items with a nonzero repeatDay and a tempRepeatCount of 0 or more count; list order
        // and duplicates are kept.
        calendarViewModel.onNext(
                items.value.list
                    .asSequence()
                    .filter { it.repeatDay != 0 && it.tempRepeatCount > -1 }
                    .map { it.repeatDay }
                    .toList()
            )
    }
}
