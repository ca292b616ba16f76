/*
 * Binds one invitation card in a reward list. It shows the user's invite code, credit totals and a
 * horizontally scrolling row of reward steps, and it drives three actions from the card. initView
 * runs once from init: it styles the views, wires the step row to its layout manager, adapter and
 * snap helper, and hides the code-entry section. bindData then runs for each item and sets texts
 * and click listeners from the item's data. The main button claims pending credits, opens a share
 * dialog, or is disabled once the invite count reaches the last step, while the code-entry button
 * posts an entered code to the repository.
 */
package com.dorvilio.ai.ui.reward.viewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.veltatix.base.utils.KeyboardUtils
import com.veltatix.base.utils.ToastUtils
import com.veltatix.base.utils.copyToClipboard
import com.veltatix.base.utils.orZero
import com.veltatix.third.selectorhelper.ShapeHelper
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.RewardItemInvitationBinding
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel
import com.dorvilio.ai.ui.reward.viewholders.invite.InviteStepAdapter
import com.dorvilio.ai.ui.reward.viewholders.invite.StartSnapHelper
import com.dorvilio.ai.ui.reward.widget.InviteGradientPillDrawable
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.Utils
import com.dorvilio.ai.util.getDp
import com.dorvilio.ai.util.getDpf
import com.dorvilio.ai.util.toRequestBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The view model passed in is shared with the step adapter and is used here for tracking,
 * navigation, dialogs and repository calls.
 */
class RewardInvitationViewHolder(
    val viewModel: RewardViewModel,
    val binding: RewardItemInvitationBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context

    /**
     * Created once per holder and reused across binds; bindData only updates its count and its
     * list.
     */
    private val adapter = InviteStepAdapter(viewModel)

    /**
     * Set by initView and kept so that bindData can scroll the step row. init calls initView
     * straight away, so it is null only during construction.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * initView reads context and adapter, so it has to run here, after the property initialisers
     * above have run in declaration order.
     */
    init {
        initView()
    }

    /**
     * Fades from fully transparent on the left to opaque on the right in the base colour, so steps
     * passing under the end edge blend into the card, whose fill in initView uses the same
     * #1B1B1B.
     */
    private fun buildEndEdgeFade(@ColorInt base: Int = Color.parseColor("#1B1B1B")): GradientDrawable {
        return (ShapeHelper.getInstance().create() as GradientDrawable).apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            colors = intArrayOf(
                ColorUtils.setAlphaComponent(base, 0), ColorUtils.setAlphaComponent(base, 0xFF)
            )
        }
    }

    /**
     * Mirror of buildEndEdgeFade: it goes from opaque on the left to transparent on the right, for
     * the start edge of the step row.
     */
    private fun buildStartEdgeFade(@ColorInt base: Int = Color.parseColor("#1B1B1B")): GradientDrawable {
        return (ShapeHelper.getInstance().create() as GradientDrawable).apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            colors = intArrayOf(
                ColorUtils.setAlphaComponent(base, 0xFF), ColorUtils.setAlphaComponent(base, 0)
            )
        }
    }

    /**
     * Restores the code-entry button after a submission stops early. It hides the spinner,
     * restores the label, and sets both the enabled state and the pill style from enable, so the
     * two always match.
     */
    private fun resetBeSharedSubmitState(enable: Boolean) {
        binding.beSharedLoading.isVisible = false
        binding.beSharedButton.text = context.getString(R.string.reward_be_shared_start)
        binding.beSharedButton.isEnabled = enable
        binding.beSharedButton.background =
            InviteGradientPillDrawable(disabled = !enable)
    }

    /**
     * Rebinds every view from item. Listeners are replaced on each call so that they capture this
     * item's values. Missing data falls back to zero, an empty string or an empty list.
     */
    fun bindData(position: Int, item: RewardInvitationItem) {
        binding.apply {
            copyCodeBackground.isVisible = !AppConfig.isGuest()
            invitationCode.isVisible = !AppConfig.isGuest()
            invitationCodeIcon.isVisible = !AppConfig.isGuest()
            val invitation_credits = item.data?.invitation_credits.orZero()
            val invitation_count = item.data?.invitation_count.orZero()
            contentTitle.text = String.format(
                context.getString(R.string.reward_invitation_content_title), invitation_credits
            )
            contentInvitedCount.text = String.format(
                context.getString(R.string.reward_invitation_invited_count), invitation_count
            )
            // This is empty when data or invitation_id is null, and an empty code makes a tap on
            // the copy control do nothing.
            val invitation_id = item.data?.invitation_id ?: ""
            invitationCode.text = invitation_id
            copyCodeBackground.setOnClickListener {
                if (invitation_id.isNotEmpty()) {
                    viewModel.trackClickEvent("reward_invitecopy_click")
                    context.copyToClipboard(invitation_id)
                    ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                        .show(R.string.reward_invitation_copy_successful)
                }
            }
            val stepList = item.data?.reward_detail ?: listOf()
            // The count is set before submitList and set again in the coroutine below, so the
            // adapter has it both before and after the list is submitted.
            adapter.updateInvitationCount(invitation_count)
            adapter.submitList(stepList)
            // Only the first element of the returned pair is used, as the index of the step to
            // scroll to.
            val targetPos = viewModel.findStepPosition(stepList, invitation_count).first
            // The scroll is launched on the main dispatcher instead of running inline, so it is
            // posted after this bind and the list submission. It aligns the target step with the
            // start edge.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                adapter.updateInvitationCount(invitation_count)
                layoutManager?.scrollToPositionWithOffset(targetPos, 0)
            }
            val not_receive_credits = item.data?.not_receive_credits.orZero()
            // Pending credits take priority. For example, a not_receive_credits of 5 clears the
            // main label, shows both side labels with the right one reading +5, and makes a tap
            // claim those credits.
            if (not_receive_credits > 0) {
                binding.contentButton.text = ""
                binding.contentButtonLeft.visibility = View.VISIBLE
                binding.contentButtonRight.visibility = View.VISIBLE
                binding.contentButtonRight.text = "+$not_receive_credits"
                binding.contentButton.setOnClickListener {
                    viewModel.viewModelScope.launch {
                        //领取奖励
                        viewModel.trackClickEvent("reward_friend_click", mapOf("type" to "claim"))
                        // The claim request sends no body. The amount that is tracked and shown in
                        // the dialog comes from the value bound here, not from the response.
                        val result = viewModel.repository.rewardsGetCredits()
                        if (result.isSuccess()) {
                            viewModel.trackClickEvent2(
                                "reward_friend_click",
                                mapOf(
                                    "get_number" to not_receive_credits,
                                    "total_reward_friend" to invitation_count,
                                )
                            )
                            viewModel.showCreditsDialog(not_receive_credits)
                            // refresh(false) reloads the data after a claim; the code-entry path
                            // below uses refresh(true) instead.
                            viewModel.refresh(false)
                        } else {
                            ToastUtils.showShort(context.getString(R.string.task_create_failed_subtitle))
                        }
                    }
                }
            } else {
                binding.contentButtonLeft.visibility = View.GONE
                binding.contentButtonRight.visibility = View.GONE
                // The nums of the last step is the invite cap. If reward_detail is null or empty,
                // the fixed fallback of 43 is used. For example, with a last step of 10, a count
                // of 10 shows the finished label and disables the button.
                val nums = item.data?.reward_detail?.lastOrNull()?.nums ?: 43
                if (invitation_count >= nums) {
                    binding.contentButton.background =
                        InviteGradientPillDrawable(disabled = true)
                    binding.contentButton.text =
                        context.getString(R.string.reward_be_shared_finish)
                    binding.contentButton.isEnabled = false
                    // An empty listener replaces any claim or share action left over from an
                    // earlier bind of this recycled holder.
                    binding.contentButton.setOnClickListener {
                    }
                } else {
                    binding.contentButton.background =
                        InviteGradientPillDrawable(disabled = false)
                    binding.contentButton.text =
                        context.getString(R.string.reward_invitation_content_button)
                    binding.contentButton.isEnabled = true
                    binding.contentButton.setOnClickListener {
                        // Guests are sent to login first, before the cap check and before
                        // tracking.
                        if (AppConfig.isGuest()) {
                            viewModel.goLogin()
                            return@setOnClickListener
                        }
                        // The cap is read again from item at tap time and checked against the
                        // bound count before sharing.
                        val nums = item.data?.reward_detail?.lastOrNull()?.nums ?: 43
                        if (invitation_count >= nums) {
                            return@setOnClickListener
                        }
                        viewModel.trackClickEvent("reward_friend_click", mapOf("type" to "invite"))
                        val invitation_url = item.data?.invitation_url ?: ""
                        val shareText1 = context.getString(
                            R.string.reward_invitation_share_link_start
                        )
                        val shareText2 = context.getString(
                            R.string.reward_invitation_share_link_end
                        ).let { Utils.replaceDorvilioBrandIfNeeded(context, it) }

                        // Any trailing slash is trimmed from the base address and invitation_url
                        // is appended as is, so invitation_url has to carry its own leading slash.
                        // The link is passed on its own and also inside the share sentence.
                        val shareString =
                            "https://app.example/".trimEnd('/') + invitation_url
                        viewModel.showShareDialog(
                            "$shareText1 $shareString $shareText2",
                            shareString
                        )
                    }
                }
            }
            // A null use_invitation counts as true, which hides the code-entry section. Only an
            // explicit false shows it.
            setInvitationVisibility(!(item.data?.use_invitation ?: true))
            // Keeps the pill style in line with the input. Only the background changes here and
            // isEnabled is left alone, so taps on blank input are still stopped by the blank check
            // in the click handler.
            beSharedInputCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // s?.isBlank() gives null for null text, and null != false is true, so both
                    // null and blank text take the disabled branch.
                    if (s?.isBlank() != false) {
                        beSharedButton.background =
                            InviteGradientPillDrawable(disabled = true)
                    } else {
                        beSharedButton.background =
                            InviteGradientPillDrawable()
                    }
                }
            })
            // Trims the entered code and ignores blank input. Otherwise it swaps the label for the
            // spinner and disables the button before the request, so repeated taps do not send a
            // second request while one is running.
            beSharedButton.setOnClickListener {
                KeyboardUtils.hideSoftInput(it)
                val inputCode = beSharedInputCode.getText().toString().trim()
                if (inputCode.isBlank()) {
                    return@setOnClickListener
                }
                viewModel.trackClickEvent("reward_enter_claim")
                viewModel.trackClickEvent2(
                    "reward_enter_claim", mapOf<String, Any>(
                        "get_number" to 30
                    )
                )
                beSharedButton.text = ""
                beSharedButton.isEnabled = false
                beSharedLoading.isVisible = true
                viewModel.viewModelScope.launch {
                    // The button is already in its loading state at this point, so the guest path
                    // has to restore it before leaving. inputCode is non-blank here, so enable is
                    // passed as true.
                    if (AppConfig.isGuest()) {
                        resetBeSharedSubmitState(enable = inputCode.isBlank() != true)
                        viewModel.goLogin()
                        return@launch
                    }
                    // The request is a JSON object holding the entered code and two fixed fields,
                    // turned into a request body by the toRequestBody extension.
                    val body = JsonObject().apply {
                        addProperty("invitation_id", inputCode)
                        addProperty("role", "general")
                        addProperty("version", "v1")
                    }.toString().toRequestBody()
                    val result = viewModel.repository.rewardsInvited(body)
                    // The button is restored whatever the result, before the toast and any
                    // refresh.
                    beSharedLoading.isVisible = false
                    beSharedButton.text = context.getString(R.string.reward_be_shared_start)
                    beSharedButton.isEnabled = true
                    if (result.isSuccess()) {
                        // refresh(true) reloads the data after a code is accepted.
                        viewModel.refresh(true)
                        ToastUtils.showShort(context.getString(R.string.reward_invitation_code_successfully))
                    } else {
                        ToastUtils.showShort(context.getString(R.string.reward_invitation_code_error))
                    }
                }
            }
        }
    }

    /**
     * Runs once from init. It sets fixed texts and drawables, attaches the step row's layout
     * manager, adapter and snap helper, and starts with the code-entry section hidden until
     * bindData decides.
     */
    fun initView() {
        binding.apply {
            topStartTitle.text = context.getString(R.string.reward_invitation_title)
            contentSubTitle.text = context.getString(R.string.reward_invitation_content_sub_title)
            contentBackground.background = ShapeHelper.getInstance()
                .solidColor("#1B1B1B")
                .stroke(0.5f.getDp(), "#26FFFFFF")
                .cornerRadius(14.getDpf()).create()
            copyCodeBackground.background = ShapeHelper.getInstance()
                .solidColor("#0FFFFFFF")
                .cornerRadius(10.getDpf()).create()
            contentProgressStartShape.background = buildStartEdgeFade()
            contentProgressEndShape.background = buildEndEdgeFade()
            contentButton.background = InviteGradientPillDrawable()
            beSharedButton.text = context.getString(R.string.reward_be_shared_start)
            // Starts in the disabled style because the input starts empty; the text watcher
            // switches the style as the user types.
            beSharedButton.background = InviteGradientPillDrawable(disabled = true)
            beSharedOutBackground.background = ShapeHelper.getInstance().shape(GradientDrawable.RECTANGLE)
                .stroke(0.5f.getDp(), "#4DFFFFFF").cornerRadius(14.getDpf()).create()
            // The same string serves as the prefix of this title and as the input hint below.
            beSharedTitle.text = "${context.getString(R.string.reward_be_shared_input)} ⚡30"
            beSharedInputCode.hint = context.getString(R.string.reward_be_shared_input)
            // Built here and also stored in the field so that bindData can later scroll to a step.
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).also {
                this@RewardInvitationViewHolder.layoutManager = it
            }
            contentProgress.layoutManager = layoutManager
            contentProgress.adapter = adapter
            // Kept in a local so the scroll listener can ask it for the snap view and its
            // distance.
            val snap = StartSnapHelper().apply {
                attachToRecyclerView(contentProgress)
            }
            contentProgress.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Checked only when scrolling stops. If the snapped view is at distance [0, 0]
                    // from its target, the row vibrates once. Any other distance, or no snap view,
                    // gives no feedback.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                        val snapView = snap.findSnapView(lm) ?: return
                        // Haptic tick once the list has settled exactly on a snap position
                        val isAtLeft = snap.calculateDistanceToFinalSnap(lm, snapView).let {
                            it[0] == 0 && it[1] == 0
                        }
                        if (isAtLeft) {
                            recyclerView.performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                            )
                        }
                    }
                }
            })
            invitationQuestion.setOnClickListener {
                viewModel.onInvitationQuestionClick()
            }
            // Hidden by default; bindData shows the section only when use_invitation is false.
            setInvitationVisibility(false)
        }
    }

    /**
     * Toggles all seven views of the code-entry section together so they show or hide as one. The
     * loading spinner is not among them and is handled separately.
     */
    fun setInvitationVisibility(visible: Boolean) {
        binding.apply {
            beSharedBackground.isVisible = visible
            beSharedIcon.isVisible = visible
            beSharedButton.isVisible = visible
            beSharedTitle.isVisible = visible
            beSharedInputCode.isVisible = visible
            viewUnderline.isVisible = visible
            beSharedOutBackground.isVisible = visible
        }
    }

}
