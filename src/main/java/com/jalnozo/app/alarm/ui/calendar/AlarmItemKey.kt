/*
 * Supplies each alarm's id as its lazy-list item key.
 */
package com.jalnozo.app.alarm.ui.calendar

import com.jalnozo.app.alarm.data.model.Alarm

internal object AlarmItemKey: Function1<Alarm, Any> {
    override fun invoke(item: Alarm): Any = item.id
}
