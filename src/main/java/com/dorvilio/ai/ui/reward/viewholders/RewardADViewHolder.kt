/*
 * Binds one ad-reward card: a horizontal strip with one step per allowed ad view, and a button
 * that starts an ad, claims pending credits or shows the finished state. bindData feeds the step
 * adapter, waits for the list to commit and lay out, then scrolls the strip so the steps just
 * before the current one sit at its start edge. hasReceiveCredits picks the button mode from
 * pending credits and from used versus total views. The claim path calls the repository through
 * the view model, then dispatches a refresh. The pulse animation lives in breathingAnim and is
 * cancelled before a new one starts.
 */
package com.dorvilio.ai.ui.reward.viewholders

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.base.utils.orZero
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.RewardItemAdBinding
import com.dorvilio.ai.ui.reward.model.AdData
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardIntent
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardUiState
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel
import com.dorvilio.ai.ui.reward.viewholders.ad.AdStepAdapter
import com.dorvilio.ai.ui.reward.viewholders.invite.StartSnapHelper
import com.dorvilio.ai.ui.reward.widget.InviteGradientPillDrawable
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.util.getDpf
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardADViewHolder(val viewModel: RewardViewModel, val binding: RewardItemAdBinding) : RecyclerView.ViewHolder(binding.root) {
     val context: Context = binding.root.context
     /**
      * Declared above the init block, so it already exists when initView attaches it to
      * contentProgress.
      */
     private val adapter = AdStepAdapter(viewModel)

    /**
     * The running pulse on contentButton, or null; only one is kept, so stopBreathing can cancel
     * it before a rebind starts another.
     */
    private var breathingAnim: AnimatorSet? = null
    init {
        initView()
    }

    private var layoutManager: LinearLayoutManager? = null


    /**
     * Scrolls so the item at position lines up with the list's start padding. Inside this
     * extension, adapter and layoutManager resolve to the RecyclerView's own properties, not to
     * the holder's fields.
     */
    private fun RecyclerView.alignToStart(
        position: Int,
        smooth: Boolean = true
    ) {
        val adapter = adapter ?: return
        if (adapter.itemCount == 0) return

        val lm = layoutManager as? LinearLayoutManager ?: return
        // Clamps out-of-range targets: with 3 items, position -1 becomes 0 and 5 becomes 2.
        val safePos = position.coerceIn(0, adapter.itemCount - 1)

        // 延后执行，等待 RecyclerView 完成 layout
        post {
            val child = lm.findViewByPosition(safePos)
            if (child != null) {

                // 根据布局方向计算 dx / dy
                val delta = if (lm.orientation == RecyclerView.HORIZONTAL) {
                    // Offset of the child from the padded start edge; it is positive when the
                    // child sits right of that edge, so scrolling by it brings the child to the
                    // start.
                    child.left - paddingLeft
                } else {
                    child.top - paddingTop
                }

                // Already aligned, so there is nothing to scroll.
                if (delta == 0) return@post

                if (smooth) {
                    if (lm.orientation == RecyclerView.HORIZONTAL) {
                        smoothScrollBy(delta, 0)
                    } else {
                        smoothScrollBy(0, delta)
                    }
                } else {
                    if (lm.orientation == RecyclerView.HORIZONTAL) {
                        scrollBy(delta, 0)
                    } else {
                        scrollBy(0, delta)
                    }
                }
                
            } else {
                // 如果 child 不在屏幕内，让 LayoutManager 自身处理
                if (!smooth) {
                    // Without smooth, jump so the item's start meets the start edge at offset 0.
                    lm.scrollToPositionWithOffset(safePos, 0)
                } else {
                    // A smooth scroller that snaps the target to the start on both axes, rather
                    // than to the nearest visible edge.
                    val scroller = object : LinearSmoothScroller(this@alignToStart.context) {
                        override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
                        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                    }
                    scroller.targetPosition = safePos
                    lm.startSmoothScroll(scroller)
                }
            }
        }
    }

    /**
     * Overlay for the strip's end edge, running from fully transparent at the left to the opaque
     * base color at the right, so steps fade into the card background.
     */
    private fun buildEndEdgeFade(
        @ColorInt base: Int = "#1B1B1B".toColorInt(),
    ) = (ShapeHelper.getInstance().create() as GradientDrawable).apply {
        shape = GradientDrawable.RECTANGLE
        gradientType = GradientDrawable.LINEAR_GRADIENT
        orientation = GradientDrawable.Orientation.LEFT_RIGHT   // 从左到右
        colors = intArrayOf(
            ColorUtils.setAlphaComponent(base, 0),   // 最左侧透明
            ColorUtils.setAlphaComponent(base, 255)    // 最右侧不透明
        )
    }

    /**
     * Mirror of buildEndEdgeFade for the start edge: opaque at the left, fading to transparent.
     */
    private fun buildStartEdgeFade(
        @ColorInt base: Int = "#1B1B1B".toColorInt(),
    ) = (ShapeHelper.getInstance().create() as GradientDrawable).apply {
        shape = GradientDrawable.RECTANGLE
        gradientType = GradientDrawable.LINEAR_GRADIENT
        orientation = GradientDrawable.Orientation.LEFT_RIGHT   // 从左到右
        colors = intArrayOf(
            ColorUtils.setAlphaComponent(base, 255),   // 最左侧不透明
            ColorUtils.setAlphaComponent(base, 0)      // 最右侧透明
        )
    }

    /**
     * Sets the button's text, click action, side labels and enabled look from the ad data; any
     * null count counts as 0. With 0 pending and 1 of 3 views used, it shows the start text and a
     * tap plays an ad. With 0 pending and 3 of 3 used, it shows the finish text. With 20 pending,
     * the main text is empty, the right label reads "+20" and a tap claims.
     */
    private fun hasReceiveCredits(adData: AdData?){
        val receiveNums = adData?.notReceiveCredits.orZero()
        val useNums = adData?.useNums.orZero()
        val totalNums = adData?.nums.orZero()
        val text = if(receiveNums == 0 && useNums<totalNums){
            context.getString(R.string.reward_ad_start)
        }else if(useNums >= totalNums){
            context.getString(R.string.reward_be_shared_finish)
        }else{
            ""
        }
         binding.contentButton.text=text

        // Nothing to claim: the side labels are hidden, and a tap starts an ad only while views
        // remain.
        if(receiveNums == 0) {
            binding.contentButtonLeft.visibility = View.GONE
            binding.contentButtonRight.visibility = View.GONE
            binding.contentButton.setOnClickListener {
                if(useNums < totalNums){
                    viewModel.trackClickEvent("reward_ad_click", mapOf("type" to "start"), true)
                    viewModel.watchADEffect(adData?.id ?: "",adData?.credits.toString())
                }
            }
        }
        else{
            // Stop any earlier pulse first, so rebinding does not stack animators on the same
            // view.
            stopBreathing(binding.contentButton)
            breathingAnim = startBreathing(binding.contentButton)
            binding.contentButton.text=""
            binding.contentButtonRight.text ="+$receiveNums"
            binding.contentButtonLeft.visibility = View.VISIBLE
            binding.contentButtonRight.visibility = View.VISIBLE

            binding.contentButton.setOnClickListener{
                // The pulse stops as soon as the claim is tapped, before the request runs.
                stopBreathing(binding.contentButton)
                //领奖接口执行
                viewModel.trackClickEvent2("reward_ad_sucess", mapOf("get_active" to "start"), true)
                // Runs in the view model's scope, so the request is not tied to this holder's
                // view.
                viewModel.viewModelScope.launch {
                    viewModel.trackClickEvent("reward_ad_click", mapOf("type" to "claim"), true)
                    val result = viewModel.repository.rewardsGetCredits("ad", adData?.id ?: "")
                    // On success the returned amount is shown; two seconds later a Refreshing
                    // intent reloads the state that drives this card.
                    if(result.isSuccess()){
                        viewModel.showCreditsDialog(result.data().toInt())
                        delay(2000);
                        viewModel.dispatch(RewardIntent.Refreshing)
                    }else{
                        viewModel.showErrorToast(context.getString(R.string.task_create_failed_subtitle))
                    }
                }
            }
        }

        // Disabled only when all views are used and nothing is pending. Here a missing total
        // counts as 3: used 3, total null and pending 0 give finish true.
        val finish = adData?.useNums.orZero() >= (adData?.nums ?: 3) && receiveNums == 0
        binding.contentButton
            .background = InviteGradientPillDrawable(
            disabled = finish
        )
        binding.contentButton.isEnabled = !finish
    }
    /**
     * Scales the view on both axes together from 1 to maxScale and back, forever. It starts at
     * once, and the returned set is what stopBreathing cancels.
     */
    private fun startBreathing(target: View,  maxScale: Float = 1.1f,duration: Long = 900L): AnimatorSet {
        // X 方向
        val scaleXAnim = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, maxScale).apply {
            repeatMode = ObjectAnimator.REVERSE   // 来回
            repeatCount = ObjectAnimator.INFINITE // 一直循环
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
        }

        // Y 方向
        val scaleYAnim = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, maxScale).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
        }

        return AnimatorSet().apply {
            playTogether(scaleXAnim, scaleYAnim)
        }.apply {
            start()
        }
    }

    /**
     * Cancelling leaves the view at whatever scale it had reached, so the scale is reset to 1
     * explicitly.
     */
    private fun stopBreathing(target: View) {
        breathingAnim?.cancel()
        breathingAnim = null
        target.scaleX = 1f
        target.scaleY = 1f
    }

    /**
     * The strip gets one entry per allowed view, 1 to nums, with nums defaulting to 3 and credits
     * to 20 when missing.
     */
    fun bindData(position: Int, item: RewardInvitationItem) {
        binding.contentTitle.text = context.getString(R.string.reward_ad_content_title)
        // Shows a lightning symbol followed by the credits, or the symbol alone when credits is
        // null.
        binding.contentScore.text= " \u26A1"+(item.adData?.credits?.toString() ?: "")
        binding.contentSubTitle.text = context.getString(R.string.reward_ad_content_subtitle)
        val nums = item.adData?.nums ?: 3
        val total = (1..nums).toList()
        val stepsDone = item.adData?.useNums.orZero()
        val credits = item.adData?.credits ?: 20
        // Step state is set before submitting and again once the new list has committed and been
        // laid out.
        adapter.updateStep(stepsDone, item)
        adapter.submitList(total){
            // Posting waits for the committed list to be laid out before the state is read and the
            // strip aligned.
            binding.contentProgress.post {
                adapter.updateStep(item.adData?.useNums.orZero(), item)
               val uiState = viewModel.uiState.value as RewardUiState
                 if (uiState.isShowToast) {
                     // Puts the step two before the current one at the start edge: with 3 used,
                     // index 1 is aligned, and smaller counts clamp to 0.
                     binding.contentProgress.alignToStart(stepsDone - 2)
                 }else{
                     // Also shifts back by 20/credits whole steps. With 3 used and 20 credits this
                     // gives 3-2-1 = 0; with 10 credits, 3-2-2 = -1, which clamps to 0; credits
                     // above 20 add no shift.
                     binding.contentProgress.alignToStart(stepsDone-2-(20/credits))
                 }

            }
        }
        hasReceiveCredits(item.adData)
    }

    /**
     * Sets up the static looks, the horizontal list with its adapter and the snap helper; it is
     * called once, from init.
     */
    fun initView() = binding.run{
        binding.contentProgressStartShape.background = buildStartEdgeFade()
        binding.contentProgressEndShape.background = buildEndEdgeFade()
        binding.topStartTitle.text = context.getString(R.string.reward_ad_title)
        binding.contentButton.background = InviteGradientPillDrawable()
        binding.contentButton.text = context.getString(R.string.reward_ad_start)
        binding.contentBackground.background = ShapeHelper.getInstance()
            .shape(GradientDrawable.RECTANGLE)
            .solidColor("#1B1B1B")
            .stroke(0.5f.getDp(), "#4DFFFFFF")
            .cornerRadius(14.getDpf())
            .create()
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.contentProgress.layoutManager = layoutManager
        binding.contentProgress.adapter = adapter
        val snapHelper = StartSnapHelper()
        snapHelper.attachToRecyclerView(binding.contentProgress)
        binding.contentProgress.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling stops, a haptic tick fires only if the snap view already sits
                // exactly on its snap point, that is, the remaining x and y distances are both
                // zero.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 记录落点
                    val manager = recyclerView.layoutManager as? LinearLayoutManager
                    manager?.let { lm ->
                        val snapView = snapHelper.findSnapView(lm)
                        if (snapView != null ) {
                            val dis = snapHelper.calculateDistanceToFinalSnap(lm, snapView)

                            if (dis[0] == 0 && dis[1] == 0) {                 // 已停在吸附位置
                                recyclerView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            }
                        }
                    }
                }
            }
        })
    }
}
