/*
 * Lazy-list content-type function that gives every menu item the same null type.
 */
package com.jalnozo.app.alarm.ui.alarm

import com.jalnozo.app.alarm.data.model.Menu

private class MenuItemsContentType(
    private val items: List<Menu>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
