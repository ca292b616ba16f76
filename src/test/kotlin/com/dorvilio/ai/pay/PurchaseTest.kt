/*
 * Follows each purchase to the point where money would move. The plan page's continue button, the
 * credits pack button and the main frame's discount offer each open PaymentSelectionDialog, and
 * confirming creates an order on the server. Without the WeChat client, the wallet step ends in a
 * toast and the order stays unpaid. The tests then check the grade and credits both on the server
 * and in the cached trade info. A guest who presses continue gets LoginDialogFragment instead, and
 * no order is made. openPlans and confirmPayment hold the shared launch and dialog steps.
 */
package com.dorvilio.ai.pay

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.login.LoginDialogFragment
import com.dorvilio.ai.ui.pay.GetCreditsPurchaseFragment
import com.dorvilio.ai.ui.pay.PaymentSelectionDialog
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.pay.page.DiscountPlanDetailFragment
import com.dorvilio.ai.ui.pay.page.PayRecommendV2Fragment
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.standin.payAccount
import com.dorvilio.standin.payOrders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * J2 subscribing, the limited discount offer and buying a credits pack: order, payment-method
 * dialog, wallet SDK, unpaid result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PurchaseTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Skip type 1 opens the membership tab and 4 opens the credits tab.
     */
    private fun openPlans(skipType: Int): PlanRecommendActivity =
        launch(PlanRecommendActivity::class.java, startIntent(PlanRecommendActivity::class.java, Bundle().apply {
            putInt("keySkipType", skipType)
            putBoolean("isGuide", false)
            putString("bundle_key_from", "template_tab")
        })).get()

    /**
     * Only ALIPAY needs a tap in the dialog; any other method confirms whatever the dialog already
     * has selected.
     */
    private fun confirmPayment(method: PaymentSelectionDialog.PaymentType): PaymentSelectionDialog {
        val dialog = paymentDialog()
        // Despite its name, this holds the confirm button's view.
        val binding = dialog.findViewById<android.view.View>(com.dorvilio.ai.R.id.btnConfirmPayment)
        if (method == PaymentSelectionDialog.PaymentType.ALIPAY) {
            dialog.findViewById<android.view.View>(com.dorvilio.ai.R.id.layoutAliPay).tap()
        }
        binding.tap()
        return dialog
    }

    @Test
    fun `subscribing orders the plan, WeChat Pay fails without the app and the account stays unpaid`() {
        // The returned user id is what the server's orders and account are looked up by.
        val userId = standIn.signInByPhone()
        val activity = openPlans(1)
        val page = standIn.page<PayRecommendV2Fragment>(activity)
        standIn.waitUntil { page.mBinding.llProducts.isVisible }

        // Continue orders the preselected year plan, hence the ¥268.00 price below.
        page.mBinding.bgContinue.tap()
        val dialog = paymentDialog()
        assertEquals("¥268.00", dialog.findViewById<android.widget.TextView>(com.dorvilio.ai.R.id.tvPrice).text.toString())
        confirmPayment(PaymentSelectionDialog.PaymentType.WECHAT)

        standIn.waitUntil { latestToastText() == "请先安装微信客户端" }
        // single() also fails if confirming made more than one order.
        val order = standIn.server.payOrders(userId).single()
        assertEquals("plan-basic-year", order.get("planID").asString)
        assertEquals("WechatPay", order.get("payType").asString)
        assertEquals("unpaid", order.get("status").asString)
        // Both the server's account and the app's cached copy must still show grade 0.
        assertEquals(0, standIn.server.payAccount(userId).get("grade").asInt)
        assertEquals(0, AppConfig.getTradeInfoData()!!.grade)
    }

    @Test
    fun `buying a credits pack orders it and leaves the balance as it was`() {
        val userId = standIn.signInByPhone("13800138001")
        val activity = openPlans(4)
        val page = standIn.page<GetCreditsPurchaseFragment>(activity)
        standIn.waitUntil { page.mBinding.btnContinue.isVisible }

        page.mBinding.btnContinue.tap()
        val dialog = paymentDialog()
        // The first pack is preselected at ¥6.00 and orders as pack-100.
        assertEquals("¥6.00", dialog.findViewById<android.widget.TextView>(com.dorvilio.ai.R.id.tvPrice).text.toString())
        confirmPayment(PaymentSelectionDialog.PaymentType.WECHAT)

        standIn.waitUntil { latestToastText() == "请先安装微信客户端" }
        val order = standIn.server.payOrders(userId).single()
        assertEquals("pack-100", order.get("packID").asString)
        assertEquals("unpaid", order.get("status").asString)
        // The balance keeps the account's starting 20 credits because the order stays unpaid.
        assertEquals(20, AppConfig.getTradeInfoData()!!.credits)
    }

    @Test
    fun `the main frame's discount offer covers it, counts down and its get-now starts the payment`() {
        val userId = standIn.signInByPhone("13800138051")
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        val root = main.mBinding.root as ViewGroup
        // The offer's entrance is a direct child of the root, found by the plan id stored in its
        // tag.
        fun entrance() = root.children.firstOrNull { it.getTag(R.id.tag_discount_plan_entrance_planId) == "plan-basic-year-discount" }
        standIn.waitUntil { entrance() != null }
        entrance()!!.tap()

        val offer = main.supportFragmentManager.fragments.filterIsInstance<DiscountPlanDetailFragment>().single()
        // Waits for both the loaded plan data and the first countdown text before reading the
        // card.
        standIn.waitUntil { offer.discountPlanDetailData != null && offer.mBinding.time.text.isNotEmpty() }
        // Worked price: 50% off ￥268 gives the ¥134.00 that the payment dialog shows.
        assertEquals("50%", offer.mBinding.tvDiscount.text.toString())
        assertEquals("￥268", offer.mBinding.tvOriginPrice.text.toString())
        assertEquals(root.width, offer.requireView().width)
        assertOnScreen(offer.mBinding.tvGetNow, offer.mBinding.tvNotNow)

        offer.mBinding.tvGetNow.tap()
        val dialog = paymentDialog()
        assertEquals("¥134.00", dialog.findViewById<TextView>(R.id.tvPrice).text.toString())
        // Confirmed with the dialog's default method; the order reaches the server asynchronously,
        // hence the wait.
        dialog.findViewById<View>(R.id.btnConfirmPayment).tap()
        standIn.waitUntil { standIn.server.payOrders(userId).isNotEmpty() }
        assertEquals("plan-basic-year-discount", standIn.server.payOrders(userId).single().get("planID").asString)
    }

    @Test
    fun `a guest is sent to sign in and no order is made`() {
        // A guest still has a user id, which lets the check below confirm the server holds no
        // order for it.
        val userId = standIn.signInAsGuest()
        val activity = openPlans(1)
        val page = standIn.page<PayRecommendV2Fragment>(activity)
        standIn.waitUntil { page.mBinding.llProducts.isVisible }

        page.mBinding.bgContinue.tap()
        standIn.waitUntil { activity.supportFragmentManager.fragments.any { it is LoginDialogFragment } }
        // The payment dialog must never have been shown, not only closed.
        assertTrue(ShadowDialog.getShownDialogs().none { it is PaymentSelectionDialog })
        assertTrue(standIn.server.payOrders(userId).isEmpty())
    }
}
