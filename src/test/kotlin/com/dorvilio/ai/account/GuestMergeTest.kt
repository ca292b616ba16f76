package com.dorvilio.ai.account

import android.app.Dialog
import android.provider.Settings
import android.view.View
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.coldStart
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.start.visibleTexts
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

    /** The open dialog that holds [id] (a loading dialog may have opened after it). */
    private fun openDialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** Signs a new device's guest in, then a phone user; returns the guest, the user and the merge dialog. */
    private fun mergeDialogAfterLogin(phone: String): Triple<String, String, Dialog> {
        // No screen of an earlier test is left open to answer this test's login.
        coldStart()
        // Each test is its own device, so each has its own unmerged guest on the shared stand-in.
        Settings.Secure.putString(app().contentResolver, Settings.Secure.ANDROID_ID, "device-$phone")
        standIn.signInAsGuest()
        val guestId = AppConfig.getUserId()
        Robolectric.buildActivity(MainActivityV2::class.java).setup()
        val userId = standIn.signInWithPhone(phone)
        standIn.waitUntil {
            // The first login's reward dialog (shown once) holds the merge offer back until it is closed.
            openDialogWith(R.id.rlyBtn)?.findViewById<View>(R.id.img_close)?.performClick()
            standIn.server.log.contains("POST /prod-api/user/guest/check_bind") && openDialogWith(R.id.btn_right) != null
        }
        val dialog = openDialogWith(R.id.btn_right)!!
        // The offer reads title, message, then its No and Yes buttons.
        assertEquals(
            listOf(app().getString(R.string.asset_merge_title), app().getString(R.string.asset_merge_description),
                app().getString(R.string.no), app().getString(R.string.yes)),
            visibleTexts(dialog.window!!.decorView)
        )
        return Triple(guestId, userId, dialog)
    }

    @Test
    fun yesMergesTheGuestIntoTheAccount() {
        val (guestId, userId, dialog) = mergeDialogAfterLogin("13800000021")
        dialog.findViewById<View>(R.id.btn_right).tap()
        standIn.waitUntil { standIn.server.mergedGuests()[guestId] == userId }
        // The app is told the merge is done (and its request's loading closes before the next test).
        standIn.waitUntil { latestToastText() == app().getString(R.string.auto_after_merging_accounts_your_assets_will_) }
        assertEquals(userId, AppConfig.getUserId())
    }

    @Test
    fun noKeepsTheAccountAsItIs() {
        val (guestId, userId, dialog) = mergeDialogAfterLogin("13800000022")
        dialog.findViewById<View>(R.id.btn_left).tap()
        idle(2000)
        assertTrue(standIn.server.log.none { it == "POST /prod-api/user/guest/transform" })
        assertEquals(null, standIn.server.mergedGuests()[guestId])
        assertEquals(userId, AppConfig.getUserId())
    }
}
