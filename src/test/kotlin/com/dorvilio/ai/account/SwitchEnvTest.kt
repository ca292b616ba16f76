package com.dorvilio.ai.account

import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.Button
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.ui.test.SwitchEnvActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.SPManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowProcess

/** Job 6: choosing an environment saves it, restarts the app, and the app then uses that address. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SwitchEnvTest.EndingProcess::class])
class SwitchEnvTest {
    @get:Rule val standIn = StandInRule()

    /**
     * The restart ends the process: on a device killProcess does not return. Here the JVM is the test's, so the
     * kill is recorded and ends the app's code by throwing (the app catches it), and its exitProcess is never reached.
     */
    @Implements(Process::class)
    class EndingProcess : ShadowProcess() {
        companion object {
            var killed: Int? = null

            @JvmStatic @Implementation(methodName = "killProcess")
            fun endProcess(pid: Int) {
                killed = pid
                throw IllegalStateException("process $pid ended")
            }
        }
    }

    @Test
    fun choosingAnEnvironmentSavesItAndRestarts() {
        standIn.signInAsGuest()
        SPManager.put("some_state", "old")
        val env = Robolectric.buildActivity(SwitchEnvActivity::class.java).setup().get()
        EndingProcess.killed = null
        env.findViewById<View>(R.id.rbDevViva).performClick()
        assertEquals("https://dev.app.example/", AppConfig.getCustomBaseUrl())
        assertEquals("https://dev.app.example/", AppConfig.getBaseUrl())
        assertEquals(null, SPManager.getString("some_state"))
        val restart = nextStarted()!!
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(Process.myPid(), EndingProcess.killed)
        assertTrue(env.isFinishing)
    }

    @Test
    fun theLinkButtonOpensTheContentPlayer() {
        standIn.signInAsGuest()
        val env = Robolectric.buildActivity(SwitchEnvActivity::class.java).setup().get()
        val button = env.findViewById<Button>(R.id.btnTestWebView)
        assertEquals("Open content player link", button.text.toString())
        button.tap()
        assertEquals(PlayActivity::class.java.name, nextStarted()!!.component?.className)
    }
}
