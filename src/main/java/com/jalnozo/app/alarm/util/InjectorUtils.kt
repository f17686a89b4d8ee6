/*
 * Assembles the alarm dependencies by hand from a Context, passing only its application context
 * further down.
 */
package com.jalnozo.app.alarm.util

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.jalnozo.app.alarm.data.AppDatabase
import com.jalnozo.app.alarm.data.repository.AlarmRepository
import com.jalnozo.app.alarm.ui.alarm.AlarmModule
import com.jalnozo.app.alarm.ui.alarm.AlarmViewModelFactory
import com.jalnozo.app.alarm.ui.alarm.MusicModule

object InjectorUtils {
    /**
     * Both the database and the repository come from their getInstance calls.
     */
    fun provideAlarmRepository(context: Context): AlarmRepository =
        AlarmRepository.getInstance(AppDatabase.getInstance(context.applicationContext).alarmDao())

    /**
     * Each call creates new AlarmModule and MusicModule objects around the repository from
     * getInstance.
     */
    fun provideAlarmViewModelFactory(context: Context): ViewModelProvider.Factory =
        AlarmViewModelFactory(
            provideAlarmRepository(context),
            AlarmModule(context.applicationContext),
            MusicModule(context.applicationContext)
        )
}
