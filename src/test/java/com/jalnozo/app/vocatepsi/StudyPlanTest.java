package com.jalnozo.app.vocatepsi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TimePicker;
import androidx.recyclerview.widget.RecyclerView;
import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.hcalendar.adapter.CalendarAdapter;
import com.jalnozo.stubs.StubServer;
import java.util.Calendar;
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

@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private static long midnight(int addDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, addDays);
        return c.getTimeInMillis();
    }

    /** Taps the grid cell of the day addDays from today. */
    private Phone tapDay(Phone phone, int addDays) {
        RecyclerView grid = (RecyclerView) phone.find("calendar_recycler");
        CalendarAdapter adapter = (CalendarAdapter) grid.getAdapter();
        int pos = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getDatas().get(i).getTime() == midnight(addDays)) pos = i;
        RecyclerView.ViewHolder vh = grid.findViewHolderForAdapterPosition(pos);
        System.out.println("pos " + pos + " vh " + vh + " grid " + grid.getWidth() + "x" + grid.getHeight() + " children " + grid.getChildCount());
        vh.itemView.performClick();
        return phone.settle();
    }

    @Test
    public void job() throws Exception {
        Phone phone = new Phone().start("com.jalnozo.app.vocatepsi.hcalendar.CalendarHackersActivity");
        System.out.println(phone.texts());
        tapDay(phone, 0);
        tapDay(phone, 3);
        System.out.println(phone.texts());
        phone.tap("LL_CALENDAR_ALARM");
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 1);
        TimePicker tp = (TimePicker) phone.find("time_picker");
        tp.setHour(at.get(Calendar.HOUR_OF_DAY));
        tp.setMinute(at.get(Calendar.MINUTE));
        phone.tap("confirm");
        phone.tap("alarm_switch").settle(1000).tap("alarm_switch").settle(1000);
        System.out.println("checks " + server.alarmChecks());
        phone.tap("btn_save");
        System.out.println(phone.texts());
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
        System.out.println("alarm " + new java.util.Date(alarm.getTriggerAtMs()));
        am.fireAlarm(alarm);
        phone.settle();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            System.out.println("notif " + n.getChannelId() + " " + n.extras);
        System.out.println("next " + new java.util.Date(am.peekNextScheduledAlarm().getTriggerAtMs()));
    }
}
