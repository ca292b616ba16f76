package com.dorvilio.ai.pay

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import androidx.core.view.isVisible
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.pay.CreditBillsActivity
import com.dorvilio.ai.ui.pay.CreditBillsFragment
import com.dorvilio.ai.ui.pay.CreditPolicyActivity
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J5: credit bills with paging, the get-credits button, the credit policy and its link. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CreditBillsTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun `bills of the last two months page in, spent ones apart, and the policy shows the balance`() {
        standIn.signInAsGuest()
        // What the reward centre's credits card starts.
        val intent = Intent(app, CreditBillsActivity::class.java).putExtra("", "/page/reward")
        val bills = Robolectric.buildActivity(CreditBillsActivity::class.java, intent).setup().get()
        // The screen has three tabs; tabs 0 and 1 are checked below.
        assertEquals(3, bills.mBinding.tabLayout.tabCount)

        // Picks a page by its tab_index argument rather than by its place in the fragment list.
        fun page(position: Int) = bills.supportFragmentManager.fragments.filterIsInstance<CreditBillsFragment>()
            .first { it.arguments?.getInt("tab_index") == position }
        fun rows(position: Int) = page(position).mBinding.smartRefreshRecyclerView.adapter?.itemCount ?: 0
        // The first load of tab 0 gives 20 rows; the wait also covers the fragment not being
        // attached yet.
        standIn.waitUntil { bills.supportFragmentManager.fragments.any { it is CreditBillsFragment } && rows(0) == 20 }
        // The bills show as rows, several on the screen at once.
        standIn.waitUntil { page(0).mBinding.smartRefreshRecyclerView.recyclerView.childCount > 3 }
        assertOnScreen(bills.mBinding.imgClose, bills.mBinding.imgCreditPolicy, page(0).mBinding.constraintLayoutGetCreditsButton)

        // Get credits, from the reward centre's bills: the plans for the unpaid account.
        page(0).mBinding.constraintLayoutGetCreditsButton.tap()
        val plans = shadowOf(app).nextStartedActivity
        assertEquals(PlanRecommendActivity::class.java.name, plans.component?.className)
        // keySkipType 1 is what the plans get for an unpaid account; CreditsChecksTest sees 3 for
        // a member.
        assertEquals(1, plans.getBundleExtra("bundle")!!.getInt("keySkipType"))

        // autoLoadMore requests the next page: 20 rows plus 4 more makes 24.
        page(0).mBinding.smartRefreshRecyclerView.autoLoadMore()
        standIn.waitUntil { rows(0) == 24 }

        bills.mBinding.tabLayout.getTabAt(1)!!.select()
        // Selecting tab 1 makes its page; the wait holds until that page exists and shows 11 rows.
        standIn.waitUntil { bills.supportFragmentManager.fragments.any { it.arguments?.getInt("tab_index") == 1 } && rows(1) == 11 }

        // The policy link is shown (coloured, clickable) and opens the policy page.
        val policyText = page(0).mBinding.textCreditPolicy.text as Spanned
        // single() also fails if the text carries more than one link.
        val link = policyText.getSpans(0, policyText.length, ClickableSpan::class.java).single()
        assertEquals("Credit Policy", policyText.subSequence(policyText.getSpanStart(link), policyText.getSpanEnd(link)).toString())
        // A foreground colour of 0 would be fully transparent, so the link would not be seen.
        assertNotEquals(0, policyText.getSpans(0, policyText.length, ForegroundColorSpan::class.java).single().foregroundColor)

        bills.mBinding.imgCreditPolicy.tap()
        val policyIntent = shadowOf(app).nextStartedActivity
        assertEquals(CreditPolicyActivity::class.java.name, policyIntent.component?.className)
        val policy = Robolectric.buildActivity(CreditPolicyActivity::class.java, policyIntent).setup().get()
        with(policy.mBinding) {
            // For a fresh guest, 20 remaining = 0 subscription + 0 purchased + 20 free.
            assertEquals("20", textRemainingCreditsValue.text.toString())
            assertEquals("0", textSubscriptionCreditsValue.text.toString())
            assertEquals("0", textPurchasedCreditsValue.text.toString())
            assertEquals("20", textFreeCreditsValue.text.toString())
            assertOnScreen(imgClose, clSubscriptionCredits, clFreeCredits)
            clFreeCredits.tap()
            // Tapping the free-credits row reveals its expiration time.
            assertTrue(clExpirationTime.isVisible)
        }
        // The stored trade info agrees with what the policy page shows.
        assertEquals(20, AppConfig.getTradeInfoData()!!.credits)
    }
}
