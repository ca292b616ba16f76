/*
 * Shows a time-limited discount for one plan and counts down to its end. It closes itself through
 * mDismissListener when the timer runs out, a saved offer has already passed its end, trade info
 * reports a positive grade, or the user taps not now or presses back. Subclasses supply the price
 * strings, and updateUI fills in the texts once discountPlanDetailData is set. The countdown
 * Runnable is kept in the time view's tag and runs on a main-thread handler, and onResume posts it
 * again after a pause.
 */
package com.dorvilio.ai.ui.pay.page

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.veltatix.base.utils.FormatUtils
import com.dorvilio.ai.databinding.FragmentDiscountPlanDetailBinding
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.ui.pay.PayPlanViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.trace.EventUploadUtil

abstract class BaseDiscountPlanDetailFragment :
    BaseVivaPayPlanFragment<FragmentDiscountPlanDetailBinding>() {

    companion object {
        const val BUNDLE_KEY_DISCOUNT_PLAN_ID = "bundle_key_discount_plan_id"

        /**
         * Builds the concrete DiscountPlanDetailFragment with the plan id stored in its arguments,
         * where discountPlanId reads it back.
         */
        fun newInstance(discountPlanId: String): DiscountPlanDetailFragment {
            val args = Bundle().apply {
                putString(BUNDLE_KEY_DISCOUNT_PLAN_ID, discountPlanId)
            }
            return DiscountPlanDetailFragment().apply {
                arguments = args
            }
        }
    }

    // Shares the view model with the hosting activity
    override val viewModelCreator: () -> PayPlanViewModel
        get() = { ViewModelProvider(requireActivity())[PayPlanViewModel::class.java] }

    override val bindingInflater: (LayoutInflater) -> FragmentDiscountPlanDetailBinding =
        FragmentDiscountPlanDetailBinding::inflate

    var discountPlanDetailData: UserPlansDetailData? = null

    override val userPlanPageType: String
        get() = "discount"

    val discountPlanId: String
        get() = requireArguments().getString(BUNDLE_KEY_DISCOUNT_PLAN_ID) ?: ""

    /**
     * Every way the offer closes goes through this listener, so while it is null those paths do
     * nothing.
     */
    var mDismissListener: (() -> Unit)? = null

    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // An empty listener makes the full-screen root clickable, so taps stop here and do not
        // reach views underneath.
        mBinding.root.setOnClickListener { }
        mBinding.tvNotNow.clickWithTrigger {
            mDismissListener?.invoke()
        }
        mBinding.tvGetNow.clickWithTrigger {
            discountPlanDetailData?.let { data ->
                onStartSubscribe(data)
            }
        }
        mBinding.tvOriginPrice.paintFlags = mBinding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The callback is tied to this fragment's lifecycle, so it is removed along with it; back
        // presses only notify the listener.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                mDismissListener?.invoke()
            }
        })

        EventUploadUtil.reportEvent(
            "purchase_show", mutableMapOf(
                "page_type" to "discount",
                "from" to "limited_activity_discount"
            )
        )
    }

    override fun onDestroyView() {
        // Drops every pending countdown post so the runnable cannot fire after the view is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        mBinding.time.tag?.let {
            if (it is Runnable) {
                mBinding.time.removeCallbacks(it)
            }
        }
        mBinding.lottieLoading.cancelAnimation()
    }

    override fun onGotTradeInfo(it: TradeInfoData) {
        AppConfig.putPlanId(it.planID)
        AppConfig.putTradeInfoData(it)
        tradeInfoData = it
        updateSubscribeCurrentPlan()
        if (it.grade > 0) {
            mDismissListener?.invoke()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        (mBinding.time.tag as? Runnable)?.let {
            mHandler.post(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @SuppressLint("SetTextI18n")
    fun updateUI() {
        val data = discountPlanDetailData ?: return
        mBinding.tvDiscountPlanTitle.text = data.desc
        mBinding.tvDiscount.text = "${data.pageDiscount}%"
        mBinding.tvDiscountPrice.text = getDiscountPriceFormatted(data)
        mBinding.tvOriginPrice.text = getOriginPriceFormatted(data)
        checkDiscountPlanShow(data.id) { time, duration ->
            mBinding.time.apply {
                val timeTag = object : Runnable {
                    override fun run() {
                        // If the view is detached or the fragment is not resumed, the tick neither
                        // updates nor reschedules, so the loop pauses until onResume posts it
                        // again; otherwise it repeats every 20 milliseconds.
                        if (isAttachedToWindow &&
                            lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                        ) {
                            // The remaining time is the end, time + duration, minus now: with a
                            // start of 1,000,000 and a duration of 600,000, a tick at 1,450,000
                            // passes 150,000.
                            text = FormatUtils.sec2Time2(duration - System.currentTimeMillis() + time)
                            if (System.currentTimeMillis() >= time + duration) {
                                tag = null
                                mDismissListener?.invoke()
                            } else {
                                mHandler.postDelayed(this, 10 * 2L)
                            }
                        }
                    }
                }
                mHandler.post(timeTag)
                // The tag holds the runnable so onResume and onDestroyView can find it.
                tag = timeTag
            }
        }
    }

    abstract fun getOriginPriceFormatted(plan: UserPlansDetailData): String

    abstract fun getDiscountPriceFormatted(plan: UserPlansDetailData): String

    private fun checkDiscountPlanShow(
        planId: String, callback: (Long, Long) -> Unit,
    ) {
        // Logged-out or VIP users get no callback, so no countdown starts and the offer stays
        // open.
        if (!AppConfig.isLogin() || AppConfig.isVip()) return
        val discountPlan = AppConfig.getDiscountPlan(planId)
        if (discountPlan != null) {
            // A saved record keeps its original start, so reopening the page continues the same
            // countdown instead of restarting it.
            if (System.currentTimeMillis() < discountPlan.showTime + discountPlan.duration) {
                callback.invoke(discountPlan.showTime, discountPlan.duration)
            } else {
                // 已过期
                mDismissListener?.invoke()
            }
        } else {
            val time = System.currentTimeMillis()
            // A first showing opens a ten-minute window of 600,000 milliseconds from now and saves
            // it, so later visits share the same end.
            val duration = 10 * 60 * 1_000L
            callback.invoke(time, duration)

            AppConfig.saveUserDiscountPlanRecord(planId, time, duration)
        }
    }
}
