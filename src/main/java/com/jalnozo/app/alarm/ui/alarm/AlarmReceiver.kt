/*
 * Hands each alarm broadcast to AlarmWorker through WorkManager, passing the alarm id from the
 * intent as input data, so the work runs outside the receiver's short lifetime.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

open class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields 0, which still enqueues work named for id 0.
        val requestCode = intent.getLongExtra(AlarmModule.ALARM_REQUEST_CODE, 0)
        val data: Data = Data.Builder().putLong(AlarmModule.ALARM_REQUEST_CODE, requestCode).build()

        val myWorkRequest = OneTimeWorkRequest.Builder(AlarmWorker::class.java)
            .setInputData(data)
            .build()

        // REPLACE under a per-alarm name: a new fire replaces only pending work from the same alarm.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("HackersAlarm_$requestCode", ExistingWorkPolicy.REPLACE, myWorkRequest)
   }
}
