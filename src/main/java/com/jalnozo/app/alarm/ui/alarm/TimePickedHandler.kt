/*
 * Receives the picked hour and minute pair and, in a new coroutine in the given scope, hides the
 * sheet and then records the time.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimePickedHandler(
    private val scope: CoroutineScope,
    private val pickerDialogState: ModalBottomSheetState,
    private val alarmViewModel: AlarmViewModel
) : (Pair<Int, Int>) -> Unit {
    override fun invoke(time: Pair<Int, Int>) {
        // The launch returns at once, so the caller does not wait for the hide or the view model
        // update.
        scope.launch {
            hideSheetAndSelectTime(pickerDialogState, alarmViewModel, time)
        }
    }
}
