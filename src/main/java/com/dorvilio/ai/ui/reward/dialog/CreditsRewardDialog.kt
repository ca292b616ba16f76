/*
 * Bottom sheet that sends the user to RewardActivity when credits run out, and closes itself once
 * a login succeeds. Opening the view logs a show event, and a tap on the button or the animation
 * logs a click, dismisses the sheet and starts the activity. Cancelling the sheet logs a "close"
 * click instead.
 */
package com.dorvilio.ai.ui.reward.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.databinding.DialogBottomCreditsRewardBinding
import com.dorvilio.ai.ui.base.BaseBottomDialog
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.ui.reward.RewardActivity
import com.dorvilio.ai.util.getDialogFromForReportParams
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.trace.EventUploadUtil

class CreditsRewardDialog : BaseBottomDialog() {
    /**
     * Scoped to this dialog, so the observer below sees only this instance's view model.
     */
    private val loginStatusViewModel by lazy {
        ViewModelProvider(this)[LoginStatusViewModel::class.java]
    }
    private val eventViewModel by lazy {
        (activity?.application as VivaApplication).getGlobalViewModel(BaseEventModel::class.java)
    }
    private lateinit var binding: DialogBottomCreditsRewardBinding
    /**
     * Set in onViewCreated and cancelled in onDestroyView, so the animation stops when the view
     * goes away.
     */
    private var lottieAni: LottieAnimationView? = null

    init {
        reportPageName = "reward_insufficient_popup_show"
        reportFrom = getDialogFromForReportParams()
    }

    /**
     * Reads binding, so it works only after onCreateView has assigned it.
     */
    override val parentView: ViewGroup get() = binding.root

    /**
     * Logs the click before dismissing, and starts the activity only if a context is still
     * attached.
     */
    private fun clickToJump(type: String = "click") {
        eventClick(type)
        dismissAllowingStateLoss()
        context?.run {
            start(RewardActivity::class.java, Bundle().apply {
                putString("from", "credits_insufficient_T1")
            })
        }
    }

    private fun eventClick(type: String) {
        EventUploadUtil.registerEvent(
            "reward_insufficient_popup_click", "reward_popup",
            mutableMapOf<String, String>().apply {
                put("from", "contry_T1")
                put("type", type)
            }
        )
    }

    /**
     * A cancel comes from a back press or an outside tap; dismissAllowingStateLoss in clickToJump
     * does not trigger it, so no second event is logged.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        eventClick("close")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogBottomCreditsRewardBinding.inflate(inflater, container, false).run {
        binding = this
        this.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lottieAni?.cancelAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close once the user has logged in
        loginStatusViewModel.loginStatus.observe(viewLifecycleOwner) {
            if (it.isLoginSuccess) {
                dismissAllowingStateLoss()
            }
        }
        binding.btnGo.setOnClickListener {
            clickToJump()
            // The argument tells a button tap apart from a tap on the animation in the report.
            reportClick("button")
        }
        lottieAni = binding.lottieAni
        lottieAni?.setOnClickListener {
            clickToJump()
            reportClick("content")
        }

        EventUploadUtil.registerEvent(
            "reward_insufficient_popup_show", "album",
            mutableMapOf<String, String>().apply {
                put("from", "contry_T1")
            })
    }
}
