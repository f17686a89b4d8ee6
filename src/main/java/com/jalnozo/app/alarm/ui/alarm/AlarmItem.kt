/*
 * Draws one alarm as a DraggableItemView and hands its gestures to AlarmViewModel. Whether the
 * card is revealed and whether its switch is on come from the view model's state, looked up by
 * alarm.id; isEdit and isChecked come from the caller.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.ui.calendar.AlarmCardClickAction
import com.jalnozo.app.alarm.ui.calendar.AlarmCardCollapseAction
import com.jalnozo.app.alarm.ui.calendar.AlarmCardExpandAction
import com.jalnozo.app.alarm.ui.calendar.DraggableItemView

/**
 * One alarm card of the list: swipe to reveal delete, switch on/off, checkbox in edit mode, tap to
 * edit (or to check in edit mode).
 */
@Composable
fun AlarmItem(
    alarm: Alarm,
    isEdit: Boolean,
    isChecked: Boolean,
    alarmViewModel: AlarmViewModel,
    context: Context
) {
    // Collected as Compose state so the card recomposes when reveal or switches change; reveal
    // holds one id, so at most one card is open.
    val state = alarmViewModel.state.collectAsState()
    // Given to the click action as a State, so a tap reads the current isEdit rather than the one
    // captured when the action was built.
    val isEditState = rememberUpdatedState(isEdit)
    // At density 3.0 the reveal offset is 65 × 3 = 195 px.
    DraggableItemView(
        modifier = Modifier.clickable(
            onClick = AlarmCardClickAction(isEditState, alarmViewModel, alarm, state, context)
        ),
        item = alarm,
        isRevealed = state.value.reveal == alarm.id,
        isEdit = isEdit,
        isSwitch = alarm.id in state.value.switches,
        isChecked = isChecked,
        // The delete image under the card is 65dp wide.
        cardOffset = with(LocalDensity.current) { 65.dp.toPx() },
        onExpand = AlarmCardExpandAction(alarmViewModel, alarm),
        onCollapse = AlarmCardCollapseAction(alarmViewModel, alarm),
        onSwichChange = { alarmViewModel.onSwitchChanged(alarm, it) },
        onCheckedChange = { alarmViewModel.onCheckedChanged(alarm.id, it) },
        onDeleteEvent = { alarmViewModel.onDeleteEvent(listOf(alarm)) }
    )
}
