/*
 * Plan recommendation screen built on BasePlanRecommendActivity with a PayPlanViewModel,
 * relabelling the subscribe option after the base setup runs.
 */
package com.dorvilio.ai.ui.pay.freeUserPopup

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dorvilio.ai.ui.pay.BasePlanRecommendActivity
import com.dorvilio.ai.ui.pay.PayPlanViewModel

class PlanRecommendActivity : BasePlanRecommendActivity<PayPlanViewModel>() {

    /**
     * Each call of the lambda asks ViewModelProvider for the activity-scoped PayPlanViewModel, so
     * repeated calls return the same instance.
     */
    override val viewModelCreator: () -> PayPlanViewModel
        get() = { ViewModelProvider(this, defaultViewModelProviderFactory).get(PayPlanViewModel::class.java) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mBinding.rbSubscribe.text = "会员"
    }

}
