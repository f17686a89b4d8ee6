package com.jalnozo.app.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.ui.alarm.AlarmModule
import com.jalnozo.app.alarm.ui.calendar.CalendarAct
import com.jalnozo.app.alarm.util.InjectorUtils
import com.jalnozo.app.start.Phone
import com.jalnozo.app.vocatepsi.IntroActivity
import com.jalnozo.app.vocatepsi.db.DatabaseManager
import com.jalnozo.stubs.StubServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Job 15, the study alarm: main menu, settings, study plan; alarms added, listed, switched, deleted; the alarm clock
 *  firing; the rule that times the next one. The phone's clock reads 07:30 (local time). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StudyAlarmTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repo = InjectorUtils.provideAlarmRepository(app)
    private val alarmManager = app.getSystemService(AlarmManager::class.java)
    private val zone = TimeZone.getDefault()
    private val week = listOf("일", "월", "화", "수", "목", "금", "토")
    private var today = 0 // 0 (Sunday) to 6

    @Before
    fun setUp() {
        StubServer.start()
        DatabaseManager.b_showBanner = false
        // the phone's clock: 07:30 local time, whatever the host's (a zone to match)
        val day = 86_400_000L
        TimeZone.setDefault(SimpleTimeZone((27_000_000L - System.currentTimeMillis() % day / 1000 * 1000).toInt(), "07:30"))
        today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        runBlocking { repo.deleteAlarms(repo.getAlarms().first()) } // Room's database outlives a test
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    private fun alarms() = runBlocking { repo.getAlarms().first() }
    private fun days(vararg fromToday: Int) = fromToday.fold(0) { m, d -> m or (64 shr (today + d) % 7) }
    private fun label(vararg fromToday: Int) = fromToday.map { (today + it) % 7 }.sorted().joinToString(",") { week[it] }

    /** The second (since the epoch) of hour:minute, [inDays] from today. */
    private fun at(inDays: Int, hour: Int, minute: Int) = Calendar.getInstance().apply {
        add(Calendar.DATE, inDays); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0)
    }.timeInMillis / 1000

    private fun nextClock() = alarmManager.nextAlarmClock?.triggerTime?.div(1000)
    private fun clocks() = shadowOf(alarmManager).scheduledAlarms.map { it.triggerAtTime / 1000 }.sorted()

    /** An alarm as AlarmAct saves it: switched on, into Room, then its alarm clock. */
    private fun save(a: Alarm) = a.also {
        runBlocking { it.tempRepeatCount = it.repeatCount; it.id = repo.insertAlarm(it) }
        AlarmModule(app).nextAlarm(it)
    }
    // (id, hour, minute, sound, days, snooze minutes, snoozes, snoozes left, study, name)
    private fun weekly() = Alarm(0, 6, 45, 5, days(0, 2), 5, 2, 2, 2, "단어 30개")
    private fun oneShot() = Alarm(0, 12, 5, 0, 0, 0, 0, 0, 4, "복습하기")

    private fun openPlan(): Phone = Phone().throughStart().closeDialogs().tap("study_type_setting").tap("학습 플랜 (알람)")
        .also { assertTrue(it.top is CalendarAct) }

    // Compose, as the phone's screen holds it
    private fun <T> all(v: View, c: Class<T>): List<T> = (if (c.isInstance(v)) listOf(c.cast(v)) else emptyList()) +
        (0 until ((v as? ViewGroup)?.childCount ?: 0)).flatMap { all((v as ViewGroup).getChildAt(it), c) }
    private fun nodes(p: Phone) = all(p.top.window.decorView, RootForTest::class.java).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    private fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: ""
    /** The node showing [text] (waiting for it, as a user would, up to 5 s). */
    private fun row(p: Phone, text: String): SemanticsNode {
        for (i in 0..50) nodes(p).let { n -> (n.lastOrNull { text(it).trim() == text } ?: n.lastOrNull { text(it).contains(text) })?.let { return it } }
            .also { p.settle(100) }
        error("not on screen: $text in " + nodes(p).map { text(it) })
    }

    /** The unlabelled control on the row showing [text]: a switch, checkbox or radio button; or else an image. */
    private fun beside(p: Phone, text: String, toggle: Boolean = true): SemanticsNode {
        val r = row(p, text).boundsInRoot
        return nodes(p).first {
            val c = it.config
            text(it).isEmpty() && SemanticsActions.OnClick in c && it.boundsInRoot.center.y in r.top..r.bottom &&
                (SemanticsProperties.ToggleableState in c || SemanticsProperties.Selected in c) == toggle
        }
    }
    private fun tapBeside(p: Phone, text: String) = p.also { beside(p, text).config[SemanticsActions.OnClick].action!!() }.settle()

    /** A finger put on the screen at (x, y) and moved by dx (0: a tap). */
    private fun finger(p: Phone, x: Float, y: Float, dx: Float = 0f): Phone {
        val view = all(p.top.window.decorView, RootForTest::class.java).single() as View
        val t = SystemClock.uptimeMillis()
        val steps = if (dx == 0f) 1 else 10
        for (i in 0..steps) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, when (i) {
            0 -> MotionEvent.ACTION_DOWN; steps -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }, x + dx * i / steps, y, 0))
        return p.settle(1000)
    }

    /** The days the month card shows marked, once they are [days] (waiting for them up to 5 s, as a user would). */
    private fun assertMarked(p: Phone, days: List<Int>) {
        for (i in 0..50) if (markedOnScreen(p) != days) p.settle(100)
        assertEquals(days, markedOnScreen(p))
    }

    /** The days the month card shows marked: a day's circle, beside its number, drawn lighter than the card but not
     *  white (today). */
    private fun markedOnScreen(p: Phone): List<Int> {
        val root = p.top.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val dp = app.resources.displayMetrics.density
        return nodes(p).filter { text(it).matches(Regex("\\d{1,2}")) }.filter {
            val c = it.boundsInRoot.center
            val circle = screen.getPixel((c.x - 10 * dp).toInt(), c.y.toInt())
            circle != screen.getPixel((c.x - 18 * dp).toInt(), c.y.toInt()) && circle != android.graphics.Color.WHITE
        }.map { text(it).toInt() }
    }

    /** The days of weekly() to mark: its days after today, up to the end of the month's last week. */
    private fun weeklyDays(): List<Int> {
        val toEnd = Calendar.getInstance().let { it.getActualMaximum(Calendar.DATE) - it.get(Calendar.DATE) }
        return (1..toEnd + 6 - (today + toEnd) % 7).filter { it % 7 == 0 || it % 7 == 2 }
            .map { Calendar.getInstance().apply { add(Calendar.DATE, it) }.get(Calendar.DATE) }
    }

    /** Adds an alarm in AlarmAct as a user: each menu opened from its value, a choice ticked, 저장 to close it. */
    private fun add(p: Phone, hour: Int, minute: Int, sound: String?, days: List<String>, snooze: String?, study: String, name: String) {
        p.tap("추가")
        // the time (now, e.g. "오전  7:30") opens the sheet with the time picker
        nodes(p).first { text(it).startsWith("오") && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        all(p.settle(1000).top.window.decorView, TimePicker::class.java).single().apply { this.hour = hour; this.minute = minute }
        p.drag("시간 설정", 0f, -400f).tap("확인") // the sheet pulled up to its buttons
        if (sound != null) tapBeside(p.tap("해커스톡 CM송"), sound).tap("저장") // the choice plays as a preview
        if (days.isNotEmpty()) p.tap("반복없음").also { days.forEach { d -> tapBeside(p, d) } }.tap("저장")
        if (snooze != null) {
            tapBeside(p.tap("사용안함"), snooze).tap("저장")
            tapBeside(p.tap("1회"), "2회").tap("저장")
        }
        tapBeside(p.tap("인강"), study).tap("저장")
        nodes(p).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(name))
        val n = alarms().size
        p.settle().tap("저장")
        while (alarms().size == n) p.settle(100)
        p.settle()
    }

    /** Two alarms added through AlarmAct (time sheet, sound, days, snooze, study) are kept in Room, listed, marked on
     *  the month card, and set as the host's alarm clocks, the sooner one next. */
    @Test
    fun addsTwoAlarmsAndListsThem() {
        val phone = openPlan()
        assertTrue(phone.texts().contains("알림이 없습니다.\n추가 버튼을 눌러 등록해주세요."))
        add(phone, 6, 45, "1위", listOf(week[today], week[(today + 2) % 7]), "5분", "단어장", "단어 30개")
        add(phone, 12, 5, null, emptyList(), null, "복습", "복습하기")

        val (a, b) = alarms()
        assertEquals(weekly().copy(id = a.id), a)
        assertEquals(oneShot().copy(id = b.id), b)
        val texts = phone.texts().joinToString("|") // (noon is 오후)
        assertTrue(texts, texts.contains(Regex("오전 +6:45 ${label(0, 2)} 5분마다 \\[단어장] 단어 30개")))
        assertTrue(texts, texts.contains(Regex("오후 +0:05 반복없음 +\\[복습] 복습하기")))
        // passed today: the next of its days; still to come today: today
        assertEquals(listOf(at(0, 12, 5), at(2, 6, 45)), clocks())
        assertEquals(at(0, 12, 5), nextClock())
        assertMarked(phone, weeklyDays())
    }

    /** Switched off, an alarm's clock is cancelled and its days unmarked; switched on, it is set again. */
    @Test
    fun switchOffCancelsItsAlarmClock() {
        val a = save(weekly())
        save(oneShot())
        val phone = openPlan()
        assertMarked(phone, weeklyDays()) // from the first show
        tapBeside(phone, "단어 30개").settle(500)
        assertEquals(-1, alarms().first { it.id == a.id }.tempRepeatCount)
        assertEquals(listOf(at(0, 12, 5)), clocks())
        assertMarked(phone, emptyList())

        tapBeside(phone, "단어 30개").settle(500)
        assertEquals(2, alarms().first { it.id == a.id }.tempRepeatCount)
        assertEquals(listOf(at(0, 12, 5), at(2, 6, 45)), clocks())
    }

    /** A card swiped aside and its delete tapped goes from Room with its alarm clock; edit mode's select all and
     *  delete empties the list. */
    @Test
    fun deletesBySwipeAndInEditMode() {
        val a = save(weekly())
        save(oneShot())
        val phone = openPlan()
        val card = row(phone, "복습하기").boundsInRoot
        val delete = beside(phone, "복습하기", toggle = false).boundsInRoot.center
        finger(phone, card.center.x, card.center.y, -card.width / 2) // the delete image comes out from under the card
        finger(phone, delete.x, delete.y)
        assertEquals(listOf(a.id), alarms().map { it.id })
        assertEquals(listOf(at(2, 6, 45)), clocks())

        phone.tap("편집").tap("전체선택").tap("삭제").settle(500)
        assertEquals(0, alarms().size)
        assertEquals(0, clocks().size)
        assertTrue(phone.texts().contains("알림이 없습니다.\n추가 버튼을 눌러 등록해주세요."))
    }

    /** The alarm clock fires: AlarmReceiver hands it to AlarmWorker, which posts the notification with the alarm's
     *  sound (a tap opens the launcher activity) and sets the snooze, 5 minutes on. */
    @Test
    fun firingPostsNotificationAndSchedulesSnooze() {
        val phone = Phone() // on, the app not shown
        save(weekly().apply { timeHour = 7; timeMinute = 31 })
        assertEquals(at(0, 7, 31), nextClock())
        phone.clock(SimpleDateFormat("yyyy-MM-dd HH:mm").format(at(0, 7, 31) * 1000))
        val nm = app.getSystemService(NotificationManager::class.java)

        val n = shadowOf(nm).allNotifications.single()
        assertEquals("학습알람", shadowOf(n).contentTitle)
        assertEquals("[단어장] 단어 30개", shadowOf(n).contentText)
        assertEquals(AlarmModule.getSound(app, 5), nm.getNotificationChannel(n.channelId).sound)
        assertEquals(IntroActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        assertEquals(at(0, 7, 36), nextClock())
        assertEquals(1, alarms().single().tempRepeatCount)
    }

    /** Two alarms of the same minute: each is announced, and each uses its snooze. */
    @Test
    fun alarmsOfOneMinuteBothFire() {
        val phone = Phone()
        save(weekly().apply { timeHour = 7; timeMinute = 31 })
        save(weekly().apply { timeHour = 7; timeMinute = 31; studyContent = "복습하기" })
        phone.clock(SimpleDateFormat("yyyy-MM-dd HH:mm").format(at(0, 7, 31) * 1000))
        assertEquals(2, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertEquals(listOf(1, 1), alarms().map { it.tempRepeatCount })
    }

    /** A late alarm whose snoozes go off after midnight: each is timed from the evening it began, and the next round
     *  is on the alarm's next day after that evening. */
    @Test
    fun snoozesAfterMidnightKeepTheirEvening() {
        val phone = Phone()
        save(weekly().apply { timeHour = 23; timeMinute = 55; repeatDay = days(0, 1) })
        val (today, tomorrow) = listOf(0, 1).map { SimpleDateFormat("yyyy-MM-dd ").format(at(it, 0, 0) * 1000) }
        val next = listOf("${today}23:55", "${tomorrow}00:00", "${tomorrow}00:05").map { phone.clock(it); SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarmManager.nextAlarmClock!!.triggerTime) }
        assertEquals(listOf("${tomorrow}00:00", "${tomorrow}00:05", "${tomorrow}23:55"), next)
    }

    /** Each fire uses one snooze, timed from the set time; when they run out the round starts again on the next of the
     *  alarm's days; with no snooze a one-shot alarm ends switched off and a weekly one goes to its next day. */
    @Test
    fun nextAlarmCountsSnoozesThenGoesToNextDay() {
        val module = AlarmModule(app)
        val a = Alarm(0, 7, 30, 0, days(0, 3), 10, 2, 2, 0, "")
        val fires = (1..3).map { module.nextAlarm(a, true).tempRepeatCount to nextClock() }
        assertEquals(listOf(1 to at(0, 7, 40), 0 to at(0, 7, 50), 2 to at(3, 7, 30)), fires)

        val once = module.nextAlarm(Alarm(0, 21, 5, 0, 0, 0, 0, 0, 0, ""), true)
        assertEquals(-1, once.tempRepeatCount)
        assertEquals(at(3, 7, 30), nextClock()) // nothing new set
        val weekly = module.nextAlarm(Alarm(0, 7, 30, 0, days(0), 0, 0, 0, 0, ""), true)
        assertEquals(0, weekly.tempRepeatCount)
        assertEquals(at(7, 7, 30), nextClock())
    }
}
