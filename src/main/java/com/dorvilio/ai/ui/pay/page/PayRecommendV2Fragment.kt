/*
 * Shows a home-page plan recommendation on top of the shared plan fragment: it picks the basic
 * monthly and one-time yearly plans from the loaded list, then turns a week plan and a year plan
 * into price, credit and discount text for the base layout. The intro video and the cover image
 * are both chosen by the same non-natural-user check. It reports purchase clicks through two event
 * calls, and closes the host activity once trade info shows a grade above zero.
 */
package com.dorvilio.ai.ui.pay.page

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import com.veltatix.base.utils.SizeUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.trace.EventUploadUtil

class PayRecommendV2Fragment : BasePlanRecommendFragment() {
    override val userPlanPageType: String get() {
        return "home"
    }

    override val video: String get() {
        // The cover image in onViewCreated uses the same check, so a change to one asset choice
        // should be matched there.
        return if (AppConfig.isNonNaturalUser()) {
            "asset:///video_plan_agent.mp4"
        } else {
            return "asset:///video_plan_recommend.mp4"
        }
    }

    // Returns the formatted price and the full price text for the given plan
    private fun getPriceFormatted(
        plan: UserPlansDetailData,
        isYear: Boolean,
        toCycleLowPrice: Boolean
    ): Pair<String, String> {
        // toCycleLowPrice spreads the discounted yearly total over twelve months, e.g. amount
        // 12000 with discount 80 gives 12000*80/100/12 = 800 before formatSmart; otherwise the
        // discounted total is shown with a yearly or monthly label.
        val priceText: String
        val toCycleString: String
        // Any currency other than "CNY" gets the dollar sign.
        val dollar = "$"
        if (toCycleLowPrice) {
            if (isYear) {
                priceText = (plan.amount * plan.discount / 100f / 12f).formatSmart()
                toCycleString =
                    String.format(
                        getString(R.string.yearly_amount_in_month),
                        "",
                        if (plan.currency == "CNY") "￥" else dollar,
                        priceText
                    )


            } else {
                priceText = (plan.amount * plan.discount / 100f).formatSmart()
                toCycleString =
                    String.format(
                        getString(R.string.yearly_amount_in_month),
                        "",
                        if (plan.currency == "CNY") "￥" else dollar,
                        priceText
                    )
            }
        } else {
            priceText = (plan.amount * plan.discount / 100.0).formatSmart()
            toCycleString =
                getString(
                    if (isYear) R.string.price_yearly else R.string.price_monthly,
                    if (plan.currency == "CNY") "￥" else dollar,
                    priceText
                )
        }
        return Pair(priceText, toCycleString)
    }

    override fun getUIState(
        currentWeekPlan: UserPlansDetailData?,
        currentYearPlan: UserPlansDetailData?
    ): UIPriceState? {
        // A detached fragment has no context, so no state is built and null is returned.
        val context = context ?: return null

        var priceSubmit: SpannableString? = null

        val textSize = SizeUtils.sp2px(22f)

        var planAMonthlyCredits: Int? = null
        var planAYearlyCredits: Int? = null

        if (currentWeekPlan != null) {
            planAMonthlyCredits = currentWeekPlan.credits
            // Multiplication runs first and 52 is a multiple of 4, so the integer result is
            // exactly credits*13, e.g. 100 credits gives 5200/4 = 1300.
            planAYearlyCredits = currentWeekPlan.credits * 52 / 4
            val (priceText, toCycleString) = getPriceFormatted(
                currentWeekPlan,
                isYear = false,
                toCycleLowPrice = false
            )
            priceSubmit = createPriceSpannable(toCycleString, priceText, textSize)
        }

        var pricePeriodSubmitCustom: String? = null
        var pricePeriodSubmitCustomPrice: SpannableString? = null
        if (currentYearPlan != null) {
            val (priceText, toCycleString) = getPriceFormatted(
                currentYearPlan,
                isYear = true,
                toCycleLowPrice = true
            )
            // The full discounted yearly price goes into yearDesText, while the spannable below
            // carries the per-month figure.
            pricePeriodSubmitCustom =
                context.getString(
                    R.string.price_yearly,
                    if (currentYearPlan.currency == "CNY") "￥" else "$",
                    (currentYearPlan.amount * currentYearPlan.discount / 100.0).formatSmart(),
                )
            pricePeriodSubmitCustomPrice = createPriceSpannable(toCycleString, priceText, textSize)
        }

        // A missing year plan or a missing or zero pageDiscount gives 0, which hides the discount
        // and leaves discountText null.
        val pageDiscountValue = currentYearPlan?.pageDiscount ?: 0
        val discountTip = if (pageDiscountValue > 0) {
            String.format(context.getString(R.string.lucky_discount), currentYearPlan?.pageDiscount.toString())
        } else {
            null
        }
        return UIPriceState(
            priceSubmit,
            yearPriceSpannable = pricePeriodSubmitCustomPrice,
            weekDesText = "",
            yearDesText = pricePeriodSubmitCustom,
            weekCredits = planAMonthlyCredits ?: 0,
            yearCredits = planAYearlyCredits ?: 0,
            discountText = discountTip,
            isDiscountVisible = pageDiscountValue > 0
        )
    }

    override fun showPlanCompareBottomSheetDialog() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mBinding.apply {
            //替换订阅
            tvSeeAll.text = tvSeeAll.text.toString().replace("订阅", "会员")

            // These are hidden after super.initView, so the base setup cannot show them again
            // within this call.
            textSubtitle.visibility = View.GONE
            arrowComparePlans.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (AppConfig.isNonNaturalUser()) {
            mBinding.ivVideoCover.setImageResource(R.mipmap.video_plan_agent)
        } else {
            mBinding.ivVideoCover.setImageResource(R.mipmap.video_plan_recommend)
        }
    }

    override fun onGotPayPlanList(plans: List<UserPlansDetailData>) {
        super.onGotPayPlanList(plans)
        // Each slot takes the first matching plan, or null when none matches; updateUI runs only
        // after both are set.
        planA = plans.firstOrNull { it.isBasic() && it.isMonthCycle() }
        planB = plans.firstOrNull { it.isBasic() && it.isYearCycleOnce() }
        updateUI()
    }

    override fun onGotTradeInfo(it: TradeInfoData) {
        super.onGotTradeInfo(it)
        // A positive grade closes the whole activity, not just this fragment.
        if (it.grade > 0) {
            requireActivity().finish()
        }
    }

    override fun onStartSubscribe(plan: UserPlansDetailData) {
        super.onStartSubscribe(plan)
        // The same click is sent twice: first with string values only, then with the amount added
        // and a fixed purchase code.
        EventUploadUtil.registerEvent(
            "purchase_premium_click", "purchase",
            mutableMapOf<String, String>().apply {
                put("product_id", plan.externalID)
                put(
                    "type",
                    if (userPlanPageType == "home") "new_page" else "old_page"
                )
                put("from", fromWhere)
            }
        )
        EventUploadUtil.reportEvent(
            "purchase_premium_click",
            mutableMapOf<String, Any>().apply {
                put("product_id", plan.externalID)
                put(
                    "page_type",
                    if (userPlanPageType == "home") "new_page" else "old_page"
                )
                put("from", fromWhere)
                put("purchase_amount", plan.amount)
                put("purchase_code", "CNY")
            }
        )
    }
}
