/*
 * Collapse callback for one alarm card: it forwards the card's id to the view model's
 * onItemCollapsed.
 */
package com.jalnozo.app.alarm.ui.calendar

import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.ui.alarm.AlarmViewModel

internal class AlarmCardCollapseAction(
    private val alarmViewModel: AlarmViewModel,
    private val card: Alarm
): Function0<Unit> {
    override fun invoke() {
        alarmViewModel.onItemCollapsed(card.id)
    }
}
