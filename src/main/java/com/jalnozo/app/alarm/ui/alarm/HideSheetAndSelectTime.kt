/*
 * Hides the picker sheet, then records the picked hour and minute pair as the TIME menu selection.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.material.ModalBottomSheetState
import com.jalnozo.app.alarm.data.model.MenuEnum

suspend fun hideSheetAndSelectTime(
    pickerDialogState: ModalBottomSheetState,
    alarmViewModel: AlarmViewModel,
    time: Pair<Int, Int>
) {
    pickerDialogState.hide()
    // Runs only after hide() returns, so the selection is recorded once the sheet is down.
    alarmViewModel.onMenuSelect(MenuEnum.TIME, time)
}
