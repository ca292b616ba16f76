package com.dorvilio.ai

import android.graphics.Rect
import android.os.Looper
import android.view.View
import com.dorvilio.standin.StandInServer
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The shared JUnit helper for tests against the stand-in backend:
 * `@get:Rule val standIn = StandInRule()`, then `standIn.server` (routes' state, `log`, `accounts`)
 * and `standIn.waitUntil { condition }`.
 *
 * Before each test it saves `custom_base_url` = the stand-in's address, so the app's requests go
 * there. The app builds its Retrofit client once per test JVM and keeps the base URL it read first,
 * so one stand-in serves all the tests of the JVM (it is closed when the JVM ends); its request log
 * is cleared before each test. Every test that lets the app reach the network uses this rule.
 */
class StandInRule : ExternalResource() {

    val server: StandInServer get() = shared

    override fun before() {
        shared.log.clear()
        // What AppConfig.saveCustomBaseUrl (SwitchEnvActivity's setting) writes: SPManager's "viva" store.
        MMKV.mmkvWithID("viva").putString("custom_base_url", shared.baseUrl)
    }

    /**
     * Lets the main looper run what the app hands it in the test's last moments (an event bus post
     * from another thread resumes its collectors there). Robolectric clears the main looper's queue
     * between tests; a collector whose resumption is cleared never takes another event, and the
     * app's event bus (no buffer) then holds every later post of the JVM.
     */
    override fun after() {
        repeat(SETTLE_STEPS) {
            runCatching { shadowOf(Looper.getMainLooper()).idle() }
            Thread.sleep(STEP_MS)
        }
    }

    /**
     * Runs the main looper (Robolectric's clock moves on with it) and lets the app's OkHttp threads
     * work until [condition] holds; fails after [timeoutMs].
     */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            if (condition()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("not reached within $timeoutMs ms; requests: ${shared.log}")
            Thread.sleep(STEP_MS)
        }
    }

    private companion object {
        const val STEP_MS = 20L
        const val SETTLE_STEPS = 10

        val shared: StandInServer by lazy {
            StandInServer.start().also { server -> Runtime.getRuntime().addShutdownHook(Thread { server.close() }) }
        }
    }
}

/** A user's tap: the view shows, lies on the 1080x1920 screen and is big enough to hit (about 40dp). */
fun View.tapOnScreen() {
    val r = Rect()
    assertTrue("$this is not shown", isShown && getGlobalVisibleRect(r))
    assertTrue("$this lies off the screen: $r", r.left >= 0 && r.top >= 0 && r.right <= 1080 && r.bottom <= 1920)
    assertTrue("$this is too small to tap: $r", minOf(r.width(), r.height()) >= 36 * resources.displayMetrics.density)
    performClick()
}
