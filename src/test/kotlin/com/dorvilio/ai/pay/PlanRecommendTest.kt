package com.dorvilio.ai.pay

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.ui.pay.GetCreditsPurchaseFragment
import com.dorvilio.ai.ui.pay.PayPlanDetailActivity
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.pay.page.PayRecommendV2Fragment
import com.dorvilio.ai.util.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1 plan-recommend screen, J3 restore and the all-plans entry, from the extras the main frame passes. */
@RunWith(RobolectricTestRunner::class)
class PlanRecommendTest {
    @get:Rule val standIn = StandInRule()

    /** What the main frame's plan badge (skip type 1) and credits button (4) start. */
    private fun planIntent(skipType: Int): Intent = startIntent(PlanRecommendActivity::class.java, Bundle().apply {
        putInt("keySkipType", skipType)
        putBoolean("isGuide", false)
        putString("bundle_key_from", "template_tab")
        putBoolean("FLAG_SEND_INCREASE_CREDITS_EVENT", false)
    })

    @Test
    fun `plan badge opens the membership tab with the stand-in's basic plans, terms and privacy links`() {
        standIn.signInAsGuest()
        val activity = launch(PlanRecommendActivity::class.java, planIntent(1)).get()
        assertEquals(0, activity.mBinding.viewPager.currentItem)
        val page = standIn.page<PayRecommendV2Fragment>(activity)
        standIn.waitUntil { page.mBinding.llProducts.isVisible }

        with(page.mBinding) {
            assertEquals("Price monthly ￥28", tvPricePlanA.text.toString())
            assertEquals("Yearly amount in month ￥22.33", tvPricePlanB.text.toString())
            assertEquals("Price yearly ￥268", tvDesPlanB.text.toString())
            assertEquals("700", tvCreditPlanA.text.toString())
            assertEquals("Lucky discount 20%", tvDiscountOff.text.toString())
            assertTrue(bgYearly.isSelected)

            tvTermsOfUse.tap()
            val terms = shadowOf(app).nextStartedActivity
            assertEquals(AppConfig.baseUrl + Constant.TERMS_OF_USE, webAddressOf(terms))
            tvPrivacyPolicy.tap()
            assertEquals(AppConfig.baseUrl + Constant.PUBLIC_PRIVACY, webAddressOf(shadowOf(app).nextStartedActivity))

            tvSeeAll.tap()
            assertEquals(PayPlanDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun `credits button opens the credits tab with the packs and the balance`() {
        standIn.signInAsGuest()
        val activity = launch(PlanRecommendActivity::class.java, planIntent(4)).get()
        assertEquals(1, activity.mBinding.viewPager.currentItem)
        val page = standIn.page<GetCreditsPurchaseFragment>(activity)
        standIn.waitUntil { page.mBinding.recyclerView.adapter?.itemCount == 5 && page.mBinding.textRemainingCredits.text == "20" }
        assertTrue(page.mBinding.btnContinue.isVisible)
    }

    @Test
    fun `restore re-reads the account, which stays unpaid, and the screen stays`() {
        standIn.signInAsGuest()
        val controller = launch(PlanRecommendActivity::class.java, planIntent(1))
        val page = standIn.page<PayRecommendV2Fragment>(controller.get())
        standIn.waitUntil { page.mBinding.llProducts.isVisible }
        standIn.server.log.clear()

        page.mBinding.tvRestore.tap()
        standIn.waitUntil { latestToastText() == "Restore success" }
        assertTrue(standIn.server.log.contains("GET /prod-api/trade/v1/account"))
        assertEquals(0, AppConfig.getTradeInfoData()!!.grade)
        assertFalse(controller.get().isFinishing)
    }

    /** The address a web link opens: the web view's `load_url`, or the browser chooser's data. */
    private fun webAddressOf(intent: Intent): String? =
        intent.getBundleExtra("bundle")?.getString("load_url") ?: intent.getStringExtra("load_url")
            ?: (intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))?.dataString
}
