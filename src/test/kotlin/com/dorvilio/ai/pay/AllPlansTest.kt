package com.dorvilio.ai.pay

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.view.children
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.pay.PayPlanDetailActivity
import com.dorvilio.ai.ui.pay.page.DiscountPlanDetailFragment
import com.dorvilio.ai.ui.pay.page.PayPlanMonthYearFragment
import com.dorvilio.ai.ui.pay.page.PlanCompareBottomSheetDialogFragment
import com.dorvilio.standin.payOrders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J3: all plans by month and year, the plan compare sheet and the limited discount offer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class AllPlansTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun `all plans lists month and year plans, a chosen plan goes to the payment dialog`() {
        standIn.signInByPhone("13800138050")
        // What the plan page's "see all" starts.
        val activity = launch(PayPlanDetailActivity::class.java,
            startIntent(PayPlanDetailActivity::class.java, Bundle().apply { putString("bundle_key_from", "other") })).get()
        fun page(year: Boolean) = activity.supportFragmentManager.fragments.filterIsInstance<PayPlanMonthYearFragment>()
            .firstOrNull { it.isYearPage == year }
        standIn.waitUntil { page(false)?.showingPlans?.size == 3 }
        assertEquals(listOf("Basic", "Plus", "Pro"), page(false)!!.showingPlans.map { it.name })
        assertTrue(page(false)!!.showingPlans.all { it.isMonthCycle() })

        activity.mBinding.tabLayout.getTabAt(1)!!.select()
        standIn.waitUntil { page(true)?.showingPlans?.size == 3 }
        val year = page(true)!!
        assertTrue(year.showingPlans.all { it.isYearCycleOnce() })

        val list = year.mBinding.recyclerView
        standIn.waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.click_view).tap()
        assertTrue(year.showingPlans[1].isSelected)
        year.mBinding.constraintLayoutSubscribeButton.tap()
        val dialog = paymentDialog()
        assertEquals("¥558.00", dialog.findViewById<TextView>(R.id.tvPrice).text.toString())
    }

    @Test
    fun `the compare sheet fills its table, the price row from the plan's price`() {
        standIn.signInAsGuest()
        val host = launch(PayPlanDetailActivity::class.java,
            startIntent(PayPlanDetailActivity::class.java, Bundle())).get()
        PlanCompareBottomSheetDialogFragment.newInstance("¥268").show(host.supportFragmentManager, "compare")
        standIn.waitUntil {
            host.supportFragmentManager.findFragmentByTag("compare")?.view?.findViewById<TableLayout>(R.id.tl_plan_compare)
                ?.childCount == 22
        }
        val table = host.supportFragmentManager.findFragmentByTag("compare")!!.requireView()
            .findViewById<TableLayout>(R.id.tl_plan_compare)
        val priceRow = table.getChildAt(1) as ViewGroup
        assertEquals("¥0", priceRow.findViewById<TextView>(R.id.tv_column_2).text.toString())
        assertEquals("¥268", priceRow.findViewById<TextView>(R.id.tv_column_3).text.toString())
    }

    @Test
    fun `the main frame's discount offer counts down and its get-now starts the payment`() {
        val userId = standIn.signInByPhone("13800138051")
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        val root = main.mBinding.root as ViewGroup
        fun entrance() = root.children.firstOrNull { it.getTag(R.id.tag_discount_plan_entrance_planId) == "plan-basic-year-discount" }
        standIn.waitUntil { entrance() != null }
        entrance()!!.tap()

        val offer = main.supportFragmentManager.fragments.filterIsInstance<DiscountPlanDetailFragment>().single()
        standIn.waitUntil { offer.discountPlanDetailData != null && offer.mBinding.time.text.isNotEmpty() }
        assertEquals("50%", offer.mBinding.tvDiscount.text.toString())

        offer.mBinding.tvGetNow.tap()
        val dialog = paymentDialog()
        assertEquals("¥134.00", dialog.findViewById<TextView>(R.id.tvPrice).text.toString())
        dialog.findViewById<View>(R.id.btnConfirmPayment).tap()
        standIn.waitUntil { standIn.server.payOrders(userId).isNotEmpty() }
        assertEquals("plan-basic-year-discount", standIn.server.payOrders(userId).single().get("planID").asString)
    }
}
