/*
 * Confirm action: with a menu open it commits the pending choice and closes the menu; otherwise it
 * saves the alarm and finishes the hosting activity.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.jalnozo.app.alarm.data.model.MenuEnum
import kotlin.jvm.internal.Ref

internal class SaveOrMenuConfirm(
    private val alarmViewModel: AlarmViewModel,
    private val menuEnum: Ref.ObjectRef<MenuEnum>,
    private val tempMenuValue: Ref.IntRef,
    private val context: Context,
    private val menuVisibleState: MutableState<Boolean>,
    private val titleState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (menuVisibleState.value) {
            titleState.value = "학습알람 설정"
            // StudyMenuAction and SoundIndexChange set menuEnum and tempMenuValue before this
            // runs.
            alarmViewModel.onMenuSelect(menuEnum.element, tempMenuValue.element)
            menuVisibleState.value = false
        } else {
            alarmViewModel.onSaveEvent()
            (context as? ComponentActivity)?.finish()
        }
    }
}
