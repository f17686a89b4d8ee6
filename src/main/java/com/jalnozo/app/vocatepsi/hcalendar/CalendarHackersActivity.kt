/*
 * Shows a month grid in which the user picks a study-period start day and end day, stores them in
 * Pref and starts or stops an alarm through CalendarViewModel. onCreate builds the view model
 * first, because setupView, the listeners and the lazily created adapter all read it.
 * mThisMonthCalendar always points at day 1 of the shown month and is shared by the arrow buttons,
 * the reset observer and getCalendar. getCalendar rebuilds the 42-cell list that the adapter
 * shows. Taps on days come back through viewModel.selectDay and fill startDay first, then lastDay;
 * Save writes both to Pref.
 */
package com.jalnozo.app.vocatepsi.hcalendar

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.jalnozo.app.vocatepsi.R
import com.jalnozo.app.vocatepsi.databinding.ActivityCalendarBinding
import com.jalnozo.app.vocatepsi.hcalendar.adapter.CalendarAdapter
import com.jalnozo.app.vocatepsi.hcalendar.base.BaseBindingAct
import com.jalnozo.app.vocatepsi.hcalendar.base.InjectorUtils
import com.jalnozo.app.vocatepsi.hcalendar.dialog.BottomSheetAlarmDialog
import com.jalnozo.app.vocatepsi.hcalendar.model.CalendarDayInfo
import com.jalnozo.app.vocatepsi.hcalendar.models.CalendarViewModel
import com.jalnozo.app.vocatepsi.hcalendar.pref.Pref
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Screen-level holder of the shown month, the day-cell list and the alarm bottom sheet.
 */
class CalendarHackersActivity : BaseBindingAct<ActivityCalendarBinding>() {

    /**
     * Kept so that onPause can dismiss the sheet that is open.
     */
    private var bottomMenuDialog: BottomSheetAlarmDialog? = null
    /**
     * Always set to day 1 of a month, so that DAY_OF_WEEK gives the weekday of the month's first
     * day and month arithmetic never clamps the day.
     */
    private lateinit var mThisMonthCalendar: Calendar
    private lateinit var viewModel: CalendarViewModel
    val TAG = CalendarHackersActivity::class.java.simpleName

    companion object {
        var APPCODE: String = ""
        const val APP_CODE_KEY: String = "app_code_key"
        const val APP_COLOR_START: String = "app_color_start"
        const val APP_COLOR_END: String = "app_color_end"
        const val SUNDAY = 1
        /**
         * Gradient colours and the status bar colour are parsed with Color.parseColor in
         * setupView, which throws IllegalArgumentException on a malformed string.
         */
        var APP_START: String = "#e97209"
        var APP_END: String = "#f6ce4a"
        var STATUS_COLOR: String = "#000000"
    }

    override fun getLayoutId(): Int = R.layout.activity_calendar
    /**
     * One list is reused for every month: getCalendar clears it and refills it before handing it
     * to the adapter.
     */
    private val mDayList: ArrayList<CalendarDayInfo> by lazy { ArrayList<CalendarDayInfo>() };
    /**
     * Lazy, because CalendarAdapter needs viewModel, which only exists once onCreate has run.
     */
    private val calendarAdapter: CalendarAdapter by lazy { CalendarAdapter(viewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Must run before setupView and the listeners, since both read viewModel.
        viewModel = ViewModelProvider(this, InjectorUtils.provideCalendarViewModel(this.application) as ViewModelProvider.Factory)
                .get(CalendarViewModel::class.java)
        viewDataBinding.calendarVm = viewModel
        val bundle = Bundle()
        bundle.putString("page", "학습플랜설정")
        // Order matters: setupView sets alarmSwitch.isChecked before setupListener attaches its
        // change listener, so restoring the saved state does not write back to Pref or call
        // requestCheckYn.
        setupView()
        setupListener()
        subscibeUi()
    }

    private fun setupView() {
        //Window flag 설정 후 상태바 색상 지정
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor(STATUS_COLOR)
        }

        val gd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                        // 시작 색상
                        Color.parseColor(APP_START),
                        // 끝 색상
                        Color.parseColor(APP_END)
                )
        )

        // radius
        gd.cornerRadius = 20f

        // Applies the rounded top-to-bottom gradient to the calendar container.
        val calendarView = findViewById<View>(R.id.calendar)!!
        calendarView.background = gd

        // Restores any saved period, so that days already chosen show up in the grid.
        viewModel.startDay.value = Pref.getCalStartDay()
        viewModel.lastDay.value = Pref.getCalLastDay()
        viewDataBinding.alarmSwitch.isChecked = Pref.getCheck()

        mThisMonthCalendar = Calendar.getInstance()
        // Starts on day 1 of the current month.
        mThisMonthCalendar.set(Calendar.DATE, 1)

        //알람 off
        if (Pref.getDay() > 0) {
            // A stored day value above 0 is cleared and the alarm is stopped each time this screen
            // opens.
            Pref.setDay(0)
            viewModel.stopAlarm()
        }

        updateTime()
        getCalendar(mThisMonthCalendar)
    }


    private fun setupListener() {
        viewDataBinding.backBtn.setOnClickListener { onBackPressed() }

        // The previous arrow hides itself once viewModel.isThisMonth reports true for the new
        // month, and it re-shows the next arrow.
        viewDataBinding.gvCalendarActivityBLast.setOnClickListener {
            viewDataBinding.gvCalendarActivityBNext.visibility = View.VISIBLE
            mThisMonthCalendar = viewModel.getLastMonth(mThisMonthCalendar)
            if (viewModel.isThisMonth(mThisMonthCalendar)) viewDataBinding.gvCalendarActivityBLast.visibility = View.GONE
            else viewDataBinding.gvCalendarActivityBLast.visibility = View.VISIBLE
            getCalendar(mThisMonthCalendar)
        }

        viewDataBinding.gvCalendarActivityBNext.setOnClickListener {
            viewDataBinding.gvCalendarActivityBLast.visibility = View.VISIBLE
            mThisMonthCalendar = viewModel.getNextMonth(mThisMonthCalendar)
            // The next arrow hides itself once viewModel.isAfter1Year reports true, which limits
            // how far forward the user can page.
            if (viewModel.isAfter1Year(mThisMonthCalendar)) viewDataBinding.gvCalendarActivityBNext.visibility = View.GONE
            else viewDataBinding.gvCalendarActivityBNext.visibility = View.VISIBLE
            getCalendar(mThisMonthCalendar)

        }

        viewDataBinding.LLCALENDARALARM.setOnClickListener {
            showAlarmDialog()
        }

        // Persists the switch state on every toggle and then lets the view model act on it.
        viewDataBinding.alarmSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Pref.setCheck(viewDataBinding.alarmSwitch.isChecked)
            viewModel.requestCheckYn()
        }

        viewDataBinding.tvReset.setOnClickListener {
            viewModel.createConfirmDialog(this, resources.getString(R.string.valid_title), resources.getString(R.string.reset_date))
        }
    }


    private fun subscibeUi() {

        viewModel.reset.observe(this, Observer {
            viewDataBinding.gvCalendarActivityBLast.visibility = View.GONE
            mThisMonthCalendar = Calendar.getInstance()
            mThisMonthCalendar.set(Calendar.DATE, 1)
            getCalendar(mThisMonthCalendar)
        })

        // The confirm dialog is identified by its message text: only the reset_date message
        // triggers viewModel.reset and brings back the next arrow.
        viewModel.positiveEvent.observe(this, Observer { string ->
            if (string == resources.getString(R.string.reset_date)) {
                viewModel.reset()
                viewDataBinding.gvCalendarActivityBNext.visibility = View.VISIBLE
            }
        })

        viewModel.negativeEvent.observe(this, Observer {
        })



        // Handles a tapped day; time is that cell's epoch millis.
        viewModel.selectDay.observe(this, Observer { time ->
            var validMsg: String = ""
            val selectDay = Calendar.getInstance()
            selectDay.timeInMillis = time
            // Both dates are cut to midnight, so that a tap on today is not counted as a past
            // date.
            selectDay.set(selectDay.get(Calendar.YEAR), selectDay.get(Calendar.MONTH), selectDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            val today = Calendar.getInstance()
            today.clear()
            today.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0, 0, 0)

            if (today.compareTo(selectDay) > 0) validMsg =
                    resources.getString(R.string.previous_date)
            else if ((viewModel.startDay.value ?: 0) > 0 && (viewModel.startDay.value ?: 0) > time ) validMsg =
                    resources.getString(R.string.before_start_date)

            // A period already saved in Pref blocks new picks and offers a reset instead; only
            // otherwise is a validation message shown or the tap accepted.
            if (Pref.getCalStartDay() > 0 && Pref.getCalLastDay() > 0) {
                viewModel.createConfirmDialog(this, resources.getString(R.string.valid_title), resources.getString(R.string.reset_date))
                return@Observer
            } else if (validMsg.length > 0) {
                viewModel.createConfirmDialog(this, resources.getString(R.string.daysel_title), validMsg, "확인", null)
                return@Observer
            } else {
                // The first accepted tap fills startDay; once startDay is non-zero, each later tap
                // replaces lastDay.
                if (viewModel.startDay.value != 0L) viewModel.lastDay.value = time
                else viewModel.startDay.value = time
            }
            // Redraws the cells so that the chosen range is shown.
            calendarAdapter.notifyDataSetChanged()
        })


        viewDataBinding.btnSave.setOnClickListener {
            // Saving needs both ends to be non-zero; otherwise a toast asks the user to set the
            // period.
            if ((viewModel.startDay.value ?: 0) != 0L && ((viewModel.lastDay.value ?: 0) != 0L)) {

                val title = resources.getString(R.string.save_plan_title)
                val content = resources.getString(R.string.save_plan_msg)

                val contentFormat = String.format(
                        content,
                        SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format((viewModel.startDay.value)),
                        SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format((viewModel.lastDay.value))
                )
                // The dialog only informs: the values are persisted and the alarm started right
                // after it is shown, without waiting for the user.
                viewModel.createConfirmDialog(this, title, contentFormat, "확인", null)

                Pref.setCheck(viewDataBinding.alarmSwitch.isChecked)
                Pref.setCalStartDay(viewModel.startDay.value ?: 0)
                Pref.setCalLastDay(viewModel.lastDay.value ?: 0)

                viewModel.startAlarm()
            } else Toast.makeText(this, "학습기간을 설정해주세요.", Toast.LENGTH_SHORT).show()

        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissed on pause so that the sheet is not left attached when the activity goes to the
        // background.
        if (bottomMenuDialog != null) bottomMenuDialog!!.dismiss()
    }

    private fun showAlarmDialog() {
        bottomMenuDialog = BottomSheetAlarmDialog.newInstance()
        // Confirming in the sheet refreshes the time label from Pref.
        bottomMenuDialog?.dialogClicks = object : BottomSheetAlarmDialog.Clicks {
            override fun confirmClick() {
                updateTime()
            }
        }
        bottomMenuDialog?.show(supportFragmentManager, "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // Every menu item is reported as handled; only home closes the screen.
        return true
    }


    /**
     * Turns the stored 24-hour time into a morning/afternoon label with a 12-hour clock; for
     * example, hour 13 and minute 5 give the afternoon label with "01:05", and hour 0 gives the
     * morning label with "00:05".
     */
    private fun updateTime() {
        val ampm: String
        var hour = 0
        if (Pref.getHour() < 12) {
            hour = Pref.getHour()
            ampm = "오전"
        } else {
            hour = Pref.getHour() - 12
            ampm = "오후"
        }
        val min = String.format("%02d:%02d", hour, Pref.getMinute())
        val time = "$ampm $min"
        viewModel.currentTime.value = time
    }

    /**
     * Builds exactly 42 cells (6 weeks × 7): the trailing days of the previous month, every day of
     * this month, then leading days of the next month.
     */
    private fun getCalendar(calendar: Calendar) {
        mDayList.clear()
        // 달력 제목 (year/month are bound in activity_calendar)
        viewModel.year.value = "${calendar.get(Calendar.YEAR)}년"
        viewModel.month.value = "${calendar.get(Calendar.MONTH) + 1}월"

        // 이번달 1일의 요일
        var dayOfMonth = calendar.get(Calendar.DAY_OF_WEEK)
        val lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Steps back one month only to read its length, then returns; because the date is 1, the
        // round trip lands on the same day.
        calendar.add(Calendar.MONTH, -1)
        // 저번달의 마지막 날짜 구하기
        val lastMonthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // 다시 이번 달로 바꾸기
        calendar.add(Calendar.MONTH, 1)
        // 이번 달 1일 이전의 간격
        if (dayOfMonth == SUNDAY) dayOfMonth += 7
        // A Sunday start is bumped to 8, so gap is 7 and a full week of the previous month is
        // always shown; a Wednesday start (4) gives a gap of 3.
        val gap = dayOfMonth - 1
        for (i: Int in 0 until gap) {
            // Counts up to the previous month's last day; for a 30-day month and a gap of 3, this
            // gives 28, 29, 30.
            val day: Int = lastMonthDay - (gap - 1) + i
            val textStr: String = day.toString() + ""
            val calendarDayInfo = CalendarDayInfo()
            calendarDayInfo.day = textStr
            calendarDayInfo.inMonth = false
            var newYear: String = "${mThisMonthCalendar.get(Calendar.YEAR)}"
            // MONTH is 0-based, so the raw value is already the previous month as 1-based; 0 means
            // December of the year before.
            var newMonth: String = "${mThisMonthCalendar.get(Calendar.MONTH)}"
            if (newMonth == "0") {
                newYear = "${newYear.toInt() - 1}"
                newMonth = "12"
            } else if (newMonth == "13") {
                newYear = "${newYear.toInt() + 1}"
                newMonth = "1"
            }
            val date = "${newYear}-${newMonth}-${day}"
            calendarDayInfo.time = viewModel.getDateToTime(date)
            mDayList.add(calendarDayInfo)
        }

        // 1일부터 말일까지 표시
        if (1 <= lastDayOfMonth) {
            for (i: Int in 1..lastDayOfMonth) {
                val calendarDayInfo = CalendarDayInfo()
                calendarDayInfo.day = i.toString()
                calendarDayInfo.inMonth = true
                var newYear: String = "${mThisMonthCalendar.get(Calendar.YEAR)}"
                // The 1-based current month, so neither wrap branch can match here.
                var newMonth: String = "${mThisMonthCalendar.get(Calendar.MONTH) + 1}"
                if (newMonth == "0") {
                    newYear = "${newYear.toInt() - 1}"
                    newMonth = "12"
                } else if (newMonth == "13") {
                    newYear = "${newYear.toInt() + 1}"
                    newMonth = "1"
                }
                val date = "${newYear}-${newMonth}-${i}"
                calendarDayInfo.time = viewModel.getDateToTime(date)
                mDayList.add(calendarDayInfo)
            }
        }
        // 6주(42칸)를 채울 다음 달 날짜 수
        val endGap = 6 * 7 - (lastDayOfMonth + dayOfMonth - 1)
        for (j: Int in 1..endGap) {
            val textStr: String = j.toString() + ""
            val calendarDayInfo = CalendarDayInfo()
            calendarDayInfo.day = textStr
            calendarDayInfo.inMonth = false
            var newYear: String = "${mThisMonthCalendar.get(Calendar.YEAR)}"
            // 0-based month + 2 is the next month as 1-based; 13 wraps to January of the next
            // year.
            var newMonth: String = "${mThisMonthCalendar.get(Calendar.MONTH) + 2}"

            if (newMonth == "0") {
                newYear = "${newYear.toInt() - 1}"
                newMonth = "12"
            } else if (newMonth == "13") {
                newYear = "${newYear.toInt() + 1}"
                newMonth = "1"
            }
            val date = "${newYear}-${newMonth}-${j}"
            calendarDayInfo.time = viewModel.getDateToTime(date)

            mDayList.add(calendarDayInfo)
        }

        with(viewDataBinding.calendarRecycler) {
            // setHasStableIds is only called while the adapter has no observers, because
            // RecyclerView throws if it is changed after the adapter has been attached.
            if (!calendarAdapter.hasObservers()) {
                calendarAdapter.setHasStableIds(true)
            }
            adapter = calendarAdapter
            // Seven columns, one per weekday; a new layout manager is set on every rebuild.
            layoutManager = GridLayoutManager(context, 7)
        }
        calendarAdapter.setData(mDayList)
    }
}
