package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.material.ModalBottomSheetState

/**
 * Suspends until the show animation ends, so it needs a coroutine caller.
 */
suspend fun showSheet(pickerDialogState: ModalBottomSheetState) {
    pickerDialogState.show()
}
