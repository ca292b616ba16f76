/*
 * Shows the user's credit balance split into subscription, purchased and free parts. The data
 * comes from trade info cached in AppConfig. If nothing is cached and the user is logged in, the
 * screen requests it through MainViewModel. The observer stores each fresh result back into
 * AppConfig and the local field, which the tap handlers then read. Tapping the subscription or
 * free credits card shows an expiry banner that hides itself after three seconds; only one hide
 * job is tracked, and it is cancelled on pause.
 */
package com.dorvilio.ai.ui.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityCreditPolicyBinding
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.ui.MainViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.toFormattedDateTimeGmt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class CreditPolicyActivity: BaseResultActivity<MainViewModel, ActivityCreditPolicyBinding>() {
    private val TAG = CreditBillsActivity::class.java.simpleName
    private var tradeInfoData: TradeInfoData? = AppConfig.tradeInfoData

    /**
     * Pending auto-hide for the expiry banner; it is replaced on every tap, so at most one
     * countdown is tracked.
     */
    private var hideJob: Job? = null

    override val bindingInflater: (LayoutInflater) -> ActivityCreditPolicyBinding get() = ActivityCreditPolicyBinding::inflate

    override val viewModelCreator get() = { ViewModelProvider(
        this,
        defaultViewModelProviderFactory
    ).get(MainViewModel::class.java) }

    @SuppressLint("SetTextI18n")
    private fun showExpirationTime(expirationTimeMsg: String ,expirationTime: String){
        // A tap while the banner is already showing cancels the old countdown, so the new text
        // gets a full three seconds.
        if (mBinding.clExpirationTime.visibility == View.VISIBLE) {
            hideJob?.cancel()
        } else {
            mBinding.clExpirationTime.visibility = View.VISIBLE
        }
        mBinding.tvExpirationTime.text = "${expirationTimeMsg} ${expirationTime.toFormattedDateTimeGmt()}"

        hideJob = viewModel.launch {
            delay(3000L)
            mBinding.clExpirationTime.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        tradeInfoData?.let {
            // Negative balances are shown as 0, e.g. credits of -3 display "0" while 12 displays
            // "12".
            mBinding.textRemainingCreditsValue.text = if (it.credits < 0) "0" else it.credits.toString()
            mBinding.textSubscriptionCreditsValue.text = if (it.creditsInfo.vipCredits < 0) "0" else it.creditsInfo.vipCredits.toString()
            mBinding.textPurchasedCreditsValue.text = if (it.creditsInfo.refillCredits < 0) "0" else it.creditsInfo.refillCredits.toString()
            mBinding.textFreeCreditsValue.text = if (it.creditsInfo.dailyCredits < 0) "0" else it.creditsInfo.dailyCredits.toString()
        } ?: run {
            if (AppConfig.isLogin()) {
                viewModel.requestTradeInfo()
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.tradeInfoData.observe(this){
            // Null emissions are ignored.
            val data = it ?: return@observe
            if (VivaLog.getLogLevel() <= Log.ERROR){
                Log.e("VivaLog", "tradeInfoData = $data")
            }
            // Persisting to AppConfig lets later reads of AppConfig.tradeInfoData, including the
            // next creation of this screen, start from this data.
            AppConfig.putPlanId(data.planID)
            AppConfig.putTradeInfoData(data)
            tradeInfoData = data
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.imgClose.clickWithTrigger {
            finish()
        }

        mBinding.clSubscriptionCredits.clickWithTrigger {
            tradeInfoData?.let {
                showExpirationTime("Valid for 1 month, aligned with subscription period\nUpdate at", it.creditsInfo.vipCreditsTTL)
            }
        }

        mBinding.clFreeCredits.clickWithTrigger {
            tradeInfoData?.let {
                showExpirationTime("Daily login bonus credits are valid for 24 hours.\nUpdate at", it.creditsInfo.dailyCreditsTTL)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling on pause keeps the hide step from running after the screen has been left.
        hideJob?.cancel()
        hideJob = null
    }
}
