package com.dorvilio.ai.account

import android.view.View
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.standin.mergedGuests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 3: after a phone login the main frame offers to merge the device's guest into the account. */
@RunWith(RobolectricTestRunner::class)
class GuestMergeTest {
    @get:Rule val standIn = StandInRule()

    private fun mergeDialogAfterLogin(phone: String): Pair<String, String> {
        standIn.signInAsGuest()
        val guestId = AppConfig.getUserId()
        Robolectric.buildActivity(MainActivityV2::class.java).setup()
        val userId = standIn.signInWithPhone(phone)
        standIn.waitUntil {
            // The first login's reward dialog (shown once) holds the merge offer back until it is closed.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.img_close)?.performClick()
            standIn.server.log.contains("POST /prod-api/user/guest/check_bind") &&
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btn_right) != null
        }
        return guestId to userId
    }

    @Test
    fun yesMergesTheGuestIntoTheAccount() {
        val (guestId, userId) = mergeDialogAfterLogin("13800000021")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        standIn.waitUntil { standIn.server.mergedGuests()[guestId] == userId }
        assertEquals(userId, AppConfig.getUserId())
    }

    @Test
    fun noKeepsTheAccountAsItIs() {
        val (guestId, userId) = mergeDialogAfterLogin("13800000022")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_left).tap()
        idle(2000)
        assertTrue(standIn.server.log.none { it == "POST /prod-api/user/guest/transform" })
        assertEquals(null, standIn.server.mergedGuests()[guestId])
        assertEquals(userId, AppConfig.getUserId())
    }
}
