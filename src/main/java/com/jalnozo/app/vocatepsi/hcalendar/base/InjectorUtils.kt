package com.jalnozo.app.vocatepsi.hcalendar.base

import android.app.Application
import com.jalnozo.app.vocatepsi.hcalendar.models.CalendarViewModel
import com.jalnozo.app.vocatepsi.hcalendar.util.NetworkUtil

/**
 * Static methods used to inject classes needed for various Activities and Fragments.
 */
object InjectorUtils {

    /**
     * Each call builds a fresh NetworkUtil, so factories never share one.
     */
    fun provideCalendarViewModel(context: Application): CalendarViewModel.Factory {
        val networkUtil = NetworkUtil()
        return CalendarViewModel.Factory(networkUtil, context)
    }
}
