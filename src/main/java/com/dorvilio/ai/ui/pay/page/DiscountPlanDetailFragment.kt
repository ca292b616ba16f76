/*
 * Shows one discounted plan. It formats the discounted and original prices for the base class,
 * picks the plan whose id matches discountPlanId when the plan list arrives and redraws with it,
 * and logs each subscribe click through both registerEvent and reportEvent.
 */
package com.dorvilio.ai.ui.pay.page

import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.util.trace.EventUploadUtil.registerEvent
import com.dorvilio.ai.util.trace.EventUploadUtil.reportEvent

// 此类表示 折扣 支付页面
class DiscountPlanDetailFragment : BaseDiscountPlanDetailFragment() {

    override fun getDiscountPriceFormatted(plan: UserPlansDetailData): String {
        // Discounted price is amount times discount over 100, so amount 9900 and discount 50 give
        // 4950.0 before formatSmart. Currency CNY alone gets ￥; any other currency gets $.
        return String.format(
            getString(R.string.price_yearly),
            (if (plan.currency == "CNY") "￥" else "$"),
            (plan.amount * plan.discount / 100f).toDouble().formatSmart()
        )
    }

    override fun getOriginPriceFormatted(plan: UserPlansDetailData): String {
        // Only amount is divided by 100 here, so 9900 becomes 99.0.
        return (if (plan.currency == "CNY") "￥" else "$")+(plan.amount / 100.0).formatSmart()
    }
     override fun onGotPayPlanList(plans: List<UserPlansDetailData>) {
         super.onGotPayPlanList(plans)
         val data = plans.find { it.id == discountPlanId }
         // When no plan matches, discountPlanDetailData and the UI stay as they were.
         if (data != null) {
             // 刷新UI
             discountPlanDetailData = data
             updateUI()
         }
     }

    override fun onStartSubscribe(plan: UserPlansDetailData) {
        super.onStartSubscribe(plan)
        // 订阅点击
        val registerEvents = mutableMapOf<String, String>(
            "product_id" to plan.externalID,
            "type" to "discount",
            "from" to "limited_activity_discount"
        )
        registerEvent("purchase_premium_click", "premium_discount", registerEvents)

        reportEvent(
            "purchase_premium_click", mutableMapOf(
                "product_id" to plan.externalID,
                "page_type" to "discount",
                "from" to "limited_activity_discount",
                "purchase_amount" to plan.amount,
                "purchase_code" to "CNY",
            )
        )
    }
}
