/*
 * Drives the settings screen of a signed-in phone user under Robolectric and checks what its rows
 * do: the policy pages, the plan page, copying the user id, the feedback address, deleting the
 * account, logging out, and a long press on the version text. Each test signs in through the rule
 * first, with its own phone number, and then builds a new SettingActivity with settings(), so the
 * screen is set up from that login. The results are read from the next started intent, the
 * clipboard, the latest dialog, AppConfig, and the server's accounts and request log.
 */
package com.dorvilio.ai.account

import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.ui.mine.setting.SettingActivity
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.test.SwitchEnvActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.standin.accounts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 5: the settings page of a phone user, and logout's reset. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Holds the server whose accounts and request log these tests check; signing in as a phone
     * user or a guest also goes through it.
     */
    @get:Rule val standIn = StandInRule()

    /**
     * Runs the activity through its full setup on each call, so every call gives a new screen
     * built from the login state at that moment.
     */
    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun pagesCopyAndFeedbackOfTheSettingsPage() {
        standIn.signInWithPhone("13800000011")
        val settings = settings()
        settings.findViewById<View>(R.id.item_terms_of_use).tap()
        // The policy rows start an intent whose data is the base address followed by the path from
        // Constant, so the whole string is compared.
        assertEquals("https://company.example/${Constant.TERMS_OF_USE}", nextStarted()?.data.toString())
        settings.findViewById<View>(R.id.item_privacy_policy).tap()
        assertEquals("https://company.example/${Constant.PUBLIC_PRIVACY}", nextStarted()?.data.toString())

        settings.findViewById<View>(R.id.item_member_center).tap()
        assertEquals(PlanRecommendActivity::class.java.name, nextStarted()?.component?.className)

        settings.findViewById<View>(R.id.item_copy_user_id).tap()
        val clipboard = settings.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must equal the username of the stored login data; the !! fails the test
        // at once if there is no login or no clip.
        assertEquals(AppConfig.getLoginData()!!.username, clipboard.primaryClip!!.getItemAt(0).text)

        settings.findViewById<View>(R.id.item_feedback).tap()
        // ShadowDialog.getLatestDialog() returns the dialog shown last, which here is the one the
        // feedback row just opened.
        val email = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_email).text.toString()
        assertEquals(settings.getString(R.string.feedback_email_address_hd), email)
    }

    @Test
    fun deletingTheAccountEndsItAndSignsInAGuest() {
        val userId = standIn.signInWithPhone("13800000012")
        val settings = settings()
        settings.findViewById<View>(R.id.item_delete_account).tap()
        // btn_right is the confirm button of the dialog that the delete row opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        // The deletion finishes asynchronously, so the server's users and the toast are checked
        // only after the app has fallen back to a guest login.
        standIn.waitUntil { AppConfig.getLoginData()?.guest_user == true }
        assertFalse(userId in standIn.server.accounts.users)
        assertEquals("Success", latestToastText())
    }

    @Test
    fun aFailedDeleteIsReportedAsAFailureAndTheExpiredLoginEnds() {
        val userId = standIn.signInWithPhone("13800000013")
        val settings = settings()
        // The account is already gone on the server (deleted elsewhere): the app's delete fails, answered
        // as an expired login, which logs the user out.
        standIn.server.accounts.users.remove(userId)
        settings.findViewById<View>(R.id.item_delete_account).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        // There is no guest login to wait for when the delete fails, so the wait is for the DELETE
        // request itself in the server log.
        standIn.waitUntil { standIn.server.log.any { it == "DELETE /prod-api/user/$userId" } }
        // Leaves time for the failed answer to be handled before the login state is read.
        idle(2000)
        assertFalse(AppConfig.isLogin())
        // Any toast text passes except the success text.
        assertNotEquals("Success", latestToastText())
    }

    @Test
    fun logoutGoesBackToAGuest() {
        standIn.signInWithPhone("13800000014")
        val settings = settings()
        settings.findViewById<View>(R.id.btn_logout).tap()
        standIn.waitUntil { AppConfig.getLoginData()?.guest_user == true }
        assertFalse(AppConfig.isThirdLogin())
        // The account behind the new user id must be marked guest on the server, which shows the
        // app got a new guest account and did not just clear its login.
        assertTrue(standIn.server.accounts.users.getValue(AppConfig.getUserId()).guest)
        // A fresh screen is built because the layout is chosen at setup: a guest gets the login
        // card and no logout button.
        val fresh = settings()
        assertEquals(View.GONE, fresh.findViewById<View>(R.id.btn_logout).visibility)
        assertEquals(View.VISIBLE, fresh.findViewById<View>(R.id.card_login_container).visibility)
    }

    @Test
    fun holdingTheVersionTenSecondsOpensTheEnvironmentSwitch() {
        standIn.signInAsGuest()
        val version = settings().findViewById<View>(R.id.tvCode)
        val now = SystemClock.uptimeMillis()
        // Both presses reuse the same down time. The first is released after 9 000 ms, and 2 000
        // more pass to show nothing starts late. The second is held 10 100 ms without release and
        // starts SwitchEnvActivity, so the threshold lies between those two lengths.
        version.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idle(9_000)
        version.dispatchTouchEvent(MotionEvent.obtain(now, now + 9_000, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle(2_000)
        assertEquals(null, nextStarted())
        version.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idle(10_100)
        assertEquals(SwitchEnvActivity::class.java.name, nextStarted()?.component?.className)
    }
}
