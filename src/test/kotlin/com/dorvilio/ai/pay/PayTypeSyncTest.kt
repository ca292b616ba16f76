package com.dorvilio.ai.pay

import android.view.View
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.coldStart
import com.dorvilio.ai.start.launchFromManifest
import com.dorvilio.ai.start.termsDialog
import com.dorvilio.ai.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pay-type sync at the app's start: a new account carries no pay type, so storing its trade
 * info asks the stand-in for it and keeps the answer. (A class of its own: the sync's view model
 * stays in a static from the first application of the test JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class PayTypeSyncTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun `the start asks for the new account's pay type and stores it`() {
        coldStart()
        launchFromManifest()
        standIn.waitUntil { termsDialog() != null }
        termsDialog()!!.findViewById<View>(R.id.text_agree).tap()
        standIn.waitUntil { standIn.server.log.contains("GET /prod-api/trade/v1/account/payType") && SpUtil.getPayType().startsWith("[") }
        assertEquals("[\"free\"]", SpUtil.getPayType())
    }
}
