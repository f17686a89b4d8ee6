/*
 * Schedules exact alarms for Alarm items and posts their notification. nextAlarm derives the next
 * fire time from the daily hour and minute, a weekday bitmask and a snooze round. setAlarm then
 * registers a broadcast to AlarmReceiver keyed by the alarm id, and releaseAlarm cancels that
 * broadcast. nextAlarm changes the passed Alarm's tempRepeatCount, the snoozes left in the current
 * round, so that value must carry over between fires.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import com.jalnozo.app.alarm.R
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuModel
import java.util.Calendar

class AlarmModule(private val context: Context) {
    /**
     * When null, scheduling and cancelling silently do nothing.
     */
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

    /**
     * Matches the PendingIntent from setAlarm by its target and the id-based request code; extras
     * are not compared, so the missing id extra does not matter.
     */
    fun releaseAlarm(item: Alarm) {
        val intent = Intent(context, AlarmReceiver::class.java)
        val sender = PendingIntent.getBroadcast(context, item.id.toInt(), intent, PendingIntent.FLAG_IMMUTABLE)
        alarmManager?.cancel(sender)
    }

    /**
     * Milliseconds keep the current clock's value; the receiver check in nextAlarm strips them
     * before comparing.
     */
    private fun initCalendar(hour: Int, minute: Int): Calendar {
        return Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
        }
    }

    /**
     * From M on, an alarm-clock alarm is set whose info intent opens the launcher activity,
     * otherwise an exact RTC wake-up; a repeat call for the same id replaces the alarm already
     * pending.
     */
    private fun setAlarm(id: Long, timeMillisecond: Long) {
        val intent = Intent(context, AlarmReceiver::class.java).also {
            it.putExtra(ALARM_REQUEST_CODE, id)
        }
        val showIntent = PendingIntent.getBroadcast(context, id.toInt(), intent, PendingIntent.FLAG_IMMUTABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val infoIntent = launchIntent?.let {
                PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE)
            }
            alarmManager?.setAlarmClock(
                AlarmManager.AlarmClockInfo(timeMillisecond, infoIntent),
                showIntent
            )
        } else {
            alarmManager?.setExact(
                AlarmManager.RTC_WAKEUP,
                timeMillisecond,
                showIntent
            )
        }
    }

    /**
     * isReceiver true means a fire that advances the snooze round; false means a fresh schedule
     * from the set time.
     */
    fun nextAlarm(item: Alarm, isReceiver: Boolean = false): Alarm {
        val alarm = item
        val currentTime = System.currentTimeMillis()
        val calendar = initCalendar(item.timeHour, item.timeMinute)
        // A snooze that goes off before today's set minute came after midnight: it is timed from the
        // day before, where its round began.
        if (isReceiver && calendar.timeInMillis - calendar.get(Calendar.MILLISECOND) > currentTime) calendar.add(Calendar.DATE, -1)

        if (isReceiver) --alarm.tempRepeatCount
        // With no snooze interval the round ends at this fire.
        if (isReceiver && alarm.repeatTime == 0) alarm.tempRepeatCount = -1
        // Stop without rescheduling when snoozes are exhausted and no weekday repeats.
        if (alarm.tempRepeatCount < 0 && alarm.repeatDay == 0) {
            return alarm
        }

        // Refilled snoozes start a new round; tempRepeatCount equal to repeatCount marks that
        // round start in the receiver branch below.
        if (alarm.tempRepeatCount < 0 && alarm.repeatDay > 0) {
            alarm.tempRepeatCount = alarm.repeatCount
        }

        // Adding bit 7 keeps leading zero days, and dropping it leaves 7 characters indexed like
        // currentDay, 0 for Sunday to 6 for Saturday; repeatDay 34 gives 162, "10100010", then
        // "0100010": Monday and Friday.
        val week = item.repeatDay + 0b10000000
        val binaryString = week.toString(2).drop(1)
        val currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1
        // Doubling the pattern lets the searches run past Saturday into next week; each loop
        // counts days from tomorrow up to and including the first set day.
        val powerDayAlarm = binaryString + binaryString
        val nextDay: Int = if (isReceiver) {
            // At a round start, jump to the next set weekday at the base time; otherwise stay on
            // the same day and let the minute offset place the snooze.
            if (alarm.tempRepeatCount == alarm.repeatCount) {
                var day = 0
                for (i in (currentDay + 1) until powerDayAlarm.count()) {
                    day++
                    if (powerDayAlarm[i].toString() == "1") break
                }
                day
            } else {
                0
            }
        } else {
            // Time still ahead today: a one-off fires today, and a weekday alarm fires today if
            // its bit is set, else on the next set day. Time passed: a one-off moves to tomorrow
            // and a weekday alarm to the next set day, so Wednesday only gives 7, the search from
            // index 4 first hitting index 10.
            if (currentTime < calendar.timeInMillis) {
                if (item.repeatDay == 0) {
                    0
                } else {
                    if (powerDayAlarm[currentDay].toString() == "1") 0 else {
                        var day = 0
                        for (i in (currentDay + 1) until powerDayAlarm.count()) {
                            day++
                            if (powerDayAlarm[i].toString() == "1") break
                        }
                        day
                    }
                }
            } else {
                if (item.repeatDay == 0) {
                    1
                } else {
                    var day = 0
                    for (i in (currentDay + 1) until powerDayAlarm.count()) {
                        day++
                        if (powerDayAlarm[i].toString() == "1") break
                    }
                    day
                }
            }
        }

        val calAdd = calendar.apply {
            add(Calendar.DATE, nextDay)
            if (isReceiver) {
                // With repeatCount 3, tempRepeatCount 3 and repeatTime 5 at 7:00, the 7:00 fire
                // schedules 7:05, then 7:10 and 7:15; at 7:15 the count reaches -1, so a weekday
                // alarm refills and moves to the next set day at 7:00.
                add(Calendar.MINUTE, (alarm.repeatCount - alarm.tempRepeatCount) * alarm.repeatTime)
            }
        }

        setAlarm(alarm.id, calAdd.timeInMillis)

        return alarm
    }

    /**
     * Any exception, for instance from a missing icon or resource, is swallowed and no
     * notification is shown.
     */
    fun buildNotification(context: Context, item: Alarm) {
        try {
            var intent = context.applicationContext.packageManager.getLaunchIntentForPackage(context.applicationContext.packageName)
            intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

            val packageManager = context.applicationContext.packageManager
            val packageName = context.applicationContext.packageName
            val resources = packageManager.getResourcesForApplication(packageName)
            val notRmId = resources.getIdentifier("ic_notification", "drawable", packageName)

            val alarmSound = getSound(context, item.sound)
            val studyItem = MenuModel.STUDY_ITEMS.find { it.value == item.studyType }
            // Puts the bracketed title of the study item whose value equals studyType before the
            // content; with no match or an empty title, only studyContent shows.
            val notificationText = if (!studyItem?.title.isNullOrEmpty()) {
                "[${studyItem?.title}] ${item.studyContent}"
            } else {
                item.studyContent
            }

            val channelId = "${context.applicationContext.packageName}.alarm"
            // A channel's sound is fixed once it is created on Android O and later, so each sound
            // gets its own channel id.
            val soundChannelId = "$channelId.${item.sound}"
            createNotificationChannel(soundChannelId, context, alarmSound)

            val builder =
                NotificationCompat.Builder(context, soundChannelId)
                    .setSmallIcon(notRmId)
                    .setLargeIcon(
                        context.applicationContext.applicationInfo.loadIcon(context.applicationContext.packageManager).toBitmap()
                    )
                    .setContentTitle("학습알람")
                    .setContentIntent(PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_MUTABLE))
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setShowWhen(true)
                    .setContentText(notificationText)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setGroup(channelId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            // Hashing the channel and the alarm id makes each new notification for an alarm
            // replace that alarm's previous one.
            NotificationManagerCompat.from(context).notify("$channelId/${item.id}".hashCode(), builder.build())

        } catch (ignore: Exception) {
        }
    }

    private fun createNotificationChannel(channelId: String, context: Context, alarmSound: Uri?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()

            val descriptionText = "학습알람"

            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, descriptionText, importance).apply {
                description = descriptionText
            }
            channel.setSound(alarmSound, audioAttributes)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        /**
         * Key for the alarm id, used both in the broadcast extra and in the work input data.
         */
        const val ALARM_REQUEST_CODE = "ALARM_REQUEST_CODE"

        fun getSound(context: Context, ringtone: Int): Uri {
            val soundId = when (ringtone) {
                0 -> R.raw.alarm_1_hackers_cm
                1 -> R.raw.alarm_2_score_2sec
                2 -> R.raw.alarm_3_score_origin
                3 -> R.raw.alarm_4_gosi_cm
                4 -> R.raw.alarm_5_toeic
                5 -> R.raw.alarm_6_first
                6 -> R.raw.alarm_7_job
                7 -> R.raw.alarm_8_china
                else -> R.raw.alarm_9_toeic_remix
            }
            return Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.packageName)
                .appendPath(context.resources.getResourceTypeName(soundId))
                .appendPath(
                    String.format("%s:%s",
                        context.resources.getResourcePackageName(soundId),
                        context.resources.getResourceEntryName(soundId)
                    )
                )
                .build()
        }

        /**
         * apply writes the preference asynchronously.
         */
        fun setAlarmPush(context: Context, value: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
                .edit()
                .putBoolean("com.jalnozo.app.alarm.ALARM_PUSH", value)
                .apply()
        }
    }
}
