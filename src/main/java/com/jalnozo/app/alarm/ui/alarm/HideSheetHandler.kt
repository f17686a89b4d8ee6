/*
 * Turns the suspending sheet hide into a plain callback that launches a new coroutine in the given
 * scope on each call, so it returns before the sheet has finished hiding.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetHandler(
    private val scope: CoroutineScope,
    private val pickerDialogState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            hideSheet(pickerDialogState)
        }
    }
}
