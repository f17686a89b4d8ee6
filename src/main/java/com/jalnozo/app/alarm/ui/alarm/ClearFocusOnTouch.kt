/*
 * Clears focus on every touch and returns false, so the touch is not reported as handled.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.view.MotionEvent
import androidx.compose.ui.focus.FocusManager

class ClearFocusOnTouch(
    private val focusManager: FocusManager
) : (MotionEvent) -> Boolean {
    override fun invoke(ev: MotionEvent): Boolean {
        focusManager.clearFocus()
        return false
    }
}
