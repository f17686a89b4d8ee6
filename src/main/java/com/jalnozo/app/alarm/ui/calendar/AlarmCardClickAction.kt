/*
 * Handles a tap on one alarm card. In edit mode it toggles the card's selection through the view
 * model. Otherwise it opens AlarmAct with the alarm passed as the ALARM_ITEM extra.
 */
package com.jalnozo.app.alarm.ui.calendar

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.State

import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.ui.alarm.AlarmAct
import com.jalnozo.app.alarm.ui.alarm.AlarmViewModel
import com.jalnozo.app.alarm.ui.alarm.AlarmViewState

internal class AlarmCardClickAction(
    private val isEdit: State<Boolean>,
    private val alarmViewModel: AlarmViewModel,
    private val card: Alarm,
    private val items: State<AlarmViewState>,
    private val context: Context
): Function0<Unit> {
    override fun invoke() {
        if (isEdit.value) {
            // Passes the opposite of the card's current membership in checks, so a tap flips its
            // selection.
            alarmViewModel.onCheckedChanged(card.id, !items.value.checks.contains(card.id))
        } else {
            context.startActivity(Intent(context, AlarmAct::class.java).apply {
                putExtra("ALARM_ITEM", card)
            })
        }
    }
}
