/*
 * Builds the reward screen's task card. Each bind clears the card and adds one row per task in the
 * item's task list. The view model's taskMap, keyed by task id, supplies each row's icon and its
 * title and subtitle format strings. A row with unclaimed credits gets a pulsing claim button that
 * asks the repository to grant credits, then shows a dialog and dispatches a refresh. Any other
 * row shows either a finished state or a start label; its click tracks the event and navigates,
 * and the rate-app task also opens the store and reports completion. Pulse animators are kept in a
 * view tag so the next bind can cancel them, and all requests run in the view model's scope.
 */
package com.dorvilio.ai.ui.reward.viewholders

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veltatix.base.router.RouterManager
import com.veltatix.base.utils.orZero
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.RewardItemTaskBinding
import com.dorvilio.ai.databinding.RewardItemTaskLineBinding
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.model.TaskData
import com.dorvilio.ai.ui.reward.mviviewmodel.BaseRewardViewModel
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardIntent
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel
import com.dorvilio.ai.ui.reward.widget.CustomTypefaceSpan
import com.dorvilio.ai.ui.reward.widget.InviteGradientPillDrawable
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.dpf
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.util.getDpf
import kotlinx.coroutines.launch

/**
 * Keeps the view model to read taskMap and repository and to dispatch intents; the taskList
 * container inside the binding is emptied and refilled on every bindData call.
 */
class RewardTaskViewHolder(
    val viewModel: RewardViewModel,
    val binding: RewardItemTaskBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Taken once from the root view and used for strings, fonts, inflation, navigation and store
     * intents.
     */
    private val context: Context = binding.root.context

    companion object {
        // View tag key under which the running breathing animation is stored
        private val BREATH_ANIM_TAG_KEY = R.integer.abc_config_activityShortDur
    }

    init {
        // Runs once per holder, so the static title and the container background are not rebuilt
        // on each bind.
        initView()
    }

    /**
     * With nums equal to 1 the label is only the base string at 14sp bold. Otherwise it appends "
     * done/nums", so 1 of 3 done gives base + " 1/3", with the base at 14sp and the counter at
     * 10sp, both bold. A null nums counts as 1 and a null doneNums as 0.
     */
    private fun buildClaimText(context: Context,item: TaskData): CharSequence {
        val done = item.doneNums.orZero()
        val nums =  item.nums ?: 1
        val base = context.getString(R.string.reward_ad_start)
        if (nums == 1) {
            val sp = SpannableString(base)

            // getFont can return null, and then only the StyleSpan makes the text bold.
            val customFont = ResourcesCompat.getFont(context, R.font.outfit_bold)
            val smallSize = 14
            val startTitle = 0
            val endTitle = base.length
            // The true flag makes the size dp-based rather than pixel-based.
            sp.setSpan(AbsoluteSizeSpan(smallSize, true), startTitle, endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(StyleSpan(Typeface.BOLD), startTitle, endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            customFont?.let { sp.setSpan(CustomTypefaceSpan(it), startTitle, endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            return sp
        }

        val suffix = " ${done}/$nums"
        val full = "$base$suffix"

        val customFont = ResourcesCompat.getFont(context, R.font.outfit_bold)
        val titleSize = 14   // 主标题更大
        val statusSize = 10  // 计数更小
        val startTitle = 0
        val endTitle = base.length
        // The counter span starts right where the base ends, so the leading space of the suffix is
        // also drawn at the smaller size.
        val startStatus = endTitle
        val endStatus = full.length

        val sp = SpannableString(full)

        sp.setSpan(AbsoluteSizeSpan(titleSize, true),startTitle, endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(StyleSpan(Typeface.BOLD), startTitle, endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        customFont?.let {  sp.setSpan( CustomTypefaceSpan(it),startTitle,endTitle,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ) }
        sp.setSpan(AbsoluteSizeSpan(statusSize,true), startStatus,endStatus,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE )
        sp.setSpan(StyleSpan(Typeface.BOLD),startStatus,endStatus, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        customFont?.let {  sp.setSpan( CustomTypefaceSpan(it), startStatus, endStatus,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE  ) }
        return sp
    }

    private fun initView() = with(binding) {
        topStartTitle.text = context.getString(R.string.reward_ad_share_title)

        // Dark fill, half-dp translucent white stroke and 14dp corners for the box that holds all
        // task rows.
        taskList.background = ShapeHelper.getInstance().shape(GradientDrawable.RECTANGLE)
            .solidColor("#1B1B1B")
            .stroke(
                0.5f.dp,
                "#4DFFFFFF"
            )
            .cornerRadius(14.dpf)
            .create()
    }

    /**
     * Pulses the view's scale between 1 and maxScale and reverses forever; with the defaults it
     * grows from 1.0 to 1.1 over 900 ms, then shrinks back over the next 900 ms.
     */
    private fun startBreathing(
        targetView: View,
        maxScale: Float = 1.1f,
        duration: Long = 900L,
    ) {
        // Stopping first means a view never runs two pulse sets at once, and the tag always holds
        // the set that is running.
        stopBreathing(targetView)
        val scaleXAnimator = ObjectAnimator.ofFloat(
            targetView, View.SCALE_X, 1f, maxScale
        ).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(
            targetView, View.SCALE_Y, 1f, maxScale
        ).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
        }
        AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator)
            start()
        }.also { targetView.setTag(BREATH_ANIM_TAG_KEY,it) }

    }

    /**
     * Cancel leaves the view at whatever scale the pulse had reached, so scale is reset to 1 after
     * the tag is cleared.
     */
    private fun stopBreathing(targetView: View) {
        (targetView.getTag(BREATH_ANIM_TAG_KEY) as? AnimatorSet)?.cancel()
        targetView.setTag(BREATH_ANIM_TAG_KEY, null)
        targetView.scaleX = 1f
        targetView.scaleY = 1f
    }
    /**
     * Rows are rebuilt from scratch on each call, so no row state carries over between binds.
     */
    fun bindData(position: Int, item: RewardInvitationItem) = with(binding) {
        val map = viewModel.taskMap
        // Each old row's pulse is cancelled before the rows are removed, so no infinite animator
        // outlives its row.
        for (i in 0 until taskList.childCount) {
            stopBreathing(RewardItemTaskLineBinding.bind(taskList.getChildAt(i)).contentButton)
        }
        taskList.removeAllViews()
        item.taskData.forEachIndexed { index, data ->
            val itemBinding = RewardItemTaskLineBinding.inflate(LayoutInflater.from(context),taskList,false)
            Glide.with(itemBinding.root.context)
                .load(map[data.id]?.first)
                .into(itemBinding.ivIcon)

            // The second and third values of the taskMap entry are string resource ids, used as
            // format patterns with credits and nums; a task missing from the map gets empty text.
            itemBinding.contentTitle.text = String.format(map[data.id]?.second?.let { context.getString(it) } ?: "", data.credits)
           itemBinding.contentSubTitle.text = String.format(map[data.id]?.third?.let { context.getString(it) } ?: "", data.nums)

            // A null notReceiveCredits counts as 0, which selects the non-claim branch.
            val notReceiveCredits = data.notReceiveCredits.orZero()
            when (notReceiveCredits > 0) {
                true ->{
                    itemBinding.contentButtonLeft.visibility = View.VISIBLE
                    itemBinding.contentButtonRight.visibility = View.VISIBLE
                    // The unclaimed amount shows beside the button while the button's own text is
                    // cleared.
                    itemBinding.contentButtonRight.text = notReceiveCredits.toString()
                    itemBinding.contentButton.background =InviteGradientPillDrawable()
                    itemBinding.contentButton.text = ""
                    startBreathing(itemBinding.contentButton)
                    itemBinding.contentButton.setOnClickListener{
                        // Tracking depends on the id; any other id skips tracking but still makes
                        // the credit request below.
                        data.id?.let {
                            when(it){
                                BaseRewardViewModel.TASK_SHARE_CREATIONS_ID->{
                                    viewModel.trackClickEvent("reward_sharecreation_click", mapOf("type" to "claim"))
                                }
                                BaseRewardViewModel.TASK_CREATE_AI_VIDEOS_ID->{
                                    viewModel.trackClickEvent("reward_cratevideo_click", mapOf("type" to "claim"))
                                }
                                BaseRewardViewModel.TASK_RATE_APP_ID->{
                                    viewModel.trackClickEvent("reward_rateapp_click", mapOf("type" to "claim"))
                                }
                            }
                        }
                        // The credit request uses type "task" and the task id, or an empty id when
                        // it is null; on success the returned credits go to the dialog before
                        // Refreshing is dispatched.
                        viewModel.viewModelScope.launch {
                            val res = viewModel.repository.rewardsGetCredits(
                                type = "task",
                                taskId = data.id ?: ""
                            )

                            if (res.isSuccess()) {
                                viewModel.showCreditsDialog(credits = res.data())
                                viewModel.dispatch(RewardIntent.Refreshing)
                            } else {
                                val errorMsg = context.getString(R.string.task_create_failed_subtitle)
                                viewModel.showErrorToast(errorMsg)
                            }
                        }
                    }
                }
                false -> {
                    stopBreathing(itemBinding.contentButton)
                    itemBinding.contentButtonLeft.visibility = View.GONE
                    itemBinding.contentButtonRight.visibility = View.GONE
                    // Nulls count as 0 here, so a task with neither nums nor doneNums, 0 >= 0,
                    // shows as finished, while buildClaimText treats a null nums as 1.
                    if ((data.doneNums ?: 0) >= (data.nums ?: 0)) {
                        itemBinding.contentButton.background =InviteGradientPillDrawable(disabled = true)
                        itemBinding.contentButton.text = context.getString(R.string.reward_be_shared_finish)
                    } else {
                        itemBinding.contentButton.background =InviteGradientPillDrawable()
                        itemBinding.contentButton.text = buildClaimText(context,data)
                        itemBinding.contentButton.setOnClickListener{
                            // Ids other than these three leave the click with no effect.
                            when (data.id){
                                BaseRewardViewModel.TASK_SHARE_CREATIONS_ID ->{
                                    viewModel.trackClickEvent("reward_sharecreation_click", mapOf("type" to "start"))
                                    RouterManager.navigate(context,"dorvilio://page/main?tab=me")
                                }
                                BaseRewardViewModel.TASK_CREATE_AI_VIDEOS_ID ->{
                                    viewModel.trackClickEvent("reward_cratevideo_click", mapOf("type" to "start"))
                                    RouterManager.navigate(context,"dorvilio://page/main?tab=template")
                                }
                                BaseRewardViewModel.TASK_RATE_APP_ID ->{
                                    viewModel.trackClickEvent("reward_rateapp_click", mapOf("type" to "start"))
                                    // The store opens before the completion request is sent; on
                                    // failure a fail event is tracked and a toast is shown.
                                    goToMarket(context)
                                    viewModel.viewModelScope.launch {
                                        val res = viewModel.repository.rewardsTaskCompleted(data.id)
                                        if (res.isSuccess()) {
                                            viewModel.dispatch(RewardIntent.Refreshing)
                                        } else {
                                            viewModel.trackClickEvent2("reward_ad_fail", mutableMapOf("fail_reason" to "completed fail"), true)
                                            val errorMsg = context.getString(R.string.task_create_failed_subtitle)
                                            viewModel.showErrorToast(errorMsg)
                                        }
                                    }

                                    // The fourth flag of the taskMap entry is set as soon as the
                                    // request is launched, without waiting for its result.
                                    viewModel.taskMap[data.id]?.fourth = true
                                }
                            }

                        }
                    }
                }
            }
            // Rows are appended in the order of taskData.
            taskList.addView(itemBinding.root)
        }
    }

    /**
     * Chooses one of two store paths by flavor. Each path falls back to a web page when starting
     * the first intent throws. NEW_TASK lets the intent start even when the context is not an
     * Activity.
     */
    fun goToMarket(context: Context) {
        val appPackage = context.packageName
        if (Constant.isFlavorEvnevik()){
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=$appPackage".toUri()
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                val intent =  Intent(
                    Intent.ACTION_VIEW,
                    "https://studio.example".toUri()
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // Returning here keeps the Play Store path below from also running for this flavor.
            return
        }

        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                "market://details?id=$appPackage".toUri()
            ).apply {
                // Limiting the intent to the Play Store app makes startActivity throw when that
                // app is missing, which leads to the web fallback.
                setPackage("com.android.vending")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                "https://play.google.com/store/apps/details?id=$appPackage".toUri()
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
