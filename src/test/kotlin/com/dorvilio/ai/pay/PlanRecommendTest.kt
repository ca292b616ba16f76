/*
 * Opens PlanRecommendActivity with the extras the main frame passes and checks both tabs against
 * the plans, packs and balance that the server returns. The screen is fixed at 360x640dp xxhdpi so
 * that the on-screen checks give the same result on every run. planIntent picks the membership tab
 * with skip type 1 and the credits tab with 4. From the membership tab, the tests follow the terms
 * and privacy links and see-all into PayPlanDetailActivity. They carry a year plan to the payment
 * dialog and check that restore reads the account again without closing the screen. webAddressOf
 * reads a link's address from either of the two intent shapes a link can start.
 */
package com.dorvilio.ai.pay

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.ui.pay.GetCreditsPurchaseFragment
import com.dorvilio.ai.ui.pay.PayPlanDetailActivity
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.pay.page.PayPlanMonthYearFragment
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
import org.robolectric.annotation.Config

/** J1 plan-recommend screen, J3 restore and all plans, from the extras the main frame passes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PlanRecommendTest {
    @get:Rule val standIn = StandInRule()

    /** What the main frame's plan badge (skip type 1) and credits button (4) start. */
    private fun planIntent(skipType: Int): Intent = startIntent(PlanRecommendActivity::class.java, Bundle().apply {
        // 1 lands on pager item 0 and 4 on item 1, as the tests assert before any tap.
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
        // Also waits until no layout is pending, so the on-screen checks see final positions and
        // not a first pass.
        standIn.waitUntil { page.mBinding.llProducts.isVisible && !activity.window.decorView.isLayoutRequested }
        // The close button, both tabs and the page show, whatever the status-bar inset.
        with(activity.mBinding) { assertOnScreen(ivClose, rbSubscribe, rbCredits) }
        with(page.mBinding) { assertOnScreen(bgWeekly, bgYearly, tvSeeAll, bgContinue, tvRestore, tvTermsOfUse, tvPrivacyPolicy) }

        with(page.mBinding) {
            // Worked numbers: the year plan at 268 is 268 / 12 = 22.33 a month, and against 28 ×
            // 12 = 336 it saves 68 / 336 ≈ 20%.
            assertEquals("￥28 / month", tvPricePlanA.text.toString())
            assertEquals("￥22.33 / month", tvPricePlanB.text.toString())
            assertEquals("￥268 / year", tvDesPlanB.text.toString())
            assertEquals("700", tvCreditPlanA.text.toString())
            assertEquals("Save 20%", tvDiscountOff.text.toString())
            // The yearly card starts out selected, so continue without a tap orders the year plan.
            assertTrue(bgYearly.isSelected)

            tvTermsOfUse.tap()
            // Each link tap starts one intent; it is taken from Robolectric's queue before the
            // next tap adds another.
            val terms = shadowOf(app).nextStartedActivity
            assertEquals(AppConfig.baseUrl + Constant.TERMS_OF_USE, webAddressOf(terms))
            tvPrivacyPolicy.tap()
            assertEquals(AppConfig.baseUrl + Constant.PUBLIC_PRIVACY, webAddressOf(shadowOf(app).nextStartedActivity))

            tvSeeAll.tap()
            // Only the started class is checked here; the next test launches that intent.
            assertEquals(PayPlanDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
        // Tapping the credits radio button moves the pager to item 1.
        activity.mBinding.rbCredits.tap()
        assertEquals(1, activity.mBinding.viewPager.currentItem)
    }

    @Test
    fun `all plans from see-all - a month or year card chosen goes to the payment dialog`() {
        // Signed in by phone, since a guest's subscribe leads to sign-in instead of the payment
        // dialog.
        standIn.signInByPhone("13800138050")
        val plans = launch(PlanRecommendActivity::class.java, planIntent(1)).get()
        val recommend = standIn.page<PayRecommendV2Fragment>(plans)
        standIn.waitUntil { recommend.mBinding.llProducts.isVisible }
        recommend.mBinding.tvSeeAll.tap()
        val activity = launch(PayPlanDetailActivity::class.java, shadowOf(app).nextStartedActivity).get()
        // Both tab pages are PayPlanMonthYearFragment, told apart by isYearPage; this is null
        // until the page is created.
        fun page(year: Boolean) = activity.supportFragmentManager.fragments.filterIsInstance<PayPlanMonthYearFragment>()
            .firstOrNull { it.isYearPage == year }
        // This is null until the list has laid out that position.
        fun card(page: PayPlanMonthYearFragment, position: Int) =
            page.mBinding.recyclerView.findViewHolderForAdapterPosition(position)?.itemView
        // Waiting for the third month card means all three plans are bound before they are read.
        standIn.waitUntil { page(false)?.let { card(it, 2) } != null }
        val month = page(false)!!
        assertEquals(listOf("Basic", "Plus", "Pro"), month.showingPlans.map { it.name })
        (0..2).forEach { assertOnScreen(card(month, it)!!.findViewById(R.id.click_view)) }
        // The second month card, Plus, costs ¥58.00.
        assertEquals("¥58.00", card(month, 1)!!.findViewById<TextView>(R.id.pay_plan_cost).text.toString())

        val yearTab = activity.mBinding.tabLayout.getTabAt(1)!!
        assertOnScreen(activity.mBinding.imgClose, yearTab.view)
        yearTab.view.tap()
        // Waits for the pager to stop scrolling and the third year card to show, so the tap below
        // does not land mid-swipe.
        standIn.waitUntil {
            activity.mBinding.viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE && page(true)?.let { card(it, 2) }?.isShown == true
        }
        val year = page(true)!!
        // The year tab lists only plans that are paid once a year.
        assertTrue(year.showingPlans.all { it.isYearCycleOnce() })
        card(year, 1)!!.findViewById<View>(R.id.click_view).tap()
        // Selection is applied asynchronously, so this waits for the model's flag before
        // subscribing.
        standIn.waitUntil { year.showingPlans[1].isSelected }
        assertOnScreen(year.mBinding.constraintLayoutSubscribeButton)
        year.mBinding.constraintLayoutSubscribeButton.tap()
        // The year Plus plan reaches the dialog at ¥558.00.
        assertEquals("¥558.00", paymentDialog().findViewById<TextView>(R.id.tvPrice).text.toString())
    }

    @Test
    fun `credits button opens the credits tab with the packs and the balance`() {
        standIn.signInAsGuest()
        val activity = launch(PlanRecommendActivity::class.java, planIntent(4)).get()
        assertEquals(1, activity.mBinding.viewPager.currentItem)
        val page = standIn.page<GetCreditsPurchaseFragment>(activity)
        // The adapter count and the balance can arrive before the views do; the second wait makes
        // sure all five packs are laid out as children.
        standIn.waitUntil { page.mBinding.recyclerView.adapter?.itemCount == 5 && page.mBinding.textRemainingCredits.text == "20" }
        standIn.waitUntil { page.mBinding.recyclerView.childCount == 5 }
        fun pack(position: Int) = page.mBinding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
        (0..4).forEach { assertOnScreen(pack(it)) }
        assertOnScreen(page.mBinding.btnContinue)
        // Each pack's saving, to the nearest whole percent (discounts 0.9 and 0.8).
        assertEquals("10%", pack(1).findViewById<TextView>(R.id.tvDiscount).text.toString())
        assertEquals("20%OFF", pack(3).findViewById<TextView>(R.id.tvDiscount).text.toString())
    }

    @Test
    fun `restore re-reads the account, which stays unpaid, and the screen stays`() {
        standIn.signInAsGuest()
        val controller = launch(PlanRecommendActivity::class.java, planIntent(1))
        val page = standIn.page<PayRecommendV2Fragment>(controller.get())
        standIn.waitUntil { page.mBinding.llProducts.isVisible }
        // Cleared so that the account request checked below is the one restore makes.
        standIn.server.log.clear()

        page.mBinding.tvRestore.tap()
        // The restored toast shows even though nothing was bought; the account stays at grade 0.
        standIn.waitUntil { latestToastText() == "Purchases restored" }
        assertTrue(standIn.server.log.contains("GET /prod-api/trade/v1/account"))
        assertEquals(0, AppConfig.getTradeInfoData()!!.grade)
        assertFalse(controller.get().isFinishing)
    }

    /** The address a web link opens: the web view's `load_url`, or the browser chooser's data. */
    private fun webAddressOf(intent: Intent): String? =
        intent.getBundleExtra("bundle")?.getString("load_url") ?: intent.getStringExtra("load_url")
            ?: (intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))?.dataString
}
