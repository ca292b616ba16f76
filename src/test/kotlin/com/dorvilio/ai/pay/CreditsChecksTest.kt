package com.dorvilio.ai.pay

import android.os.Bundle
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.login.LoginViewModel
import com.dorvilio.ai.ui.pay.CreditPolicyActivity
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.reward.RewardActivity
import com.dorvilio.ai.ui.reward.dialog.CreditsRewardDialog
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.GetCreditsDialog
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.standin.payAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J6 the get-credits sheet and the credits-reward popup where the credits checks show them, J8 the
 * queue speed-up after buying VIP, and the VIP/credits checks they rest on (unpaid is refused; only
 * a test makes the stand-in's account paid).
 */
@RunWith(RobolectricTestRunner::class)
class CreditsChecksTest {
    @get:Rule val standIn = StandInRule()

    /** The app re-reads the account as it does after a payment; waits for the stored copy. */
    private fun reReadAccount(grade: Int) {
        // requestTradeInfo updates the stored trade info asynchronously, so the wait on grade
        // shows when the new value is in.
        app.getGlobalViewModel(LoginViewModel::class.java).requestTradeInfo()
        standIn.waitUntil { AppConfig.getTradeInfoData()?.grade == grade }
    }

    @Test
    fun `short of credits - unpaid goes to the plans, a member gets the get-credits sheet that leads to the credits tab`() {
        val userId = standIn.signInByPhone("13800138040")
        val host = Robolectric.buildActivity(CreditPolicyActivity::class.java).setup().get()
        var generated = false

        assertFalse(AppConfig.isVip())
        // A cost of 30 is refused for the unpaid account: the call returns null and starts the
        // plan page instead of running the callback.
        assertNull(AppConfig.checkRightsBeforeGenerateEffect(host, 30, false) { generated = true })
        val plans = shadowOf(app).nextStartedActivity
        assertEquals(PlanRecommendActivity::class.java.name, plans.component?.className)
        assertEquals(1, plans.getBundleExtra("bundle")!!.getInt("keySkipType"))
        assertFalse(generated)

        // A cost of 20 passes the check and runs the callback at once.
        AppConfig.checkRightsBeforeGenerateEffect(host, 20, false) { generated = true }
        assertTrue(generated)

        val account = standIn.server.payAccount(userId)
        try {
            account.addProperty("grade", 1)
            reReadAccount(1)
            assertTrue(AppConfig.isVip())
            // Once the account is VIP, the same cost of 30 returns the get-credits sheet for the
            // caller to show, rather than starting a screen.
            val sheet = AppConfig.checkRightsBeforeGenerateEffect(host, 30, false) {} as GetCreditsDialog
            sheet.show()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<android.view.View>(com.dorvilio.ai.R.id.layoutContinue).tap()
            val credits = shadowOf(app).nextStartedActivity
            assertEquals(PlanRecommendActivity::class.java.name, credits.component?.className)
            // Accepts the extras whether nested under bundle or set directly on the intent.
            val extras = credits.getBundleExtra("bundle") ?: credits.extras!!
            // 3 opens the plan page on the credits tab, against 1 for an unpaid account above.
            assertEquals(3, extras.getInt("keySkipType"))
        } finally {
            account.addProperty("grade", 0)
        }
    }

    @Test
    fun `the credits-reward popup leads to the reward centre`() {
        standIn.signInAsGuest()
        val host = Robolectric.buildActivity(CreditPolicyActivity::class.java).setup().get()
        val popup = CreditsRewardDialog()
        popup.show(host.supportFragmentManager, "creditsRewardDialog")
        // The popup's view can be read only once the dialog fragment is resumed.
        standIn.waitUntil { popup.isResumed }
        popup.requireView().findViewById<android.view.View>(com.dorvilio.ai.R.id.btn_go).tap()
        val reward = shadowOf(app).nextStartedActivity
        assertEquals(RewardActivity::class.java.name, reward.component?.className)
        val extras = reward.getBundleExtra("bundle") ?: reward.extras!!
        // The reward centre is told it was opened from this popup.
        assertEquals("credits_insufficient_T1", extras.getString("from"))
    }

    @Test
    fun `a queued task is sped up only once the account turns VIP`() {
        val userId = standIn.signInByPhone("13800138041")
        val tasks = app.getGlobalViewModel(GenerationTaskViewModel::class.java)
        // Stores a pending speed-up for history-1 and task-1, to be sent once the account is VIP.
        tasks.saveVipPurchasePendingContext("history-1", "task-1")

        reReadAccount(0)
        var steps = 0
        // Lets the looper run for a while, so a speed-up sent for the unpaid account would already
        // be in the server log.
        standIn.waitUntil { ++steps > 10 }
        assertFalse(standIn.server.log.contains("POST /api/gw/v3/candidate/speed_up_new"))

        val account = standIn.server.payAccount(userId)
        try {
            account.addProperty("grade", 1)
            reReadAccount(1)
            standIn.waitUntil { standIn.server.log.contains("POST /api/gw/v3/candidate/speed_up_new") }
            // After the speed-up, the pending context has been used up, so consuming it returns
            // null.
            assertNull(tasks.consumeVipPurchasePendingContextIfSuccess())
        } finally {
            account.addProperty("grade", 0)
        }
    }
}
