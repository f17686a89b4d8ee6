package com.jalnozo.app.start

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * The host's part of a phone, under Robolectric: it starts activities the way the system would (the launcher
 * activity, then every activity the app starts), answers the permission prompt, and lets a user tap, type and go
 * back. Used by the start driver and by the job tests.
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
     *  prompt (allowed), push consent (approved). */
    fun throughStart(): Phone = launch().tap("확인").tap("확인").permissions(true).tap("승인")

    /** Starts an activity of the app by class name (or intent), as the system would. */
    fun start(name: String): Phone = start(Intent().setClassName(app, name))

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Phone {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        settle()
        return this
    }

    /** Runs the main looper for a while of real time, so that work handed to other threads comes back. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun settle(millis: Long = 300): Phone {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Compose measures and lays out when the screen is drawn, which the host does not do: as its test rule does
            if (!ended) windows().forEach { w -> views(w).filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() } }
            follow()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        follow()
        return this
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
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            // FLAG_ACTIVITY_SINGLE_TOP: the same activity on top, if it stays, gets the intent instead of a new one
            if (next.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 && stack.isNotEmpty() && top.javaClass == cls && !top.isFinishing) {
                stack.last().newIntent(next)
                continue
            }
            if (stack.isNotEmpty() && !top.isDestroyed) stack.last().pause().stop()
            stack.add(Robolectric.buildActivity(cls, next).setup())
            shadowOf(Looper.getMainLooper()).idle()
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

    /** The dialogs on screen: those of the top activity (or of none); another's are behind it or went with it. */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { d ->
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

    /** Taps a view by its id name, or else by its text (Compose: text or content description). */
    fun tap(what: String): Phone {
        await(what)
        val id = app.resources.getIdentifier(what, "id", app.packageName)
        val view = (if (id != 0) runCatching { find(what) }.getOrNull() else null)
            ?: windows().reversed().firstNotNullOfOrNull { w ->
                views(w).firstOrNull { it is TextView && shown(it) && it.text.toString().trim() == what }
            }
        if (view != null) {
            // a label inside a clickable card or row: the tap reaches the one that listens
            var target: View? = view
            while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
            (target ?: view).performClick()
        } else {
            val node = composeNodes().firstOrNull { label(it).trim() == what } ?: error("nothing to tap: $what")
            var n: SemanticsNode? = node
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: error("$what can't be tapped")
        }
        return settle()
    }

    /** Waits (up to [millis] of real time, as a user would) until a view of that id name or text is on screen. */
    @JvmOverloads
    fun await(what: String, millis: Long = 5000): Phone {
        val end = System.currentTimeMillis() + millis
        while (runCatching { find(what) }.isFailure && what !in texts().map { it.trim() } && System.currentTimeMillis() < end) settle(100)
        return this
    }

    fun type(idName: String, text: String): Phone {
        (find(idName) as EditText).setText(text)
        return settle()
    }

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
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed()
        // the back key as the phone sends it, so that an activity's onKeyDown sees it
        else for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        return settle()
    }

    /** Closes the dialogs on screen with back, the top one first (a dialog that back can't close stays). */
    fun closeDialogs(): Phone {
        repeat(10) { if (dialogs().isNotEmpty()) back() }
        return this
    }

    /** Draws the screen (the top activity, its dialogs over it) into a PNG. */
    fun screenshot(file: File) {
        if (ended) return
        val root = top.window.decorView
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        for (d in dialogs()) {
            val v = d.window!!.decorView
            canvas.save()
            canvas.translate(((w - v.width) / 2).toFloat(), ((h - v.height) / 2).toFloat())
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
