/*
 * Starts time editing by handing the alarm's current time to the view model, then launching a
 * coroutine that shows the picker sheet.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimeMenuClick(
    private val alarmViewModel: AlarmViewModel,
    private val alarmState: State<Alarm?>,
    private val scope: CoroutineScope,
    private val pickerDialogState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        alarmViewModel.onMenuSelect(
            MenuEnum.TIME,
            Pair(alarmState.value?.timeHour ?: 0, alarmState.value?.timeMinute ?: 0)
        )
        // The selection is made before the sheet opens; the launch returns at once, while the
        // sheet shows afterwards.
        scope.launch {
            showSheet(pickerDialogState)
        }
    }
}
