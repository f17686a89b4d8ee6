/*
 * Handles a back press by always stopping the view model first, then either closing an open menu
 * or finishing the hosting activity.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

class BackPressHandler(
    private val alarmViewModel: AlarmViewModel,
    private val context: Context,
    private val menuVisible: MutableState<Boolean>,
    private val title: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        alarmViewModel.stop()
        // An open menu absorbs the first press by restoring the main title and hiding itself, so
        // only a press with no menu open closes the screen; a context that is not a
        // ComponentActivity closes nothing.
        if (menuVisible.value) {
            title.value = "학습알람 설정"
            menuVisible.value = false
        } else {
            (context as? ComponentActivity)?.finish()
        }
    }
}
