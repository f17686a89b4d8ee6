/*
 * Click handler for a single-choice menu: it stores the clicked item's value as the selection,
 * then passes that new value to onClick.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.runtime.MutableState
import com.jalnozo.app.alarm.data.model.Menu

private class MenuItemSelect(
    private val item: Menu,
    private val onClick: (Int) -> Unit,
    private val selectedValueState: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        selectedValueState.value = item.value
        onClick(selectedValueState.value)
    }
}
