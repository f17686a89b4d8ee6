/*
 * Lazy-list key function that keys each menu item by its position alone.
 */
package com.jalnozo.app.alarm.ui.alarm

import com.jalnozo.app.alarm.data.model.Menu

internal object MenuIndexKey : (Int, Menu) -> Int {
    override fun invoke(index: Int, item: Menu): Int = index
}
