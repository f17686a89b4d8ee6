/*
 * Click handler callable as a function: in edit mode it forwards an edit event to AlarmViewModel,
 * otherwise it starts AlarmAct to add an alarm.
 */
package com.jalnozo.app.alarm.ui.calendar

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import com.jalnozo.app.alarm.ui.alarm.AlarmAct
import com.jalnozo.app.alarm.ui.alarm.AlarmViewModel

internal class EditOrAddAction(
    private val isEdit: State<Boolean>,
    private val alarmViewModel: AlarmViewModel,
    private val context: Context
): () -> Unit {
    override fun invoke() {
        // The State is read on each call, so one instance follows later mode changes.
        if (isEdit.value) {
            // 편집 → 취소
            alarmViewModel.onEditEvent()
        } else {
            // 추가
            val intent = Intent(context, AlarmAct::class.java)
            context.startActivity(intent)
        }
    }
}
