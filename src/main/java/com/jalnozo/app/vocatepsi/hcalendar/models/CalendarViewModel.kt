/*
 * Holds the calendar screen's state as LiveData, including the selected year, month and day and a
 * start and last day kept as epoch millis, where 0 means no date has been chosen. The month
 * helpers change the Calendar they are given and return that same object. reset clears both days
 * in memory and in Pref, then fires a one-shot event. startAlarm schedules one exact alarm for
 * CalendarAlarmReceiver, which schedules the next one itself, and stopAlarm cancels matching
 * PendingIntents. requestCheckYn reports the alarm on/off setting to the server on an IO thread
 * and handles the reply on the main thread.
 */
package com.jalnozo.app.vocatepsi.hcalendar.models

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalnozo.app.vocatepsi.R
import com.jalnozo.app.vocatepsi.hcalendar.pref.Pref
import com.jalnozo.app.vocatepsi.hcalendar.receiver.CalendarAlarmReceiver
import com.jalnozo.app.vocatepsi.hcalendar.util.DisposableViewModel
import com.jalnozo.app.vocatepsi.hcalendar.util.NetworkUtil
import com.jalnozo.app.vocatepsi.hcalendar.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * 달력화면에서 필요한 데이터 처리를 담당
 *
 * @property networkUtil 네트워크 모듈을 사용하기 위한 객체
 */
class CalendarViewModel(private val networkUtil: NetworkUtil, private var mContext: Application) : DisposableViewModel(mContext) {

    val url = MutableLiveData<String>()  //스케쥴 url
    val currentTime = MutableLiveData<String>() //현재시간
    val year = MutableLiveData<String>()    //선택된 년
    val month = MutableLiveData<String>()   //선택된 월
    val selectDay = SingleLiveEvent<Long>() //선택된 날
    val reset = SingleLiveEvent<Any?>()  //초기화 이벤트 (call() delivers null)
    /**
     * Epoch millis. 0 is the "nothing chosen" value that reset writes and that startDayText shows
     * as the select_date string.
     */
    val startDay = MutableLiveData<Long>()  //시작일
    val lastDay = MutableLiveData<Long>()   //종료일

    /**
     * 시작일
     */
    val startDayText: LiveData<String> = startDay.map {
        // Formats the millis as a Korean year-month-day label. Exactly 0 falls to the else branch,
        // so a cleared day shows the select_date resource instead of a date.
        when {
            it == null || it != 0L -> SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(it).toString()
            else -> mContext.resources.getString(R.string.select_date)
        }
    }

    /**
     * 끝나는날
     */
    val lastDayText: LiveData<String> = lastDay.map {
        when {
            it == null || it != 0L -> SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(it).toString()
            else -> mContext.resources.getString(R.string.select_date)
        }
    }

    /**
     * string을 TimeInMillis 값으로 바꿔줌
     *
     * @param strDate string date
     * @return long
     */
    fun getDateToTime(strDate: String): Long{
        // Parsed in the device's default locale and time zone, so the result is local midnight of
        // that day. Text that does not parse, such as "abc", throws and yields 0.
        var format = SimpleDateFormat("yyyy-MM-dd")
        var date: Date?
        try {
            date = format.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            // 0 is also the "no date" value, so a bad string appears as unselected in startDayText
            // and lastDayText.
            return 0L
        }
        return date?.time ?: 0L
    }

    /**
     * 선택된 날을 이벤트로 전달
     *
     * @param day
     */
    fun onSelectDay(day: Long) {
        selectDay.value = day
    }

    /**
     * 해당 날짜가 이번달인지 확인
     *
     * @param calendar
     * @return
     */
    fun isThisMonth(calendar: Calendar): Boolean {
        val cal = Calendar.getInstance()
        cal[Calendar.DATE] = 1
        // Only month and year are compared with the current date, so any day inside the current
        // month counts.
        return cal[Calendar.MONTH] == calendar[Calendar.MONTH] && cal[Calendar.YEAR] == calendar[Calendar.YEAR]
    }

    /**
     * 1년이 넘었는지 확인
     *
     * @param calendar
     * @return
     */
    fun isAfter1Year(calendar: Calendar): Boolean {
        val cal = Calendar.getInstance()
        cal[Calendar.DATE] = -1
        // abs makes the check symmetric, so a calendar 365 days before or after both pass. toDays
        // truncates, so 364 days and 23 hours still counts as 364.
        val diffTime = abs(cal.timeInMillis - calendar.timeInMillis)
        val diffDays = TimeUnit.MILLISECONDS.toDays(diffTime)
        return diffDays >= 365
    }

    /**
     * 이전달 달력으로 돌려줌
     *
     * @param calendar
     * @return
     */
    fun getLastMonth(calendar: Calendar): Calendar {
        // Moving to day 1 first stops Calendar.add from clamping: a calendar on the 31st of March
        // becomes February 1, not the last day of February. The passed calendar is changed and
        // returned.
        calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH]] = 1
        calendar.add(Calendar.MONTH, -1)
        return calendar
    }

    /**
     * 다음달 달력으로 돌려줌
     *
     * @param calendar
     * @return
     */
    fun getNextMonth(calendar: Calendar): Calendar {
        calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH]] = 1
        // Calendar.add carries into the year, so a December calendar becomes January 1 of the
        // following year.
        calendar.add(Calendar.MONTH, 1)
        return calendar
    }

    /**
     *  모든 데이터 초기화
     */
    fun reset() {
        // Values are cleared before reset.call(), so observers reacting to the event already read
        // 0 from startDay, lastDay and Pref.
        startDay.value = 0L
        lastDay.value = 0L
        Pref.setCalStartDay(0)
        Pref.setCalLastDay(0)
        reset.call()
    }

    /**
     *  Alarm 설정
     */
    fun startAlarm() {
        val am = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(mContext, CalendarAlarmReceiver::class.java)

        val today = Calendar.getInstance()
        // clear() zeroes the milliseconds, which the six-argument set below does not touch, so the
        // trigger lands exactly on the minute.
        today.clear()
        today.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0, 0, 0)

        // If the stored start day is later than today's midnight, the first alarm moves to that
        // day. For example, today the 5th and start the 8th gives a first trigger on the 8th at
        // the Pref hour and minute.
        if (today.timeInMillis <= Pref.getCalStartDay())
            today.timeInMillis = Pref.getCalStartDay()

        today[Calendar.HOUR_OF_DAY] = Pref.getHour()
        today[Calendar.MINUTE] = Pref.getMinute()

        // Request code 0 with FLAG_UPDATE_CURRENT is shared with CalendarAlarmReceiver.setupAlarm,
        // so each scheduling replaces the pending alarm instead of adding another.
        val displayIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, today.timeInMillis, displayIntent)
        } else {
            am.set(AlarmManager.RTC_WAKEUP, today.timeInMillis, displayIntent)
        }
    }

    /**
     * Alarm 중지
     */
    fun stopAlarm() {
        val am = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancels receiver PendingIntents for request codes 0 through 39. This covers code 0,
        // which startAlarm and setupAlarm use.
        for (i in 0..39) {
            val intent = Intent(mContext, CalendarAlarmReceiver::class.java)
            val pi = PendingIntent.getBroadcast(mContext, i, intent, PendingIntent.FLAG_IMMUTABLE)
            am.cancel(pi)
        }
    }

    /**
     * 알람 유무를 서버로 전송
     */
    fun requestCheckYn(){
        // Sends "Y" or "N" based on Pref.getCheck. The call runs on the IO scheduler, its
        // callbacks run on the main thread, and the subscription is registered through
        // addDisposable.
        addDisposable(networkUtil.retrofit.pushAlarmCheck(if(Pref.getCheck()) "Y" else "N" , "h_toeic")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val result = it.string() ?: ""
                    // An empty body counts as success and marks the alarm setting as saved. Any
                    // non-empty body is posted to _error as the error text and logged.
                    if(result.isEmpty()){
                        Pref.setIsAlarmFirstSave(true)
                    } else {
                        _error.postValue(result)
                        FirebaseCrashlytics.getInstance().log("requestCheckYn fail() = ${it}")
                    }
                },{
                    _error.postValue(it.message.toString())
                    FirebaseCrashlytics.getInstance().log("requestCheckYn() = ${it}")
                    FirebaseCrashlytics.getInstance().recordException(it)
                }))
    }

    /**
     * 달력뷰모델을 생성해주는 factory
     *
     * @property networkUtil
     */
    class Factory(val networkUtil: NetworkUtil, val context: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a CalendarViewModel whatever modelClass is requested, so the cast is
            // unchecked.
            return CalendarViewModel(networkUtil, context) as T
        }
    }
}
