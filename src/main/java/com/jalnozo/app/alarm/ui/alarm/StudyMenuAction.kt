/*
 * Opens the study settings menu: it seeds the pending value from the alarm's current study type,
 * marks the menu as STUDY, then shows it with its title.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import kotlin.jvm.internal.Ref

internal class StudyMenuAction(
    private val tempMenuValue: Ref.IntRef,
    private val data: State<Alarm>,
    private val menuEnum: Ref.ObjectRef<MenuEnum>,
    private val titleState: MutableState<String>,
    private val menuVisibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Because of this seed, confirming without a change keeps the current study type.
        tempMenuValue.element = data.value?.studyType ?: 0
        titleState.value = "학습 설정"
        menuEnum.element = MenuEnum.STUDY
        menuVisibleState.value = true
    }
}
