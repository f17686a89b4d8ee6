package com.jalnozo.app.vocatepsi.hcalendar.util

/** The study-plan calendar's one-shot events: the common module's SingleLiveEvent. */
typealias SingleLiveEvent<T> = com.jalnozo.app.common.util.livedata.SingleLiveEvent<T>
