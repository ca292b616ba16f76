/*
 * Drives the reward screen as an MVI view model. Intents arrive through processIntent, repository
 * results are folded into RewardUiState with _uiState.update, and one-off UI actions (toasts,
 * dialogs, login, ad playback, click tracking) are sent as RewardEffect values for the view to act
 * on. Creating the view model starts a first load. Each load fetches trade info before the reward
 * list, so the current credits can be posted on the event bus and put first in the list.
 * findStepPosition is a pure helper that places an invitation count among sorted reward tiers.
 */
package com.dorvilio.ai.ui.reward.mviviewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.reward.UpdateRewardEvent
import com.veltatix.base.mvidesign.viewmodel.MviViewModel
import com.veltatix.base.utils.orZero
import com.dorvilio.ai.R
import com.dorvilio.ai.ui.reward.model.InvitationData
import com.dorvilio.ai.ui.reward.model.RewardDetail
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.model.RewardTaskRecordItem
import com.dorvilio.ai.util.AppConfig
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Open so that subclasses can supply watchAD and override trackClickEvent2; everything else
 * reaches the view only through state updates or effects.
 */
open class BaseRewardViewModel(
    val repository: RewardRepository,
) : MviViewModel<RewardIntent, RewardUiState, RewardEffect>() {


    override fun initialState() = RewardUiState()

    /**
     * Maps the three fixed task IDs from the companion object to an icon and two string resources.
     * Property initializers run in declaration order with init blocks, so this map exists before
     * the first refresh starts.
     */
    val taskMap: Map<String, RewardTaskRecordItem> =
        mapOf(
            TASK_SHARE_CREATIONS_ID to RewardTaskRecordItem(
                R.drawable.reward_ad_share_creations, R.string.reward_ad_share_creations,
                R.string.reward_ad_share_n_creations, false
            ),
            TASK_CREATE_AI_VIDEOS_ID to RewardTaskRecordItem(
                R.drawable.reward_ad_create_works, R.string.reward_ad_create_ai_videos,
                R.string.reward_ad_finish_n_ai_videos, false
            ),
            TASK_RATE_APP_ID to RewardTaskRecordItem(
                R.drawable.reward_ad_rate_app, R.string.reward_ad_rate_app,
                R.string.reward_ad_leave_us_a_review_in_store, false
            ),
        )

    init {
        // The true flag is the only thing that sets isLoading, so later refreshes update the list
        // in place without a loading state.
        refresh(true)
    }

    override fun processIntent(intent: RewardIntent) {
        // Refreshing keeps the default toast flag, while SilentRefreshing passes false so the view
        // can skip the toast. The two Set intents only copy a single field into state.
        when (intent) {
            is RewardIntent.Refreshing -> refresh()
            is RewardIntent.SetInvitationRefreshing -> _uiState.update { it.copy(invitationRefreshing = intent.refreshing) }
            is RewardIntent.SetInvitationCode -> _uiState.update { it.copy(invitationCode = intent.code) }
            is RewardIntent.SilentRefreshing -> refresh(isShowToast = false)
        }
    }

    fun startInvitationRefresh() {
        sendEffect(RewardEffect.StartInvitationRefresh)
    }

    fun endInvitationRefresh() {
        sendEffect(RewardEffect.EndInvitationRefresh)
    }

    fun refreshInvitation() {
        viewModelScope.launch {
            // Both requests run one after the other in the same coroutine, so the trade info call
            // waits for the invitation call to finish.
            val invitationResult = repository.rewardsInvitation()
            val tradeInfoResult = repository.requestTradeInfo()
            if (invitationResult.isSuccess()) {
                val invitationData = invitationResult.data()
                // The list is rebuilt from scratch with only the credits item at order 0 and the
                // invitation item at order 1. Any reward entries loaded by refresh are replaced.
                // Nothing changes when the invitation call fails.
                val templateData = mutableListOf(
                    RewardInvitationItem(
                        order = 0,
                        name = "credits",
                        data = InvitationData(
                            current_credits = tradeInfoResult.data().credits.orZero()
                        )
                    )
                )
                templateData.add(
                    RewardInvitationItem(
                        order = 1,
                        name = "Invitation Reward",
                        data = invitationData
                    )
                )
                _uiState.update { it.copy(list = templateData) }
            }
        }
    }

    /**
     * Returns the index, in nums order, of the highest tier the count has reached, plus whether
     * that tier counts as hit. For example, with nums 1, 3 and 5: a count of 4 gives (1, false), 3
     * gives (1, true), 0 gives (-1, false), and 7 gives (2, true).
     */
    fun findStepPosition(
        list: List<RewardDetail>,
        invitationCount: Int
    ): Pair<Int, Boolean> {
        if (list.isEmpty()) return Pair(-1, false)
        if (invitationCount <= 0) return Pair(-1, false)

        // Sorting makes a copy, so the caller's list is left unchanged and the returned index
        // refers to this sorted order.
        val calcData = list.sortedBy {
            it.nums
        }

        var position = -1
        calcData.forEachIndexed { index, it ->
            val nextIt = calcData.getOrNull(index + 1)
            // At the last tier, any count at or above its nums returns true, not just an exact
            // match, so counts past the top tier still report it as reached.
            if (nextIt == null) {
                if (invitationCount < it.nums) {
                    position = (index - 1).coerceAtLeast(-1)
                    return Pair(position, false)
                }
                position = index
                return Pair(position, true)
            } else if (invitationCount < it.nums) {
                position = (index - 1)
                if (position < 0) {
                    return Pair(-1, false)
                }
                return Pair(position, false)
            } else if (invitationCount >= it.nums && invitationCount < nextIt.nums) {
                position = index
                return Pair(position, invitationCount == it.nums)
            }
        }
        return Pair(calcData.lastIndex, true)
    }

    /**
     * Tracking stays in the view: these methods only forward the event id and parameters as
     * effects. The second variant accepts values of any type and can be overridden.
     */
    fun trackClickEvent(eventId: String, customParams: Map<String, String> = emptyMap(), withFrom: Boolean = false){
        sendEffect(RewardEffect.TrackClickEvent(eventId, customParams = customParams, withFrom = withFrom))
    }

    open fun trackClickEvent2(eventId: String, customParams: Map<String, Any> = mutableMapOf(), withFrom: Boolean = false){
        sendEffect(RewardEffect.TrackClickEvent2(eventId,customParams, withFrom))
    }

    fun goLogin(){
        sendEffect(RewardEffect.GoLogin)
    }

    fun showShareDialog(
        invitationText: String,
        invitationLink: String
    ){
        sendEffect(RewardEffect.ShowShareDialog(
            invitationText, invitationLink
        ))
    }

    fun showErrorToast(msg: String){
        sendEffect(RewardEffect.ShowErrorToast(msg))
    }

    open fun watchAD(
        activity: Activity,
        taskId: String,
        credits: String,
    ){
        // Does nothing here; subclasses override it.
    }

    fun watchADEffect(taskId: String, credits: String) {
        sendEffect(
            RewardEffect.WatchAD(taskId, credits)
        )
    }


    fun openADRetryDialog(taskId: String, credits: String){
        sendEffect(RewardEffect.OpenADRetryDialog(taskId, credits))
    }

    fun onInvitationQuestionClick(){
        sendEffect(RewardEffect.InvitationQuestionClick)
    }


    fun requestTradeInfo(){
        sendEffect(RewardEffect.RequestTradeInfo)
    }

    fun showCreditsDialog(credits: Int){
        sendEffect(RewardEffect.ShowCreditsDialog(credits))
    }

    /**
     * Loads credits and the reward list into state. isFirstRefresh turns on the loading state, and
     * isShowToast is copied into both state and effects so the view can decide whether to show
     * feedback.
     */
    fun refresh(isFirstRefresh: Boolean = false, isShowToast: Boolean = true) {
        if (isFirstRefresh) {
            _uiState.update { it.copy(isLoading = true) }
        }
        viewModelScope.launch {
            try {
                val tradeInfoResult = repository.requestTradeInfo()
                if (tradeInfoResult.isSuccess()) {
                    // When trade info succeeds, the credit count is posted on the event bus and
                    // the common event data is updated before the reward list is requested. A null
                    // credit count becomes zero through orZero.
                    CoroutineEventBus.post(
                        UpdateRewardEvent(
                            currentCredits = tradeInfoResult.data().credits.orZero())
                    )
                    AppConfig.updateEventCommonByTradeInfoData(tradeInfoResult.result)
                }
                val rewardListResult = repository.rewardsDetailInfo()

                // When the reward list fails, state takes the message and stops loading, and an
                // error effect is sent. The early return also skips the EndInvitationRefresh
                // effect at the end of this coroutine.
                if (!rewardListResult.isSuccess()) {
                    _uiState.update {
                        it.copy(
                            error = rewardListResult.message,
                            isLoading = false,
                            isShowToast = isShowToast
                        )
                    }
                    sendEffect(RewardEffect.IsShowError(true, rewardListResult.message))
                    return@launch
                }
                val templateData = rewardListResult.data().toMutableList()

                // The credits entry is inserted at index 0 with order 0, so it comes before every
                // item the server returned.
                templateData.add(
                    0,
                    RewardInvitationItem(
                        order = 0,
                        name = "credits",
                        data = InvitationData(
                            current_credits = tradeInfoResult.data().credits.orZero()
                        )
                    )
                )

                // Sending IsShowError(false) lets the view clear any error shown by an earlier
                // failed load.
                sendEffect(
                    RewardEffect.IsShowError(false, isShowToast = isShowToast)
                )

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        list = templateData,
                        isShowToast = isShowToast
                    )
                }
            } catch (e: Exception) {
                // Any exception from either request ends up here. A null message becomes an empty
                // string in the effect but stays null in state.
                sendEffect(
                    RewardEffect.IsShowError(true, e.message?:"")
                )
                _uiState.update {
                    it.copy(error = e.message, isLoading = false, isShowToast = isShowToast)
                }
            }
            // Reached after success or after an exception, which lets a pull-to-refresh indicator
            // on the invitation section stop.
            endInvitationRefresh()
        }
    }

    companion object {
        /**
         * These are plain string constants for reward kinds. The three task IDs below are the keys
         * of taskMap.
         */
        const val REWARD_TYPE_AD = "ad"
        const val REWARD_TYPE_INVITE = "invite"
        const val REWARD_TYPE_TASK = "task"

        const val TASK_SHARE_CREATIONS_ID = "7a060401-762c-4650-8caf-8751d192e248"
        const val TASK_CREATE_AI_VIDEOS_ID = "2fb6f5d2-c3a5-4972-aaed-97cf44d270d8"
        const val TASK_RATE_APP_ID = "4edd036b-70e2-418a-93e6-e9d596d92e73"
    }
}
