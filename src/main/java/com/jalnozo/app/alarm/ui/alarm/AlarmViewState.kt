/*
 * Holds the alarm list, two reassignable Long lists and a reassignable Long, reveal, defaulting to
 * 0.
 */
package com.jalnozo.app.alarm.ui.alarm

import com.jalnozo.app.alarm.data.model.Alarm

data class AlarmViewState(
    val list: List<Alarm> = emptyList(),
    var checks: List<Long> = emptyList(),
    var switches: List<Long> = emptyList(),
    var reveal: Long = 0
) {
}
