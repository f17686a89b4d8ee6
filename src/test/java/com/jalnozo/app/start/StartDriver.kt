package com.jalnozo.app.start

import com.jalnozo.stubs.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: launches the launcher activity under Robolectric with the replacement server running, then runs the
 * user's steps (-Dsteps="step; step; ..." or -Dsteps=@file, one step a line). After each step it prints the top
 * activity and the texts on screen, and writes target/screens/NN.png. Steps:
 *   tap:<id name or text>   type:<id name>=<text>   allow   deny   back   wait:<ms>   start:<activity class>
 * Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartDriver {
    @Test
    fun run() {
        StubServer.start()
        val given = System.getProperty("steps", "").trim()
        val steps = (if (given.startsWith("@")) File(given.substring(1)).readLines() else given.split(';'))
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        val dir = File(System.getProperty("screens", "target/screens"))
        val phone = Phone()
        show(phone, 0, "start", dir) { phone.launch() }
        steps.forEachIndexed { i, step ->
            show(phone, i + 1, step, dir) {
                val (verb, arg) = if (':' in step) step.substringBefore(':') to step.substringAfter(':') else step to ""
                when (verb) {
                    "tap" -> phone.tap(arg)
                    "type" -> phone.type(arg.substringBefore('='), arg.substringAfter('='))
                    "allow" -> phone.permissions(true)
                    "deny" -> phone.permissions(false)
                    "back" -> phone.back()
                    "wait" -> phone.settle(arg.toLong())
                    "start" -> phone.start(if ('.' in arg) arg else "com.jalnozo.app.vocatepsi.$arg")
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
        val png = File(dir, "%02d.png".format(n))
        runCatching { phone.screenshot(png) }.onSuccess { println("   screen: $png") }
            .onFailure { println("   no screen: $it") }
    }
}
