/*
 * Fires one stored alarm: loads it by the id in the work input, releases it through AlarmModule,
 * saves its next occurrence, then posts a notification.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.util.InjectorUtils
import kotlinx.coroutines.flow.first
import java.util.Objects

class AlarmWorker(private val appContext: Context, private val workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        val module = AlarmModule(appContext)
        val repository = InjectorUtils.provideAlarmRepository(appContext)

        // A missing key reads as 0; a null alarm throws NullPointerException, failing the work.
        val alarm = Objects.requireNonNull<Alarm>(repository.getAlarm(workerParams.inputData.getLong("ALARM_REQUEST_CODE", 0)).first(), "test")
        module.releaseAlarm(alarm)

        // 알람 데이터 업데이트
        repository.updateAlarm(module.nextAlarm(alarm, true))

        // The notification uses the alarm as loaded, not the updated copy.
        module.buildNotification(appContext, alarm)
        return Result.success()
    }
}
