package com.jalnozo.app.start

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * The host's part of a phone, under Robolectric: it starts activities the way the system would (the launcher
 * activity, then every activity the app starts, following its intent flags), answers the permission prompt, and lets a
 * user touch, drag, type and go back, as the gallery hand back a file and Google's service deliver a push; its alarm
 * clock goes off as its clock (which the user may set) reaches an alarm's time. Used by the start driver and by the job
 * tests.
 */
class Phone {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()

    init {
        // the host's media player: every sound (a byte range of a media pack, or a raw tone) plays for 250 ms
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(250, 0) }
        // frames come as the clock moves, as on a phone: an endless animation (the main menu's arrow) then can't keep
        // the looper busy for ever
        ShadowChoreographer.setPaused(true)
        // what the manifest's androidx.startup provider does on a phone; each test is a new process, so one left
        // from an earlier test (bound to its application) is dropped
        if (WorkManager.isInitialized() && WorkManagerImpl.getInstance()?.applicationContext != app)
            for (f in listOf("sDelegatedInstance", "sDefaultInstance")) WorkManagerImpl::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // the host keeps one main thread for all tests but drops its queue after each: Compose's dispatchers of that
        // thread may still wait on a message dropped so, and would run nothing more; a new process starts them afresh
        val ui = AndroidUiDispatcher::class.java
        val thread = (ui.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).get()
        val main = (ui.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>).takeIf { it.isInitialized() }?.value
        for (d in listOf(thread, main).map { (it as? CoroutineContext)?.get(ContinuationInterceptor) }.filterNotNull())
            for (f in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) ui.getDeclaredField(f).apply { isAccessible = true }.set(d, false)
        // Retrofit hands its callbacks to the main thread where java.vm.name is Dalvik, as on a phone
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
        // the phone's storage: mounted, 1 GB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144)
    }

    val top: Activity get() = stack.last().get()

    /** The intents the app sent outside itself (browser, store, system settings), in order. */
    val outside = ArrayList<Intent>()

    /** Starts the manifest's MAIN/LAUNCHER activity, as a launcher does. */
    fun launch(): Phone {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        return start(Intent(intent).setClassName(app, info.name))
    }

    /** From the launcher to the main menu as a first-time user: the server's notice, the permission notes and
     *  prompt (allowed), push consent (approved, or as [consent] answers it). */
    @JvmOverloads
    fun throughStart(consent: String = "승인"): Phone = launch().tap("확인").tap("확인").permissions(true).tap(consent)

    /** Starts a registered activity by class name (in full, or its end: "StartFinish.StudyPreviewActivity") with
     *  extras "key=value" (a whole number is an int, true or false a boolean, else a string), as the system would. */
    fun start(name: String, vararg extras: String): Phone {
        val registered = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }
        val intent = Intent().setClassName(app, registered.firstOrNull { it == name || it.endsWith(".$name") } ?: error("no activity $name"))
        for (e in extras) {
            val key = e.substringBefore('=')
            val v = e.substringAfter('=')
            v.toIntOrNull()?.let { intent.putExtra(key, it) } ?: v.toBooleanStrictOrNull()?.let { intent.putExtra(key, it) } ?: intent.putExtra(key, v)
        }
        return start(intent)
    }

    fun start(intent: Intent): Phone {
        open(intent)
        return settle()
    }

    /** Brings up an activity of the app as the system does: CLEAR_TOP (the same activity again, unless SINGLE_TOP)
     *  and REORDER_TO_FRONT reach one already in the task; SINGLE_TOP one on top. */
    @Suppress("UNCHECKED_CAST")
    private fun open(next: Intent) {
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        val flags = next.flags
        val at = stack.indexOfLast { it.get().javaClass == cls && !it.get().isFinishing }
        if (at >= 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            stack.drop(at + 1).forEach { it.get().finish() }
            if (flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
                stack[at].newIntent(next)
                return
            }
            stack[at].get().finish()
        } else if (at >= 0 && flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0) {
            if (!top.isDestroyed) stack.last().pause().stop()
            stack.add(stack.removeAt(at).newIntent(next))
            stack.last().restart().start().resume()
            return
        }
        // FLAG_ACTIVITY_SINGLE_TOP: the same activity on top, if it stays, gets the intent instead of a new one
        if (flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 && stack.isNotEmpty() && top.javaClass == cls && !top.isFinishing) {
            stack.last().newIntent(next)
            return
        }
        if (stack.isNotEmpty() && !top.isDestroyed) stack.last().pause().stop()
        stack.add(Robolectric.buildActivity(cls, next).setup())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper for a while, its clock moving with real time and at least as far as asked, so that work
     *  handed to other threads comes back. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun settle(millis: Long = 300): Phone {
        val clock = SystemClock.uptimeMillis() + millis
        var last = System.currentTimeMillis()
        do {
            ring()
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            // Compose measures and lays out when the screen is drawn, which the host does not do: as its test rule does
            if (!ended) windows().forEach { w -> views(w).filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() } }
            follow()
            Thread.sleep(20)
        } while (SystemClock.uptimeMillis() < clock) // the clock moves no faster than real time: as long in both
        follow()
        return this
    }

    /** The phone's time zone, and how far its clock is ahead of the host's: the app reads the host's clock, through the
     *  default time zone, so the phone's clock is moved by that zone. */
    private val zone = TimeZone.getDefault()
    private var ahead = 0L
    /** How far ahead the clock was when each alarm was set: an alarm keeps its time on the phone's clock. */
    private val setAhead = HashMap<ShadowAlarmManager.ScheduledAlarm, Long>()
    private val alarmClock get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val minute get() = SimpleDateFormat("yyyy-MM-dd HH:mm").apply { timeZone = zone }

    private fun now() = System.currentTimeMillis() + ahead

    /** When an alarm goes off, on the phone's clock. */
    private fun due(a: ShadowAlarmManager.ScheduledAlarm) = if (a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP)
        a.triggerAtTime + setAhead.getOrPut(a) { ahead } else now() + a.triggerAtTime - SystemClock.elapsedRealtime()

    /** The alarm clock: the earliest alarm due goes off, its PendingIntent sent as the system sends it. */
    private fun ring() {
        val a = alarmClock.scheduledAlarms.minByOrNull(::due)?.takeIf { due(it) <= now() } ?: return
        println("(alarm clock, ${minute.format(due(a))}: ${a.operation?.let { shadowOf(it).savedIntent.component?.className }})")
        alarmClock.fireAlarm(a)
    }

    /** The system recreates the top activity from its saved state, as when it brings the app back after ending its
     *  process in the background. */
    @Suppress("UNCHECKED_CAST")
    fun recreate(): Phone {
        val old = stack.removeAt(stack.size - 1)
        val state = Bundle()
        old.pause().stop().saveInstanceState(state).destroy()
        stack.add(Robolectric.buildActivity(old.get().javaClass as Class<Activity>, old.get().intent).setup(state))
        return settle()
    }

    /** Sets the phone's clock to a time of its zone ("2026-12-21 07:30"), as its owner does in the settings, up to 24
     *  days from the host's; it runs on from there. On its way it stops at each alarm due by the end of that minute: the
     *  alarm goes off at its time and the work it hands on (WorkManager's) runs, before the clock goes on. Times the
     *  app kept as milliseconds before a move read as moved with the clock. */
    fun clock(time: String): Phone {
        val to = minute.parse(time)!!.time
        if (to < now()) set(to)
        while (true) {
            val next = alarmClock.scheduledAlarms.map(::due).filter { it < to + 60_000 }.minOrNull() ?: break
            if (next > now()) set(next)
            settle()
            val work = WorkManager.getInstance(app)
            for (i in 0 until 100) if (work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).get().isNotEmpty()) settle(100)
        }
        if (to > now()) set(to)
        return settle()
    }

    private fun set(time: Long) {
        alarmClock.scheduledAlarms.forEach { due(it) } // each alarm keeps its time
        ahead = time - System.currentTimeMillis()
        TimeZone.setDefault(SimpleTimeZone(Math.toIntExact(zone.getOffset(time) + ahead), zone.id))
    }

    /** Brings up what the app started, and drops what it finished. */
    private fun follow() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.component?.packageName != app.packageName) {
                outside.add(next)
                println("(outside the app: $next)")
                continue
            }
            open(next)
        }
        // what the app finished goes, wherever it stands (only the top one is still resumed)
        val before = stack.lastOrNull()
        for (c in stack.filter { it.get().isFinishing || it.get().isDestroyed }) {
            stack.remove(c)
            if (c.get().isDestroyed) continue
            if (c === before) c.pause().stop()
            c.destroy()
        }
        if (stack.isNotEmpty() && stack.last() !== before) stack.last().restart().start().resume()
    }

    val ended: Boolean get() = stack.isEmpty()

    /** The dialogs on screen: those of the top activity (or of none); another's are behind it or went with it. The
     *  host lists a dialog once per show(): one shown again stands where it was shown last. */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().reversed().distinct().reversed().filter { d ->
        var c = d.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        d.isShowing && (c !is Activity || (!ended && c === top))
    }

    /** The windows on screen: the top activity, then its dialogs. */
    private fun windows(): List<View> =
        (if (ended) emptyList() else listOf(top.window.decorView)) + dialogs().map { it.window!!.decorView }

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun shown(v: View): Boolean {
        var p: View? = v
        while (p != null) {
            if (p.visibility != View.VISIBLE) return false
            p = p.parent as? View
        }
        return true
    }

    private fun composeNodes(): List<SemanticsNode> = windows().flatMap { w ->
        views(w).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.toList()
    }

    private fun label(n: SemanticsNode): String =
        (n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: "") +
            (n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: "")

    /** The texts on screen, dialogs included, in order. */
    fun texts(): List<String> = windows().flatMap { w ->
        views(w).filter { it is TextView && shown(it) && it.text.isNotBlank() }.map { (it as TextView).text.toString() }.toList()
    } + composeNodes().map { label(it) }.filter { it.isNotBlank() }

    fun find(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return windows().reversed().firstNotNullOfOrNull { w -> views(w).firstOrNull { it.id == id && id != 0 && shown(it) } }
            ?: error("no view with id $idName on screen")
    }

    /** The views on screen by id name, or else by text, the top window's first. */
    private fun all(what: String): List<View> {
        val id = app.resources.getIdentifier(what, "id", app.packageName)
        return windows().reversed().flatMap { w -> views(w).filter { it.id == id && id != 0 && shown(it) }.toList() }.ifEmpty {
            windows().reversed().flatMap { w -> views(w).filter { it is TextView && shown(it) && it.text.toString().trim() == what }.toList() }
        }
    }

    /** The view by id name, or else by text, or else the Compose node by text or content description, on screen;
     *  "what#n" is the n-th of those. */
    private fun target(what: String): Any {
        val n = what.substringAfterLast('#', "").toIntOrNull()
        val name = if (n == null) what else what.substringBeforeLast('#')
        val i = (n ?: 1) - 1
        await(name)
        return all(name).getOrNull(i) ?: composeNodes().filter { label(it).trim() == name && !it.boundsInWindow.isEmpty }.getOrNull(i) ?: error("not on screen: $what")
    }

    /** Where the system puts a window on the screen: by its gravity (the activity's fills the screen, a dialog's is
     *  centred unless it says otherwise). */
    private fun origin(window: View): Point {
        val lp = window.layoutParams as? WindowManager.LayoutParams ?: return Point()
        val m = app.resources.displayMetrics
        val at = Rect()
        Gravity.apply(lp.gravity, window.width, window.height, Rect(0, 0, m.widthPixels, m.heightPixels), lp.x, lp.y, at)
        return Point(at.left, at.top)
    }

    /** Where a finger goes on a view or node: its centre, on the screen. */
    private fun point(target: Any): PointF {
        if (target is SemanticsNode) return origin((target.root as RootForTest as View).rootView).let { o ->
            target.boundsInWindow.center.let { PointF(o.x + it.x, o.y + it.y) }
        }
        val v = target as View
        for (i in 0 until 40) if (v.width == 0) settle(50) // its first layout
        frame(v.rootView) // a user sees the screen (a scroll still animating ends in it)
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true) // scrolls it into sight
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val o = origin(v.rootView)
        return PointF(o.x + at[0] + v.width / 2f, o.y + at[1] + v.height / 2f)
    }

    /** Draws a window's frame as the screen shows it (a scroll still animating ends in it). */
    private fun frame(window: View) {
        nextFrame()
        draw(window, Canvas(Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    }

    /** The phone's next frame comes: its callbacks run (a view animation takes its first step). */
    private fun nextFrame() = shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())

    /** Draws a window at the phone's time, as a frame does (a view animation drawn for the first time starts then). */
    private fun draw(window: View, canvas: Canvas) {
        val info = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(window)
        info?.javaClass?.getDeclaredField("mDrawingTime")?.apply { isAccessible = true }?.setLong(info, SystemClock.uptimeMillis())
        window.draw(canvas)
    }

    /** A finger on the screen: put down at the first point, moved through the others, lifted at the last. As the
     *  touch screen sends it, it goes to the top window that holds the point or keeps every touch (a modal dialog,
     *  which gets those outside it too), and through it to touch listeners, clicks, disabled views as on a phone. */
    private fun finger(path: List<PointF>) {
        val window = windows().reversed().first { w ->
            val flags = (w.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
            val o = origin(w)
            flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 && (flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL == 0
                || Rect(o.x, o.y, o.x + w.width, o.y + w.height).contains(path[0].x.toInt(), path[0].y.toInt()))
        }
        val callback: Window.Callback = if (window === top.window.decorView) top else dialogs().first { it.window!!.decorView === window }
        val o = origin(window)
        frame(window) // a finger touches what the screen shows
        val down = SystemClock.uptimeMillis()
        path.forEachIndexed { i, p ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; path.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x, p.y, 0)
            event.offsetLocation(-o.x.toFloat(), -o.y.toFloat())
            callback.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    /** Taps by id name, or else by text (Compose: text or content description, found through its semantics);
     *  "what#n" taps the n-th of those on screen. A finger's touch, down and up at its centre. */
    fun tap(what: String): Phone {
        val at = point(target(what))
        finger(listOf(at, at))
        return settle()
    }

    /** A finger's tap at a point of the screen, in dp (as read off it). */
    fun tapAt(x: Float, y: Float): Phone {
        val d = app.resources.displayMetrics.density
        val at = PointF(x * d, y * d)
        finger(listOf(at, at))
        return settle()
    }

    /** A finger put down on "what" and moved by (dx, dy) dp, then lifted (a swipe, a wheel turned). */
    fun drag(what: String, dx: Float, dy: Float): Phone {
        val from = point(target(what))
        val d = app.resources.displayMetrics.density
        return drag(from, PointF(from.x + dx * d, from.y + dy * d))
    }

    /** A finger put down on "what" and lifted over "onto" (drag and drop). */
    fun drag(what: String, onto: String): Phone = drag(point(target(what)), point(target(onto)))

    private fun drag(from: PointF, to: PointF): Phone {
        finger((0..10).map { PointF(from.x + (to.x - from.x) * it / 10, from.y + (to.y - from.y) * it / 10) } + to)
        return settle()
    }

    /** Waits (up to [millis] of real time, as a user would) until a view of that id name or text is on screen. */
    @JvmOverloads
    fun await(what: String, millis: Long = 5000): Phone {
        val end = System.currentTimeMillis() + millis
        while (runCatching { find(what) }.isFailure && what !in texts().map { it.trim() } && System.currentTimeMillis() < end) settle(100)
        return this
    }

    /** Types into a field by id name, touched first by a finger (it takes the focus), or with none named into the
     *  focused one (where the keyboard is); a Compose field through its text input, as the keyboard does. */
    fun type(idName: String, text: String): Phone {
        if (idName.isNotEmpty()) tap(idName)
        val field = focused()
        if (field is EditText) field.setText(text) else input(field).commitText(text, 1)
        return settle()
    }

    private fun focused(): View = windows().reversed().firstNotNullOfOrNull { it.findFocus() } ?: error("no field has the focus")

    /** The focused field's text input, as the keyboard gets it, with the field's keyboard options in [info]. */
    private fun input(field: View, info: EditorInfo = EditorInfo()): InputConnection =
        field.onCreateInputConnection(info) ?: error("the focused view takes no text")

    /** The keyboard's action key (Done, or the field's own action) on the focused field. */
    fun done(): Phone {
        val info = EditorInfo()
        input(focused(), info).performEditorAction((info.imeOptions and EditorInfo.IME_MASK_ACTION)
            .takeIf { it != EditorInfo.IME_ACTION_UNSPECIFIED } ?: EditorInfo.IME_ACTION_DONE)
        return settle()
    }

    private var picked = 0

    /** Answers the app's waiting request for a picture or video with a file, as the gallery does (a content uri of
     *  it), or the camera (the file written where the app asked). */
    fun pick(file: File): Phone {
        val request = shadowOf(top).nextStartedActivityForResult ?: error("nothing waits for a file")
        val output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        val uri = output ?: Uri.parse("content://media/external/file/${++picked}")
        if (output != null) top.contentResolver.openOutputStream(output)!!.use { it.write(file.readBytes()) }
        else shadowOf(top.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(top).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        return settle(1500)
    }

    /** Hands a push to the app's messaging service as Google's service does, on a worker thread: "title", "message"
     *  and "image" make its notification part, any other key is data (e.g. "routeName"). */
    fun push(data: Map<String, String>): Phone {
        val bundle = Bundle()
        for ((k, v) in data) bundle.putString(if (k in listOf("title", "message", "image")) "gcm.notification." + k.replace("message", "body") else k, v)
        val name = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .first().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        Thread { service.onMessageReceived(RemoteMessage(bundle)) }.apply { start(); join(20000) }
        return settle()
    }

    /** The notifications the app has posted: title, then text. */
    fun notifications(): List<String> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { "${shadowOf(it).contentTitle} | ${shadowOf(it).contentText}" }

    /** The texts of the toasts the app has shown, in order. */
    fun toasts(): List<String> = shadowOf(app).shownToasts
        .map { ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(shadowOf(it)).toString() }

    /** Answers the system permission prompt of the top activity. */
    fun permissions(allow: Boolean): Phone {
        val request = shadowOf(top).lastRequestedPermission ?: error("no permission prompt")
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions)
        else shadowOf(app).denyPermissions(*request.requestedPermissions)
        val results = request.requestedPermissions.map {
            if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }.toIntArray()
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        return settle()
    }

    fun back(): Phone {
        // the back key as the phone sends it, down and up, to the top window (a dialog's, else the activity's), so
        // that its onKeyDown and onKeyUp see it
        val window: Window.Callback = dialogs().lastOrNull() ?: top
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        return settle()
    }

    /** Closes the dialogs on screen with back, the top one first (a dialog that back can't close stays). */
    fun closeDialogs(): Phone {
        repeat(10) { if (dialogs().isNotEmpty()) back() }
        return this
    }

    /** Draws the screen (the top activity, its dialogs over it, a toast given over all) into a PNG. */
    fun screenshot(file: File, toast: String? = null) {
        if (ended) return
        val root = top.window.decorView
        for (i in 0 until 40) if (root.width == 0) settle(50) // a new screen's first frame
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        nextFrame()
        draw(root, canvas)
        for (d in dialogs()) {
            val v = d.window!!.decorView
            canvas.save()
            origin(v).let { canvas.translate(it.x.toFloat(), it.y.toFloat()) }
            draw(v, canvas)
            canvas.restore()
        }
        if (toast != null) { // as the system shows a toast: a dark box near the bottom, the text in white
            val d = app.resources.displayMetrics.density
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 14 * d }
            val text = StaticLayout.Builder.obtain(toast, 0, toast.length, paint, (w - 64 * d).toInt()).setAlignment(Layout.Alignment.ALIGN_CENTER).build()
            canvas.translate(32 * d, h - 80 * d - text.height)
            canvas.drawRoundRect(-12 * d, -10 * d, w - 52 * d, text.height + 10 * d, 20 * d, 20 * d, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xE6333333.toInt() })
            text.draw(canvas)
        }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
