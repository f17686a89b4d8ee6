/*
 * Handles the calendar alarm broadcast. After Pref.init, it first schedules the next day's alarm
 * while the stored last day is still ahead, then decides whether to notify. A notification is
 * posted only when the top task belongs to another package, the check setting is on, and the
 * current time is before the minute after the set time. On API 26 and later it creates a
 * notification channel whose ID stands for the sound and vibration settings. Earlier versions
 * apply sound and vibration directly on the builder.
 */
package com.jalnozo.app.vocatepsi.hcalendar.receiver

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.jalnozo.app.vocatepsi.MainMenuActivity
import com.jalnozo.app.vocatepsi.R
import com.jalnozo.app.vocatepsi.hcalendar.pref.Pref
import com.jalnozo.app.vocatepsi.hcalendar.util.CalendarDate
import java.util.Calendar
import java.util.Date

/**
 * 알람
 *
 */
class CalendarAlarmReceiver : BroadcastReceiver() {

    companion object {
        //NORMAL -> ChID1, VIBRATION ON -> ChID2,
        //SOUND/VIBRATION ON -> ChID3, SOUND/VIBRATION OFF -> CHID4
        const val NAPNOTI = 1
        const val SOUND_ON_CHID = "1" // 前 -> 有, 後 -> 無
        const val VIB_ON_CHID = "2" // 前 -> 無, 後 -> 有
        const val SOUND_VIB_ON_CHID = "3" // 前 -> 有, 後 -> 有
        const val SOUND_VIB_OFF_CHID = "4" // 前 -> 無, 後 -> 無
    }

    /**
     * channel and channelId are always set before use, because the four if-else branches in
     * onReceive cover every combination of the sound and vib flags.
     */
    lateinit var channel: NotificationChannel
    lateinit var channelId: String
    lateinit var builder: NotificationCompat.Builder
    lateinit var mContext: Context

    /**
     * Android vibration pattern: alternating off and on durations in milliseconds, starting with a
     * 200 ms delay before the first vibration.
     */
    private val vibrate = longArrayOf(200, 200, 500, 300, 200)//진동 세기

    override fun onReceive(context: Context?, intent: Intent?) {
        if(context != null) {
            // Pref is initialised here because the receiver can run in a process where no activity
            // has started.
            Pref.init(context)

            //알림음, 알림진동 정보 받기
            val sound = Pref.getSound()
            val vib = Pref.getVib()

            //알림 재설정
            setupAlarm(context)
            //화면이 실행되고있지 않을때 체크 알람 설정이되고, 알람 기기 설정 / 시간)분 설정된 후 알람 발송
            if ((isRunningProcess(context) != context.packageName) && Pref.getCheck() && checkTimeAlarm() > 0) {
                val title = context.resources.getString(R.string.app_name)
                val message = context.resources.getString(R.string.notification_message)

                //알림을 선택하면 메인 메뉴 화면으로 이동
                val pendingIntent = PendingIntent.getActivity(context, 111, Intent(context, MainMenuActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                //알림 서비스
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // A channel's sound and vibration cannot be changed after it is created, so each
                // sound/vibration combination gets its own channel ID.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //API 26(오레오)이후

                    if (sound && vib) {
                        channelId = SOUND_VIB_ON_CHID
                        channel = NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT)
                        channel.vibrationPattern = vibrate
                    } else if (!sound && !vib) {
                        channelId = SOUND_VIB_OFF_CHID
                        // IMPORTANCE_LOW together with a null sound keeps this channel silent.
                        channel = NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_LOW)
                        channel.setSound(null, null)
                    } else if (sound && !vib) {
                        channelId = SOUND_ON_CHID
                        channel = NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT)
                    } else if (!sound && vib) {
                        channelId = VIB_ON_CHID
                        channel = NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT)
                        channel.setSound(null, null)
                        channel.vibrationPattern = vibrate
                    }
                    channel.description = "setDescription"
                    channel.enableLights(true)
                    channel.lightColor = Color.RED

                    val builder = NotificationCompat.Builder(context.applicationContext, channelId)
                            .setSmallIcon(R.drawable.icon_noti)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                    // The channel is created before notify. Creating an ID that already exists
                    // does not change its sound or vibration.
                    notificationManager.createNotificationChannel(channel)
                    notificationManager.notify(NAPNOTI, builder.build())
                } else {

                    //알림음
                    val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                    // Before API 26 there are no channels, so sound and vibration go on the
                    // builder itself. Sound uses the default notification ringtone.
                    if (sound && vib) {
                        channelId = SOUND_VIB_ON_CHID
                        builder = NotificationCompat.Builder(context, channelId)
                        builder.setSound(soundUri)
                        builder.setVibrate(vibrate)
                    } else if (!sound && !vib) {
                        channelId = SOUND_VIB_OFF_CHID
                        builder = NotificationCompat.Builder(context, channelId)
                    } else if (sound && !vib) {
                        channelId = SOUND_ON_CHID
                        builder = NotificationCompat.Builder(context, channelId)
                        builder.setSound(soundUri)
                    } else if (!sound && vib) {
                        channelId = VIB_ON_CHID
                        builder = NotificationCompat.Builder(context, channelId)
                        builder.setVibrate(vibrate)
                    }
                    builder.setContentTitle(title)
                    builder.setContentText(message)
                    builder.setSmallIcon(R.drawable.icon_noti)
                    builder.setAutoCancel(true)
                    builder.setContentIntent(pendingIntent)
                    builder.build()

                    val notificationManagerCompat = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // NAPNOTI is a fixed notification ID, so each new alarm replaces the previous
                    // notification instead of stacking.
                    notificationManagerCompat.notify(NAPNOTI, builder.build())
                }
            }
        }
    }

    /**
     * 화면이 켜져있는지 확인하기 위해 최상위 작업의 패키지명을 돌려줌
     */
    private fun isRunningProcess(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first task returned is read. onReceive compares its top activity's package with
        // the app's own name. With no tasks the method returns "", which never matches a package
        // name.
        val iterator = am.getRunningTasks(1024).iterator()
        return if (iterator.hasNext()) {
            iterator.next().topActivity?.packageName
        } else {
            ""
        }
    }

    /**
     * 알람 작동시간 체크
     */
    private fun checkTimeAlarm(): Long {
        val calendarDate=CalendarDate()

        val gregorianCalendarMillis = System.currentTimeMillis()
        val setTimeHour = Pref.getHour()
        val setTimeMinute = Pref.getMinute()

        val currentTime = System.currentTimeMillis()

        // Upper edge of the window: today at the Pref hour and minute plus one, with second 0.
        // Calendar rolls minute 60 into the next hour, so a 10:59 setting gives 11:00.
        val endTimeRange = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, setTimeHour)
            set(Calendar.MINUTE, setTimeMinute + 1)
            set(Calendar.SECOND, 0)
        }.timeInMillis

        // Date.compareTo gives 1 while now is before that edge, 0 at it, and -1 after it.
        // onReceive only acts on a positive result.
        val compare = Date(endTimeRange).compareTo(Date(currentTime))
        calendarDate.get_TimeToDate(gregorianCalendarMillis)
        return compare.toLong()
    }


    /**
     * 종료일 전이면 다음 날 설정된 시간으로 알람 재설정
     */
    private fun setupAlarm(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, CalendarAlarmReceiver::class.java)

        // The stored last day in millis. After reset stores 0, this lands at the epoch, so no
        // further alarm is scheduled.
        val endDate = Calendar.getInstance().apply {timeInMillis = Pref.getCalLastDay()}
        val nowDate = Calendar.getInstance().apply {
            clear()
            set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        }

        // Strictly greater. With the last day stored as local midnight, the alarm on the day
        // before schedules one for the last day, and the alarm on the last day schedules none.
        if(endDate.timeInMillis > nowDate.timeInMillis) {
            nowDate.add(Calendar.DATE, 1)
            nowDate[Calendar.HOUR_OF_DAY] = Pref.getHour()
            nowDate[Calendar.MINUTE] = Pref.getMinute()

            // Uses the same request code 0 and FLAG_UPDATE_CURRENT as startAlarm, so this replaces
            // the pending alarm instead of duplicating it. stopAlarm's loop also cancels it.
            val displayIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nowDate.timeInMillis, displayIntent)
            } else {
                am.set(AlarmManager.RTC_WAKEUP, nowDate.timeInMillis, displayIntent)
            }
        }
    }
}
