package com.dorvilio.ai.account

import android.content.Intent
import android.os.Process
import android.view.View
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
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
import org.robolectric.shadows.ShadowProcess
import java.security.Permission

/** Job 6: choosing an environment saves it, restarts the app, and the app then uses that address. */
@RunWith(RobolectricTestRunner::class)
class SwitchEnvTest {
    @get:Rule val standIn = StandInRule()

    /** The restart ends the process; here the JVM is the test's, so its exit is refused (the app catches it). */
    private class NoExit : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    }

    @Test
    fun choosingAnEnvironmentSavesItAndRestarts() {
        standIn.signInAsGuest()
        SPManager.put("some_state", "old")
        val env = Robolectric.buildActivity(SwitchEnvActivity::class.java).setup().get()
        val previous = System.getSecurityManager()
        System.setSecurityManager(NoExit())
        try {
            env.findViewById<View>(R.id.rbDevViva).performClick()
        } finally {
            System.setSecurityManager(previous)
        }
        assertEquals("https://dev.app.example/", AppConfig.getCustomBaseUrl())
        assertEquals("https://dev.app.example/", AppConfig.getBaseUrl())
        assertEquals(null, SPManager.getString("some_state"))
        val restart = nextStarted()!!
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(env.isFinishing)
    }
}
