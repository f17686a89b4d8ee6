/*
 * Draws one row of a selectable list of Menu entries, where every row reads and writes the same
 * shared selectedValueState and then reports the tapped entry through onClick. When menuEnum is
 * REPEAT_DAY, each row shows a checkbox that sets or clears its own bits in that Int. Any other
 * menuEnum shows a radio button, and the row's value replaces the whole Int. Each row is built by
 * invoke with an index into items, and ends with a bottom divider.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.jalnozo.app.alarm.data.model.Menu
import com.jalnozo.app.alarm.data.model.MenuEnum
import com.jalnozo.app.alarm.ui.theme.color_222222
import com.jalnozo.app.alarm.ui.theme.color_ededed
import com.jalnozo.app.alarm.ui.theme.color_parent_color
import com.jalnozo.app.alarm.util.textDp

/**
 * Rows share one MutableState, so a change made from one row recomposes the checked or selected
 * mark on every other row.
 */
class MenuItemContent(
    private val items: List<Menu>,
    private val menuEnum: MenuEnum,
    private val selectedValueState: MutableState<Int>,
    private val onClick: (Menu) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // The Box is at least 56dp tall, and its children are placed one by one with their own
        // align calls.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = item.title,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 24.dp),
                color = color_222222,
                fontSize = 15.textDp(LocalDensity.current),
            )
            // The menu kind decides the control for every row alike, not per item.
            if (menuEnum == MenuEnum.REPEAT_DAY) {
                // Repeat days are kept as a bit mask, so several can be checked at once
                Checkbox(
                    checked = (selectedValueState.value and item.value) != 0,
                    onCheckedChange = remember(selectedValueState, item, onClick) {
                        { checked: Boolean ->
                            selectedValueState.value = if (checked) {
                                // Setting a bit, for example 5 or 2 gives 7, so the days already
                                // chosen stay set.
                                selectedValueState.value or item.value
                            } else {
                                // Clearing a bit, for example 7 and 4.inv() gives 3, which leaves
                                // the other days as they were.
                                selectedValueState.value and item.value.inv()
                            }
                            // The state is written before onClick, so a callback that reads
                            // selectedValueState sees the new mask.
                            onClick(item)
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 24.dp),
                    colors = CheckboxDefaults.colors(color_parent_color),
                )
            } else {
                RadioButton(
                    selected = (selectedValueState.value == item.value),
                    onClick = remember(selectedValueState, item, onClick) {
                        {
                            // A single choice overwrites the whole value, and this clears any
                            // earlier selection.
                            selectedValueState.value = item.value
                            onClick(item)
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 24.dp),
                    colors = RadioButtonDefaults.colors(color_parent_color),
                )
            }
            // The divider is drawn last and pinned to the bottom edge, so it separates this row
            // from the next.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .align(Alignment.BottomCenter),
                color = color_ededed,
            )
        }
    }

}
