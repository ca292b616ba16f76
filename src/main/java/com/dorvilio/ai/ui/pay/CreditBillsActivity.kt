/*
 * Hosts a three-tab credit history screen: a ViewPager2 whose pages are CreditBillsFragment
 * instances, with tab titles kept in step by TabLayoutMediator. Each page gets a bills type
 * derived from its tab position plus the route string read from the launching intent. The shared
 * tabItemData list sets both the page count and the tab labels.
 */
package com.dorvilio.ai.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.base.utils.StringUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityCreditBillsBinding
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.start

class CreditBillsActivity : BaseResultActivity<PayPlanViewModel, ActivityCreditBillsBinding>() {

    private val TAG = CreditBillsActivity::class.java.simpleName

    companion object {
        /**
         * Tab labels in display order. Its size drives getItemCount, so adding an entry adds a
         * page, and the mediator reads labels by the same position.
         */
        val tabItemData = mutableListOf(
            StringUtils.getString(R.string.credit_bills_title_all),
            StringUtils.getString(R.string.credit_bills_title_consumed),
            StringUtils.getString(R.string.credit_bills_title_purchased)
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Defaults to "/user/subscribe" when the extra is missing. Every fragment receives this
        // value and uses it to decide what its get-credits button does.
        val routeFrom = intent.getStringExtra("") ?: "/user/subscribe"
        mBinding.imgClose.clickWithTrigger {
            finish()
        }
        mBinding.imgCreditPolicy.clickWithTrigger {
            start(CreditPolicyActivity::class.java)
        }
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Map the tab position to the bills type requested by the fragment
                val tabIndex = when (position) {
                    // Position 2 becomes type 3 (BILLS_TYPE_PURCHASED). Positions 0 and 1 pass
                    // through unchanged as BILLS_TYPE_ALL and BILLS_TYPE_CONSUMED.
                    2 -> 3
                    3 -> 5
                    else -> position
                }
                return CreditBillsFragment.newInstance(tabIndex, routeFrom)
            }

            override fun getItemCount(): Int {
                return tabItemData.size
            }
        }
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            tab.text = tabItemData[position]
        }.attach()
    }

    override val bindingInflater: (LayoutInflater) -> ActivityCreditBillsBinding get() {
        return ActivityCreditBillsBinding::inflate
    }

    /**
     * Scoped to this activity through its default factory, so it is a separate instance from each
     * fragment's own CreditBillsViewModel.
     */
    override val viewModelCreator: () -> PayPlanViewModel get() {
        return {
            ViewModelProvider(this, defaultViewModelProviderFactory).get(PayPlanViewModel::class.java)
        }
    }
}
