/*
 * Opens the sound menu, seeding the shared temporary value from the alarm's sound and marking
 * SOUND as active before showing it.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import kotlin.jvm.internal.Ref

class SoundMenuClick(
    private val tempMenuValue: Ref.IntRef,
    private val alarmState: State<Alarm?>,
    private val menuEnum: Ref.ObjectRef<MenuEnum>,
    private val title: MutableState<String>,
    private val menuVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Unlike the other menus, a missing sound starts at -1 rather than 0.
        tempMenuValue.element = alarmState.value?.sound ?: -1
        menuEnum.element = MenuEnum.SOUND
        title.value = "사운드 설정"
        menuVisible.value = true
    }
}
