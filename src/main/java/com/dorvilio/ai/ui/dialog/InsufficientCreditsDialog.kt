/*
 * Shows a bottom dialog in one of two modes, chosen by the type stored in its arguments. One mode
 * is an insufficient-credits prompt that counts down five seconds and then triggers the watch-ad
 * callback by itself. The other is a credits-reward prompt that also offers a link to the reward
 * page. newInstance packs the type and credit amount into the Bundle, onCreate reads them back,
 * onViewCreated fills the layout, and onStart starts the timer and logs the show event. The
 * countdown is cancelled on button click, stop, dismiss and view destruction, so it only runs
 * while the dialog is started.
 */
package com.dorvilio.ai.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible

import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.DialogBottomInsufficientCreditsBinding
import com.dorvilio.ai.ui.base.BaseBottomDialog
import com.dorvilio.ai.util.trace.EventUploadUtil

/**
 * 作用
 * 积分不足时的拉起激励多的弹窗
 * 跳转到赠送积分页面的弹窗
 */
class InsufficientCreditsDialog : BaseBottomDialog(), View.OnClickListener {
    private val eventViewModel by lazy {
        val mGlobalApp: VivaApplication = activity?.application as VivaApplication
        mGlobalApp.getGlobalViewModel(BaseEventModel::class.java)
    }

    companion object {
        private const val ARG_FREE_CREDITS = "free_credits"
        private const val ARG_TYPE = "type"
        const val TYPE_INSUFFICIENT_CREDITS = 1//积分不足
        const val TYPE_CREDITS_REWARD = 2//赠送积分

        fun newInstance(type: Int, freeCredits: Int): InsufficientCreditsDialog {
            val args = Bundle().apply {
                putInt(ARG_FREE_CREDITS, freeCredits)
                putInt(ARG_TYPE, type)
            }
            val fragment = InsufficientCreditsDialog().apply {
                arguments = args
            }
            // reportFrom is assigned on the instance rather than stored in the Bundle: it is
            // "effect" for type 1 and "home" for any other type, including 2.
            fragment.reportFrom = if (type == TYPE_INSUFFICIENT_CREDITS) {
                "effect"
            } else {
                "home"
            }
            return fragment
        }
    }

    private lateinit var binding: DialogBottomInsufficientCreditsBinding

    var freeCredits: Int = 0
    var onCallWatchAd: (() -> Unit)? = null
    var onJumpRewardPage: (() -> Unit)? = null
    var tvTimeCounter: TextView? = null
    /**
     * Defaults to type 1, and onCreate overwrites it from the arguments; values other than 1 or 2
     * match no branch in onStart, onViewCreated or eventClick, so no mode-specific layout or
     * events apply.
     */
    var mType = TYPE_INSUFFICIENT_CREDITS
    private var countDownTimer: CountDownTimer? = null

    init {
        reportPageName = "reward_insufficient_popup_show"
    }

    /**
     * Routed to dismissAllowingStateLoss so that a dismiss after the host has saved its state,
     * such as one from the timer, does not throw.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }


    override val parentView: ViewGroup get() {
        return binding.root
    }

    /**
     * Runs only for a back press or an outside tap; the button paths call dismiss, so they log
     * their own type instead of close.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        eventClick("close")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bg_btn -> {
                // Stopping the timer first keeps onFinish from calling onCallWatchAd a second
                // time.
                cancelCountdown()
                dismiss()
                onCallWatchAd?.invoke()
                eventClick("click")
                reportClick("button")
            }

            // There is no explicit cancel here because onDismiss stops any timer, and in mode 2 no
            // timer is started.
            R.id.tv_more_reward -> {
                dismiss()
                onJumpRewardPage?.invoke()
                eventClick("reward")
                reportClick("content")
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave freeCredits at 0 and the type at 1.
        arguments?.let {
            freeCredits = it.getInt(ARG_FREE_CREDITS, 0)
            mType = it.getInt(ARG_TYPE, TYPE_INSUFFICIENT_CREDITS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomInsufficientCreditsBinding.inflate(inflater, container, false)
        // Kept for the timer's onTick, which writes the remaining seconds into this view.
        tvTimeCounter = binding.tvTimeLeft
        return binding.root
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroyView() {
        cancelCountdown()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        cancelCountdown()
        super.onDismiss(dialog)
    }

    override fun onStop() {
        cancelCountdown()
        super.onStop()
    }

    /**
     * onStop cancels the timer, so each return to the started state restarts the full five
     * seconds; the cancel before start keeps two timers from running at once.
     */
    override fun onStart() {
        super.onStart()
        when (mType) {
            TYPE_INSUFFICIENT_CREDITS -> {
                cancelCountdown()
                startCountdown()
                EventUploadUtil.registerEvent(
                    "reward_insufficient_popup_show",
                    "album",
                    mutableMapOf("from" to "contry_T3")
                )
            }

            TYPE_CREDITS_REWARD -> {
                EventUploadUtil.registerEvent(
                    "reward_boot_popup_show",
                    "reward_popup"
                )
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (mType) {
            TYPE_INSUFFICIENT_CREDITS -> {
                binding.ivCenterLogo.setBackgroundResource(R.drawable.ic_dialog_insufficient_credits)
                binding.tvTitle.setText(R.string.reward_ad_dialog_title_insufficient_credits)
                binding.tvTimeLeft.isVisible = true
                binding.tvMoreReward.isVisible = false
            }

            TYPE_CREDITS_REWARD -> {
                binding.ivCenterLogo.setBackgroundResource(R.drawable.ic_free_dialog_insufficient_credits)
                binding.tvTitle.setText(R.string.reward_credits_dialog_title)
                binding.tvTimeLeft.isVisible = false
                binding.tvMoreReward.isVisible = true
            }
        }
        // Both strings take freeCredits as their format argument in either mode.
        binding.tvDes.text = getString(R.string.reward_ad_dialog_des, freeCredits)

        binding.tvFreeCredits.text = getString(R.string.reward_ad_dialog_btn_title, freeCredits)

        binding.bgBtn.setOnClickListener(this)

        binding.tvMoreReward.setOnClickListener(this)
    }

    private fun eventClick(type: String) {
        when (mType) {
            TYPE_INSUFFICIENT_CREDITS -> {
                EventUploadUtil.registerEvent(
                    "reward_insufficient_popup_click",
                    "reward_popup",
                    mutableMapOf("from" to "contry_T3", "type" to type)
                )
            }

            TYPE_CREDITS_REWARD -> {
                EventUploadUtil.registerEvent(
                    "reward_boot_popup_click",
                    "reward_popup",
                    mutableMapOf("from" to "contry_T3", "type" to type)
                )
            }
        }
    }

    private fun startCountdown() {
        // 创建一个5000ms（即5秒）的CountDownTimer，每隔1000ms（即1秒）更新一次
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 每秒更新一次倒计时显示
                val secondsRemaining = millisUntilFinished / 1000 // 转换为秒
                tvTimeCounter?.text = "${secondsRemaining}s" // 显示剩余秒数
            }

            override fun onFinish() {
                // Cleared first so that the cancelCountdown run by onDismiss finds no timer; the
                // callback then fires as if the user had tapped the button, and the click is
                // logged as auto_jump.
                countDownTimer = null
                // 结束时执行操作
                onCallWatchAd?.invoke()
                eventClick("auto_jump")
                dismissAllowingStateLoss()
            }
        }
        // 开始倒计时
        countDownTimer?.start()
    }
}
