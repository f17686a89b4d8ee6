/*
 * Click handler: outside edit mode it sends an edit event only when alarms exist; in edit mode it
 * sets all checks on or off through AlarmViewModel.
 */
package com.jalnozo.app.alarm.ui.calendar

import androidx.compose.runtime.State
import com.jalnozo.app.alarm.ui.alarm.AlarmViewModel
import com.jalnozo.app.alarm.ui.alarm.AlarmViewState

internal class SelectAllOrEditAction(
    private val isEdit: State<Boolean>,
    private val items: State<AlarmViewState>,
    private val alarmViewModel: AlarmViewModel
): () -> Unit {

    override fun invoke() {
        if (isEdit.value) {
            // 전체 선택 / 편집
            if (items.value.checks.isEmpty()) {
                // With no checks this passes true for a nonempty list and false for an empty one,
                // since both sizes are then 0; any existing check clears all instead.
                alarmViewModel.onAllCheckedChanged(
                    items.value.list.size != items.value.checks.size
                )
            } else
                alarmViewModel.onAllCheckedChanged(false)
        } else {
            if (items.value.list.isNotEmpty())
                alarmViewModel.onEditEvent()
        }
    }
}
