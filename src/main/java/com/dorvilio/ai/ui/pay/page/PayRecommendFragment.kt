/*
 * Sets up the HD plan recommendation page on top of BasePlanRecommendFragment. The overridden
 * properties supply the resource arrays for videos, covers and titles. initView writes the HD
 * labels after the base setup. onGotPayPlanList picks the basic monthly and one-time yearly plans,
 * then refreshes the UI. getPriceFormatted turns a plan's amount and discount into the price text.
 */
package com.dorvilio.ai.ui.pay.page

import android.os.Bundle
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.UserPlansDetailData

class PayRecommendFragment : BasePlanRecommendFragment() {

    override val videoUrls: Int
        get() = R.array.videos_plan_recommend_hd

    override val videoCovers: Int
        get() = R.array.videos_plan_recommend_cover_hd

    override val videoTitles: Int
        get() = R.array.video_plan_recommend_title_hd

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mBinding.tvCycleLowTitle.text = getString(R.string.title_monthly_hd)
        // The format argument 2 is the queue limit shown.
        mBinding.textUpToXTasksInQueue.text=getString(R.string.auto_up_to_d_tasks_in_queue,2)
        mBinding.textCreditsEveryWeek.text=getString(R.string.credits_every_week_hd)

    }

    override fun onGotPayPlanList(plans: List<UserPlansDetailData>) {
        super.onGotPayPlanList(plans)
        // find returns the first matching plan, or null if none matches. Both plans are set before
        // updateUI, so the refresh sees both.
        setBillCycleLowPlan(plans.find { it.isBasic && it.isMonthCycle })
        setBillCycleHighPlan(plans.find { it.isBasic && it.isYearCycleOnce })
        updateUI()
    }

    /**
     * The discount is applied as a percentage: amount 120 with discount 50 gives 60. When
     * toCycleLowPrice and isYear are both true, that is divided by 12, giving 5 per month. "CNY"
     * uses ￥ and any other currency uses $.
     */
    override fun getPriceFormatted(
        plan: UserPlansDetailData,
        isYear: Boolean,
        toCycleLowPrice: Boolean
    ): String {
        return when {
            toCycleLowPrice -> {
                if (isYear) {
                    (plan.amount * plan.discount / 100f).run {
                        getString(
                            R.string.yearly_amount_in_month,
                            "",
                            if (plan.currency == "CNY") "￥" else "$",
                            (this / 12f).formatSmart()
                        )
                    }
                } else {
                    (plan.amount * plan.discount / 100f).run {
                        getString(
                            R.string.yearly_amount_in_month,
                            "",
                            if (plan.currency == "CNY") "￥" else "$",
                            (this).formatSmart()
                        )
                    }
                }
            }
            else -> {
                // Shows the whole discounted amount with the yearly or monthly template. This
                // branch divides by 100.0 in Double rather than 100f.
                getString(
                    if (isYear) R.string.price_yearly else R.string.price_monthly,
                    if (plan.currency == "CNY") "￥" else "$",
                    "${(plan.amount * plan.discount / 100.0).formatSmart()}"
                )
            }
        }
    }

}
