package com.jalnozo.app.start

import com.jalnozo.stubs.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: launches the launcher activity under Robolectric with the replacement server running, then runs the
 * user's steps (-Dsteps="step; step; ..." or -Dsteps=@file, one step a line, each run as it is read). After each step it prints
 * the top activity, the texts on screen, the notifications, the toasts shown and what the replacement server was sent, and writes
 * target/screens/NN.png (a toast drawn over it). Steps:
 *   tap:<id name or text>[#n]   tap:@<x>,<y> (dp)   drag:<what>=<dx>,<dy> (dp)   drag:<what>=><onto>   type:<id name>=<text> (no id
 *   name: the focused field)   done   allow   deny   back   wait:<ms>   start:<activity class> <key>=<value> ...
 *   pick:<file>   push:<key>=<value>&<key>=<value> (title, message, image, routeName)   clock:<yyyy-MM-dd HH:mm> (the
 *   phone's clock set to that time: the alarms due by then go off, each at its time)   recreate (the system recreates
 *   the top activity from its saved state)
 * Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartDriver {
    private lateinit var server: StubServer
    private var heard = 0
    private var received = 0
    private var toasted = 0

    @Test
    fun run() {
        server = StubServer.start()
        val given = System.getProperty("steps", "").trim()
        // a file is read a line at a time, as each step comes (a named pipe: each step given after the last screen)
        val steps = (if (given.startsWith("@")) File(given.substring(1)).bufferedReader().lineSequence() else given.split(';').asSequence())
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        val dir = File(System.getProperty("screens", "target/screens"))
        val phone = Phone()
        show(phone, 0, "start", dir) { phone.launch() }
        steps.forEachIndexed { i, step ->
            show(phone, i + 1, step, dir) {
                val (verb, arg) = if (':' in step) step.substringBefore(':') to step.substringAfter(':') else step to ""
                when (verb) {
                    "tap" -> if (arg.startsWith("@")) phone.tapAt(arg.substring(1).substringBefore(',').toFloat(), arg.substringAfter(',').toFloat())
                        else phone.tap(arg)
                    "drag" -> arg.substringAfter('=').let { to ->
                        if (to.startsWith(">")) phone.drag(arg.substringBefore('='), to.substring(1))
                        else phone.drag(arg.substringBefore('='), to.substringBefore(',').toFloat(), to.substringAfter(',').toFloat())
                    }
                    "type" -> phone.type(arg.substringBefore('='), arg.substringAfter('='))
                    "done" -> phone.done()
                    "allow" -> phone.permissions(true)
                    "deny" -> phone.permissions(false)
                    "back" -> phone.back()
                    "wait" -> phone.settle(arg.toLong())
                    "clock" -> phone.clock(arg.trim())
                    "recreate" -> phone.recreate()
                    "start" -> arg.trim().split(Regex(" +")).let { phone.start(it[0], *it.drop(1).toTypedArray()) }
                    "pick" -> phone.pick(File(arg))
                    "push" -> phone.push(arg.split('&').associate { it.substringBefore('=') to it.substringAfter('=') })
                    else -> error("unknown step: $step")
                }
            }
        }
    }

    private fun show(phone: Phone, n: Int, step: String, dir: File, action: () -> Unit) {
        println("== step $n: $step")
        runCatching(action).onFailure { e ->
            println("   failed: $e")
            e.stackTrace.filter { it.className.startsWith("com.jalnozo") }.take(5).forEach { println("     at $it") }
        }
        if (phone.ended) {
            println("   the app has ended")
            return
        }
        println("   top: ${phone.top.javaClass.name}")
        phone.texts().forEach { println("   | ${it.replace('\n', ' ')}") }
        phone.notifications().forEach { println("   notification: $it") }
        val toasts = phone.toasts().drop(toasted)
        toasted += toasts.size
        toasts.forEach { println("   toast: ${it.replace('\n', ' ')}") }
        server.requests().drop(heard).forEach { println("   server: $it") }
        heard = server.requests().size
        server.uploads().values.flatten().drop(received).forEach { println("   server got: ${it.fileName} (${it.contentType}, ${it.bytes.size} bytes)") }
        received = server.uploads().values.sumOf { it.size }
        val png = File(dir, "%02d.png".format(n))
        runCatching { phone.screenshot(png, toasts.lastOrNull()) }.onSuccess { println("   screen: $png") }
            .onFailure { println("   no screen: $it") }
    }
}
