/*
 * Abstract subscription screen that shows two plans side by side: planA in the weekly card and
 * planB in the yearly card. Tapping a card selects it, and Continue subscribes to whichever plan
 * is selected. Callers set planA/planB and then call updateUI, which builds a UIPriceState off the
 * main thread through the subclass's getUIState and binds it to the views. Trade-info results from
 * the inherited view model store the data and can close the activity. Shortly after the view is
 * created, a looping background video from a shared player pool starts and follows pause/resume.
 */
package com.dorvilio.ai.ui.pay.page

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.FragmentPlanRecommendV2Binding
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.ui.pay.PayPlanDetailActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.isDead
import com.dorvilio.ai.util.showUpdatedToast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.startWebUrl
import com.dorvilio.ai.view.videoplayer.pool.SharedPlayerPoolManager
import com.dorvilio.ai.widget.SelectableGlowDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BasePlanRecommendFragment : BaseVivaPayPlanFragment<FragmentPlanRecommendV2Binding>() {
    /**
     * planA backs the weekly card and planB the yearly card; Continue picks one based on which
     * card is selected.
     */
    var planA: UserPlansDetailData? = null
    var planB: UserPlansDetailData? = null
    /**
     * Read from the "isGuide" argument in initView; when true, the see-all group is hidden.
     */
    private var isHideSeeAll = false

    private var exoplayer: ExoPlayer? = null
    /**
     * This listener overrides nothing; a single instance exists so the same object can be added in
     * setupPlayer and removed in onDestroyView.
     */
    private val mExoPlayerListener: Player.Listener by lazy { object : Player.Listener {} }
    /**
     * Set by onRestore and cleared on the next trade-info result, so the restore-success toast
     * appears once per restore request.
     */
    var isLoadingVip = false

    abstract val video: String

    /**
     * Called on Dispatchers.Default from updateUI, either plan may be null, and a null result
     * leaves the views untouched.
     */
    abstract fun getUIState(currentWeekPlan: UserPlansDetailData?, currentYearPlan: UserPlansDetailData?): UIPriceState?

    abstract fun showPlanCompareBottomSheetDialog()
    override val bindingInflater: (view: LayoutInflater) -> FragmentPlanRecommendV2Binding get() {
        return FragmentPlanRecommendV2Binding::inflate
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        arguments?.apply { isHideSeeAll = getBoolean("isGuide", false) }

        // Shift the scroll content down by the auto-renewal text height once it has been measured
        mBinding.textAutoRenewal.post {
            if (!isDead()) {
                // For example, a 60dp-high text gives a 40dp top padding, and anything under 20dp
                // gives 0.
                val topPadding = (mBinding.textAutoRenewal.measuredHeight - 20.dp).coerceAtLeast(0)
                if (mBinding.nestedScrollView.paddingTop != topPadding) {
                    // Pins the height to its measured value before padding is added, so the
                    // padding eats into the existing height instead of changing the view's size;
                    // the inequality check keeps this from running twice.
                    mBinding.nestedScrollView.updateLayoutParams { height = mBinding.nestedScrollView.measuredHeight }
                    mBinding.nestedScrollView.setPadding(0, topPadding, 0, 0)
                }
            }
        }
        mBinding.groupSeeAll.isGone = isHideSeeAll
        mBinding.bgWeekly.background = SelectableGlowDrawable(requireContext())
        mBinding.bgYearly.background = SelectableGlowDrawable(requireContext())

        mBinding.bgWeekly.clickWithTrigger {
            // The isSelected guard makes taps on the already-selected card do nothing.
            if (isAdded && !mBinding.bgWeekly.isSelected) selectPlanUI(isYearly = false)
        }
        mBinding.bgYearly.clickWithTrigger {
            if (isAdded && !mBinding.bgYearly.isSelected) selectPlanUI(isYearly = true)
        }

        mBinding.bgContinue.clickWithTrigger {
            // Before any card is selected, this falls through to planB; if that plan is null,
            // nothing happens.
            val currentPlan = if (mBinding.bgWeekly.isSelected) planA else planB
            currentPlan?.let { onStartSubscribe(it) }
        }

        mBinding.tvSeeAll.clickWithTrigger {
            requireContext().start(PayPlanDetailActivity::class.java, Bundle().apply {
                putString("bundle_key_from", fromWhere)
            })
        }
        mBinding.tvRestore.clickWithTrigger { onRestore() }
        mBinding.tvPrivacyPolicy.clickWithTrigger { requireContext().startWebUrl(AppConfig.baseUrl + Constant.PUBLIC_PRIVACY) }
        mBinding.tvTermsOfUse.clickWithTrigger { requireContext().startWebUrl(AppConfig.baseUrl + Constant.TERMS_OF_USE) }

        mBinding.arrowComparePlans.clickWithTrigger {
            // Both compare triggers require planA to be loaded, but they are hidden at the end of
            // initView and nothing in this class shows them again.
            if (planA != null) {
                showPlanCompareBottomSheetDialog()
            }
        }
        mBinding.textSubtitle.clickWithTrigger {
            if (planA != null) {
                showPlanCompareBottomSheetDialog()
            }
        }
        mBinding.textSubtitle.isVisible = false
        mBinding.arrowComparePlans.isVisible = false
    }

    override fun onGotTradeInfo(it: TradeInfoData) {
        // The plan id and trade info are saved before updateSubscribeCurrentPlan runs, which can
        // finish the activity when the user is a VIP.
        AppConfig.putPlanId(it.planID)
        AppConfig.putTradeInfoData(it)
        tradeInfoData = it
        updateSubscribeCurrentPlan()
        if (isLoadingVip) {
            isLoadingVip = false
            showUpdatedToast(getString(R.string.restore_success))
        }
        // Any grade above zero closes the screen, whether or not it is resumed, unlike the check
        // in updateSubscribeCurrentPlan.
        if (it.grade > 0) requireActivity().finish()
    }

    override fun updateSubscribeCurrentPlan() {
        super.updateSubscribeCurrentPlan()
        // Finishing only while resumed keeps a background update from closing the screen unseen.
        if (isResumed && AppConfig.isVip()) activity?.finish()
    }

    open fun onRestore() {
        isLoadingVip = true
        viewModel.requestTradeInfo()
    }

    /**
     * Keeps the two cards mutually exclusive; the selected plan's divider gets alpha 0.4 and the
     * other gets 0.2.
     */
    private fun selectPlanUI(isYearly: Boolean) {
        mBinding.bgWeekly.isSelected = !isYearly
        mBinding.bgYearly.isSelected = isYearly

        mBinding.tvCreditPlanA.isSelected = !isYearly
        mBinding.tvCreditPlanB.isSelected = isYearly

        mBinding.linePlanA.isSelected = !isYearly
        mBinding.linePlanA.alpha = if (isYearly) 0.2f else 0.4f
        mBinding.linePlanB.isSelected = isYearly
        mBinding.linePlanB.alpha = if (!isYearly) 0.2f else 0.4f
    }

    fun updateUI() {
        if (this.planA == null && this.planB == null) return
        // The fields are copied to locals so the background computation works on one consistent
        // pair even if planA/planB change meanwhile.
        val planA = this.planA
        val planB = this.planB
        viewLifecycleOwner.lifecycleScope.launch {
            val state: UIPriceState? = withContext(Dispatchers.Default) { getUIState(planA, planB) }
            // Checked again after returning to the main thread, because the view may have gone
            // while getUIState ran.
            if (state == null || isDead() || !isAdded) return@launch
            mBinding.apply {
                skeletonProducts.isVisible = false
                llProducts.isVisible = true
                skeletonBtnContinue.isVisible = false
                tvContinueView.isVisible = true
                bgContinue.isVisible = true
                groupContinueSubtitle.isGone = !Constant.isFlavorEvnevik()
                if (Constant.isFlavorDorvilio()) textAutoRenewal.isVisible = true
                tvPricePlanA.text = state.weekPriceSpannable
                tvPricePlanB.text = state.yearPriceSpannable

                state.weekDesText?.takeIf { it.isNotBlank() }?.let {
                    tvDesPlanA.isVisible = true
                    tvDesPlanA.text = it
                } ?: {
                    linePlanA.visibility = View.INVISIBLE
                    tvDesPlanA.visibility = View.INVISIBLE
                }()

                state.yearDesText?.takeIf { it.isNotBlank() }?.let {
                    tvDesPlanB.isVisible = true
                    tvDesPlanB.text = it
                } ?: {
                    linePlanB.visibility = View.INVISIBLE
                    tvDesPlanB.visibility = View.INVISIBLE
                }()
                tvCreditPlanA.text = state.weekCredits.toString()
                tvCreditPlanB.text = state.yearCredits.toString()
                tvDiscountOff.isVisible = state.isDiscountVisible
                tvDiscountOff.text = state.discountText

                // Yearly is the default only on the first bind; later updates keep the user's
                // choice.
                if (!bgWeekly.isSelected && !bgYearly.isSelected) selectPlanUI(isYearly = true)
            }
        }
    }

    data class UIPriceState(
        val weekPriceSpannable: SpannableString?,
        val yearPriceSpannable: SpannableString?,
        val weekDesText: String?,
        val yearDesText: String?,
        val weekCredits: Int,
        val yearCredits: Int,
        val discountText: String?,
        val isDiscountVisible: Boolean,
    )

    /**
     * Only the first occurrence of highlight is resized, in pixels since dip is false; for
     * example, content "$9.99 / week" with highlight "$9.99" gets the span over indices 0 to 5,
     * and a highlight that is not found leaves the text plain.
     */
    fun createPriceSpannable(content: String, highlight: String, pxSize: Int): SpannableString {
        return SpannableString(content).apply {
            val startIndex = content.indexOf(highlight)
            if (startIndex >= 0) {
                setSpan(AbsoluteSizeSpan(pxSize, false), startIndex, startIndex + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun setupPlayer() {
        if (isDead()) return
        val video = this.video
        // An existing player is reused; otherwise one is taken from the pool with video passed as
        // both arguments, set to loop forever and given the listener.
        exoplayer ?: SharedPlayerPoolManager.instance.getOrCreatePlayer(requireContext(), video, video).apply {
            repeatMode = Player.REPEAT_MODE_ALL
            addListener(mExoPlayerListener)
        }.also { exoplayer = it }
        mBinding.player.player = exoplayer
        exoplayer?.apply {
            // Every call restarts the video from the beginning and plays as soon as it is
            // prepared.
            seekTo(0L)
            playWhenReady = true
            prepare()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Does nothing until setupPlayer has run, which is at least 1.3s after view creation.
        exoplayer?.play()
    }

    override fun onPause() {
        exoplayer?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Stopped rather than released; the player is detached before super so the view no longer
        // points to it.
        exoplayer?.stop()
        // The player is stopped, detached from the view and its listener removed here. The instance
        // was obtained from the shared pool.
        exoplayer?.removeListener(mExoPlayerListener)
        mBinding.player.player = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The carousel starts after 1s and the player 300ms later, with the fragment
            // re-checked after each delay because the view may have been destroyed in between.
            delay(1000L)
            if (isAdded && !isDead()) {
                mBinding.carouselView.startAutoScroll()
                delay(300L)
                if (isAdded && !isDead()) setupPlayer()
            }
        }
    }
}
