package com.dorvilio.ai.foundation

import android.view.View
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.start.launchFromManifest
import com.dorvilio.ai.start.tap
import com.dorvilio.ai.start.termsDialog
import com.dorvilio.ai.viewmodel.ConfigQueryViewModel
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket

/** A start whose server cannot be reached: the config queries run side by side and both fail. */
@RunWith(RobolectricTestRunner::class)
class OfflineStartTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun failedConfigQueriesReachTheErrorCallbackAndTheAppStaysUp() {
        // A local port that nothing listens on: every request of the app is refused.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        MMKV.mmkvWithID("viva").putString("custom_base_url", "http://127.0.0.1:$closedPort/")
        val config = (RuntimeEnvironment.getApplication() as VivaApplication)
            .getGlobalViewModel(ConfigQueryViewModel::class.java)

        val splash = launchFromManifest().get()
        termsDialog()!!.findViewById<View>(R.id.text_agree).tap()

        standIn.waitUntil { config.configQueryComplete.value == false }
        assertTrue(splash.isFinishing)
    }
}
