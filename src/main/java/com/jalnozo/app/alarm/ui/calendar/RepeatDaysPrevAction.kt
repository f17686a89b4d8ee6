/*
 * Same repeat-day filtering as the next action, but the resulting list goes to
 * CalendarViewModel.onPrev.
 */
package com.jalnozo.app.alarm.ui.calendar

import androidx.compose.runtime.State
import com.jalnozo.app.alarm.ui.alarm.AlarmViewState

internal class RepeatDaysPrevAction (
    private val calendarViewModel: CalendarViewModel,
    private val items: State<AlarmViewState>
): () -> Unit {
    override fun invoke() {
        // Example: items (repeatDay 0), (3, count 0), (5, count -1) yield [3].
        calendarViewModel.onPrev(
            items.value.list
                .asSequence()
                .filter { it.repeatDay != 0 && it.tempRepeatCount > -1 }
                .map { it.repeatDay }
                .toList()
        )
    }
}
