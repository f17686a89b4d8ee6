/*
 * Drives the study-plan calendar screen, started straight from its activity name, against a stub
 * server that is started before each test and stopped after it. The first test covers month
 * paging, picking a start and an end day by tapping grid cells, and setting the daily time. It
 * then toggles the alarm switch, checked against the alarm calls the server recorded, saves the
 * plan, and moves the phone's clock to fire the notification. The second test covers each refused
 * date and the reset that a saved plan offers. day() works out all expected dates in local time.
 */
package com.jalnozo.app.vocatepsi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.recyclerview.widget.RecyclerView;
import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.hcalendar.adapter.CalendarAdapter;
import com.jalnozo.app.vocatepsi.hcalendar.pref.Pref;
import com.jalnozo.stubs.StubServer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the study-plan calendar (hcalendar/CalendarHackersActivity), started by its manifest entry, and its date checks. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {
    private static final String PROMPT = "날짜를 선택하세요";
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the default zone at the time the test instance is made; stop() puts it back, so a
     * zone change made during a test does not reach the next one.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
        TimeZone.setDefault(zone);
    }

    /** Local midnight addDays from today, at hour:minute. */
    private static long day(int addDays, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        // set() keeps the current milliseconds, so they must be cleared here: tapDay compares
        // exact millisecond values.
        c.set(Calendar.MILLISECOND, 0);
        // add() on DATE rolls over month and year ends, so day(3, 0, 0) on 30 January gives
        // midnight on 2 February.
        c.add(Calendar.DATE, addDays);
        return c.getTimeInMillis();
    }

    private Phone open() {
        return new Phone().start("com.jalnozo.app.vocatepsi.hcalendar.CalendarHackersActivity");
    }

    /** Taps the grid's cell of the day addDays from today (a day number alone can stand twice in the grid). */
    private Phone tapDay(Phone phone, int addDays) {
        RecyclerView grid = (RecyclerView) phone.find("calendar_recycler");
        CalendarAdapter adapter = (CalendarAdapter) grid.getAdapter();
        int cell = -1;
        // The match is on the cell's full local-midnight time, not on its day number. A "5" that
        // belongs to the next month's trailing week therefore never matches the current month's
        // 5th.
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getDatas().get(i).getTime() == day(addDays, 0, 0)) cell = i;
        grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
        return phone.settle(300);
    }

    private String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void planSwitchSaveAndDailyNotification() throws Exception {
        Phone phone = open();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "년", text(phone, "gv_tv_title_year"));
        assertEquals((now.get(Calendar.MONTH) + 1) + "월", text(phone, "gv_tv_title_month"));
        // The grid has 42 cells, six weeks of seven days, whatever the month's length.
        assertEquals(42, ((RecyclerView) phone.find("calendar_recycler")).getAdapter().getItemCount());
        phone.tap("gv_calendar_activity_b_next");
        // The next month's number wraps past December: when MONTH is 11, (11 + 1) % 12 + 1 gives
        // 1, so the label is "1월".
        assertEquals((now.get(Calendar.MONTH) + 1) % 12 + 1 + "월", text(phone, "gv_tv_title_month"));
        phone.tap("gv_calendar_activity_b_last");
        assertEquals((now.get(Calendar.MONTH) + 1) + "월", text(phone, "gv_tv_title_month"));

        tapDay(phone, 0);
        tapDay(phone, 3);
        assertTrue(phone.texts().containsAll(List.of(DATE.format(day(0, 0, 0)), DATE.format(day(3, 0, 0)))));

        // the daily time (23:59: still ahead today whenever the test runs)
        phone.tap("LL_CALENDAR_ALARM");
        TimePicker picker = (TimePicker) phone.find("time_picker");
        picker.setHour(23);
        picker.setMinute(59);
        phone.tap("confirm");
        // The screen shows the chosen 23:59 in twelve-hour form with the afternoon marker.
        assertEquals("오후 11:59", text(phone, "TEXT_CALENDAR_CURRENT_TIME"));

        // the switch, off and on again, reaches the server; its empty answer is the success
        phone.tap("alarm_switch").settle(1000).tap("alarm_switch").settle(1000);
        // The server must record the switch's calls in the order they were made: first off ("N"),
        // then on ("Y").
        assertEquals(List.of(Map.of("checkYn", "N", "appCode", "h_toeic"), Map.of("checkYn", "Y", "appCode", "h_toeic")), server.alarmChecks());
        assertTrue(Pref.INSTANCE.getIsAlarmFirstSave());

        phone.tap("btn_save");
        assertTrue(phone.texts().contains(DATE.format(day(0, 0, 0)) + "부터 " + DATE.format(day(3, 0, 0)) + "까지 학습 계획이 저장되었습니다."));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // After saving, the next scheduled alarm is today's chosen time, which is still ahead
        // because it is 23:59.
        assertEquals(day(0, 23, 59), alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // the phone's clock reaches it: the daily notification, and the next day's alarm
        phone.clock(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(day(0, 23, 59)));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("보카텝스", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("오늘의 학습 시간입니다. 보카텝스로 단어를 학습하세요!", n.extras.getString(Notification.EXTRA_TEXT));
        // Once the alarm fires, the next alarm moves to the same time on the following day.
        assertEquals(day(1, 23, 59), alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    private void refused(Phone phone, String message) {
        assertTrue(phone.texts().toString(), phone.texts().contains(message));
        phone.tap("확인");
    }

    @Test
    public void dateChecks() {
        Phone phone = open();
        tapDay(phone, -1);
        refused(phone, "오늘 이전 날짜는 선택할 수 없습니다.");
        phone.tap("btn_save");
        // Saving with no period set shows a toast rather than a dialog.
        assertEquals("학습기간을 설정해주세요.", ShadowToast.getTextOfLatestToast());
        tapDay(phone, 2);
        tapDay(phone, 1);
        refused(phone, "시작일보다 이전 날짜는 종료일로 선택할 수 없습니다.");
        // The end date was refused, so only the end slot still shows the prompt, while the start
        // slot shows its date.
        assertEquals(1, Collections.frequency(phone.texts(), PROMPT));

        // a saved plan: any day only offers the reset, which clears both dates
        tapDay(phone, 3).tap("btn_save").tap("확인");
        tapDay(phone, 0);
        refused(phone, "설정된 학습 기간을 초기화하시겠습니까?");
        // The reset clears both dates: both slots show the prompt again, and the saved start day
        // reads 0.
        assertEquals(2, Collections.frequency(phone.texts(), PROMPT));
        assertEquals(0L, Pref.INSTANCE.getCalStartDay());
    }
}
