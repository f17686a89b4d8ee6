/*
 * Opens the repeat count menu by writing the alarm's current count into the shared temporary
 * value, marking REPEAT_COUNT as the active menu and setting its title.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import kotlin.jvm.internal.Ref

class RepeatCountMenuClick(
    private val alarmState: State<Alarm?>,
    private val tempMenuValue: Ref.IntRef,
    private val menuEnum: Ref.ObjectRef<MenuEnum>,
    private val title: MutableState<String>,
    private val menuVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The repeat count menu only opens when a snooze interval is set
        if ((alarmState.value?.repeatTime ?: 0) != 0) {
            // A null repeatCount starts the menu at 1.
            tempMenuValue.element = alarmState.value?.repeatCount ?: 1
            menuEnum.element = MenuEnum.REPEAT_COUNT
            title.value = "다시알림 반복설정"
            // Visibility is set last, after the temporary value, menu kind and title the menu
            // reads; only the title and visibility are Compose state that triggers recomposition.
            menuVisible.value = true
        }
    }
}
