/*
 * Suspends until the sheet has hidden, so it must be called from a coroutine.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.material.ModalBottomSheetState

suspend fun hideSheet(pickerDialogState: ModalBottomSheetState) {
    pickerDialogState.hide()
}
