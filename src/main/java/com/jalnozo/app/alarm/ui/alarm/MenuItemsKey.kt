/*
 * Turns an (index, item) key function into the index-only form that lazy lists take.
 */
package com.jalnozo.app.alarm.ui.alarm

import com.jalnozo.app.alarm.data.model.Menu

private class MenuItemsKey(
    private val key: (Int, Menu) -> Any,
    private val items: List<Menu>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
