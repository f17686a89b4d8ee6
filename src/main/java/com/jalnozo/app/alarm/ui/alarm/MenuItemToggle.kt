/*
 * Checkbox handler for a multi-choice menu whose selection is a bit mask built from item values.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.runtime.MutableState
import com.jalnozo.app.alarm.data.model.Menu

private class MenuItemToggle(
    private val item: Menu,
    private val onClick: (Int) -> Unit,
    private val selectedValueState: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Flips this item's bit in the selection mask
        selectedValueState.value = selectedValueState.value xor item.value
        // onClick gets the whole updated mask, so with a mask of 5 and an item value of 4 it
        // receives 1.
        onClick(selectedValueState.value)
    }
}
