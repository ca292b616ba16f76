/*
 * Hosts a two-tab subscription plan screen in which a ViewPager2 holds one
 * PayPlanMonthYearFragment per entry of tabItemData: position 1 is built as the yearly page and
 * every other position as the monthly page. initView reads the caller's origin and the requested
 * plan type from the "bundle" extra. It passes the origin into each fragment's arguments and opens
 * on the matching page. A TabLayoutMediator then fills the TabLayout with custom tab views titled
 * from tabItemData, and a selection listener recolours the title of whichever tab gains or loses
 * selection.
 */
package com.dorvilio.ai.ui.pay

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.base.utils.StringUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityPayPlanDetailBinding
import com.dorvilio.ai.ui.pay.page.PayPlanMonthYearFragment
import com.dorvilio.ai.util.clickWithTrigger

class PayPlanDetailActivity : BaseResultActivity<BaseEventModel, ActivityPayPlanDetailBinding>() {
    companion object {
        /**
         * These keys and values are read from the "bundle" extra, and any type other than the
         * monthly constant opens the yearly tab.
         */
        const val PAY_PLAN_DETAIL_TYPE = "pay_plan_detail_type"
        const val PAY_PLAN_DETAIL_SUBSCRIBE_MONTH = "pay_plan_detail_subscribe_month"
        const val PAY_PLAN_DETAIL_SUBSCRIBE_YEAR = "pay_plan_detail_subscribe_year"
        /**
         * Computed once when the companion object is initialised, so these titles stay fixed while
         * the class is loaded. Its size sets both the page count and offscreenPageLimit, and its
         * order must match createFragment, where index 1 is yearly.
         */
        val tabItemData = mutableListOf(
            StringUtils.getString(R.string.title_monthly),
            StringUtils.getString(R.string.title_yearly)
        )
    }

    private val TAG = PayPlanDetailActivity::class.java.simpleName
    /**
     * Defaults to monthly, so a missing extra opens the first tab.
     */
    private var payPlanDetailType: String = PAY_PLAN_DETAIL_SUBSCRIBE_MONTH
    /**
     * Passed unchanged as bundle_key_from to both fragments; it stays "other" when the extra or
     * the key is absent.
     */
    private var fromWhere = "other"

    override val bindingInflater: (LayoutInflater) -> ActivityPayPlanDetailBinding
        get() = ActivityPayPlanDetailBinding::inflate
    override val viewModelCreator: () -> BaseEventModel
        get() = {
            ViewModelProvider(
                this,
                defaultViewModelProviderFactory
            ).get(BaseEventModel::class.java)
        }

    override fun initView(savedInstanceState: Bundle?) {
        intent.getBundleExtra("bundle")?.let {
            fromWhere = it.getString("bundle_key_from", "other")
        }
        mBinding.imgClose.clickWithTrigger {
            finish()
        }
        // A limit equal to the page count (2) makes both pages get created and kept, not only the
        // visible one.
        mBinding.viewPager.offscreenPageLimit = tabItemData.size

        payPlanDetailType =
            intent.getBundleExtra("bundle")?.getString(PAY_PLAN_DETAIL_TYPE) ?: PAY_PLAN_DETAIL_SUBSCRIBE_MONTH
        // 2. 设置 ViewPager2 的适配器
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this@PayPlanDetailActivity) {
            override fun getItemCount(): Int {
                return tabItemData.size
            }

            override fun createFragment(position: Int): Fragment {
                // The two branches differ only in is_year_page, which tells the shared fragment
                // class which plan period it represents.
                val fragment = if (position == 1) {
                    PayPlanMonthYearFragment().apply {
                        arguments = Bundle().apply {
                            putString("bundle_key_from", fromWhere)
                            putBoolean("is_year_page", true)
                        }
                    }
                } else {
                    PayPlanMonthYearFragment().apply {
                        arguments = Bundle().apply {
                            putString("bundle_key_from", fromWhere)
                            putBoolean("is_year_page", false)
                        }
                    }
                }
                return fragment
            }
        }

        // For example, PAY_PLAN_DETAIL_SUBSCRIBE_YEAR or any unrecognised string gives 1, and only
        // the monthly constant gives 0. smoothScroll is false, so the screen opens directly on
        // that page with no animation.
        val currentType = if (payPlanDetailType == PAY_PLAN_DETAIL_SUBSCRIBE_MONTH) 0 else 1
        mBinding.viewPager.setCurrentItem(currentType, false)

        // 3. 将 TabLayout 与 ViewPager2 关联
        val tabLayoutMediator = TabLayoutMediator(
            mBinding.tabLayout,
            mBinding.viewPager
        ) { tab, position ->
            // 6. 使用自定义的 Tab 视图
            val customView = LayoutInflater.from(mBinding.tabLayout.context)
                .inflate(R.layout.custom_tab_with_discount, null)

            val title = customView.findViewById<AppCompatTextView>(R.id.tab_text)
            val discount = customView.findViewById<AppCompatTextView>(R.id.tab_discount)

            title.text = tabItemData[position]
            // INVISIBLE rather than GONE keeps the space the discount label occupies in each tab.
            discount.visibility = View.INVISIBLE

            tab.customView = customView
        }
        // Registered before attach() so it is already in place when the mediator adds and selects
        // tabs. A tab that has never been selected keeps the text colour from the custom layout
        // until it first loses selection.
        mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<AppCompatTextView>(R.id.tab_text)?.setTextColor(
                    ResourcesCompat.getColor(
                        this@PayPlanDetailActivity.resources,
                        R.color.black,
                        null
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<AppCompatTextView>(R.id.tab_text)?.setTextColor(
                    Color.WHITE
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // attach() builds the tabs from the adapter set above and keeps tab selection and page
        // selection in sync from then on.
        tabLayoutMediator.attach()
    }
}
