/*
 * Opens the snooze interval menu, seeding the shared temporary value from the alarm's repeatTime
 * and marking REPEAT_TIME as active before showing it.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import kotlin.jvm.internal.Ref

class RepeatTimeMenuClick(
    private val tempMenuValue: Ref.IntRef,
    private val alarmState: State<Alarm?>,
    private val menuEnum: Ref.ObjectRef<MenuEnum>,
    private val title: MutableState<String>,
    private val menuVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A null alarm yields 0, the value RepeatCountMenuClick takes to mean no interval is set,
        // so its menu stays closed.
        tempMenuValue.element = alarmState.value?.repeatTime ?: 0
        menuEnum.element = MenuEnum.REPEAT_TIME
        title.value = "다시알림 설정"
        menuVisible.value = true
    }
}
