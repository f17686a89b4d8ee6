/*
 * Opens the repeat day menu, seeding the shared temporary value from the alarm's repeatDay and
 * marking REPEAT_DAY as the active menu before showing it.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import kotlin.jvm.internal.Ref

class RepeatDayMenuClick(
    private val tempMenuValue: Ref.IntRef,
    private val alarmState: State<Alarm?>,
    private val menuEnum: Ref.ObjectRef<MenuEnum>,
    private val title: MutableState<String>,
    private val menuVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A null alarm starts the menu at 0.
        tempMenuValue.element = alarmState.value?.repeatDay ?: 0
        menuEnum.element = MenuEnum.REPEAT_DAY
        title.value = "반복 설정"
        menuVisible.value = true
    }
}
