/*
 * Draws the header area above the alarm list. It shows a calendar strip, then a row with a
 * select/edit control on the left and a cancel/add control on the right, then a divider. An empty
 * placeholder follows when there are no alarms. Labels, icons and colors switch on isEdit, and the
 * left label also reads the current checks, so a change in either state updates the header. Clicks
 * are handled by action objects built from the same view model and states that this function
 * receives.
 */
package com.jalnozo.app.alarm.ui.calendar

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.jalnozo.app.alarm.R
import com.jalnozo.app.alarm.ui.alarm.AlarmViewModel
import com.jalnozo.app.alarm.ui.alarm.AlarmViewState
import com.jalnozo.app.alarm.ui.theme.color_212121
import com.jalnozo.app.alarm.ui.theme.color_parent_color
import com.jalnozo.app.alarm.util.color
import com.jalnozo.app.alarm.util.textDp

@Composable
internal fun LazyItemScope.AlarmListItemContent(
    calendarViewModel: CalendarViewModel,
    items: State<AlarmViewState>,
    isEdit: State<Boolean>,
    alarmViewModel: AlarmViewModel,
    context: Context
) {
    // The next and previous callbacks are built from the same calendar view model and items state
    // passed in here.
    CalendarList(
        calendarViewModel = calendarViewModel,
        onNext = RepeatDaysNextAction(calendarViewModel, items),
        onPrev = RepeatDaysPrevAction(calendarViewModel, items),
    )

    // 체크 버튼
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // One click target covers both the icon and the label. The action receives isEdit and
        // items, so what a click does can depend on the mode and on the current selection.
        Row(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickable(onClick = SelectAllOrEditAction(isEdit, items, alarmViewModel))
                .padding(start = 25.dp, end = 25.dp, top = 10.dp, bottom = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon follows the mode: it shows the check-list icon in edit mode and the edit
            // icon otherwise.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 8.dp),
                painter = painterResource(
                    if (isEdit.value) R.drawable.ic_plan_btn_check_list else R.drawable.ic_plan_btn_edit_list
                ),
                contentDescription = null
            )
            // Outside edit mode the label is 편집. In edit mode it reads 전체선택 while nothing is
            // checked and 선택해제 once at least one id is checked; for example, one checked alarm
            // shows 선택해제.
            Text(
                if (!isEdit.value) "편집"
                else if (items.value.checks.isEmpty()) "전체선택" else "선택해제",
                fontSize = textDp(14, LocalDensity.current),
                color = color_212121
            )
        }

        // 추가 버튼
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(onClick = EditOrAddAction(isEdit, alarmViewModel, context))
                .padding(start = 25.dp, end = 25.dp, top = 10.dp, bottom = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The add icon appears only outside edit mode. In edit mode the right control is text
            // alone.
            if (!isEdit.value) {
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = 3.dp),
                    painter = painterResource(id = R.drawable.ic_plan_add_list),
                    contentDescription = null
                )
            }
            // In edit mode the label becomes 취소 in the parent color; otherwise it is 추가 in the
            // default dark color.
            Text(
                text = if (isEdit.value) "취소" else "추가",
                fontSize = textDp(14, LocalDensity.current),
                color = if (isEdit.value) color_parent_color else color_212121
            )
        }
    }

    // 구분선
    Divider(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        color = "222222".color()
    )

    // The placeholder appears below the header only when the alarm list is empty. The header
    // itself is always drawn.
    if (items.value.list.isEmpty()) {
        EmptyView()
    }
}
