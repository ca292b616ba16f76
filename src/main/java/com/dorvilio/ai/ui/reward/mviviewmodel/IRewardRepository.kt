/*
 * Declares the suspend contract behind the reward screens for reading credits, reward details,
 * invitation and trade data, and reporting task and ad completions; every call returns a
 * BaseResult.
 */
package com.dorvilio.ai.ui.reward.mviviewmodel

import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.ui.reward.model.InvitationData
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import java.io.IOException
import okhttp3.RequestBody

interface IRewardRepository {

    /**
     * Callers must handle a null result here, unlike the later overload of the same name.
     */
    suspend fun rewardsGetCredits(role: String = "general"): BaseResult<Int>?

    suspend fun rewardsCompleted(
        taskId: String, adUnitId: String, revenue: String, currency: String,
    ): BaseResult<Int>?


    @Throws(IOException::class)
    suspend fun rewardsDetailInfo(role: String = "general"): BaseResult<List<RewardInvitationItem>>?


    suspend fun rewardsInvitation(
        role: String = "general",
        version: String = "v1"
    ): BaseResult<InvitationData>?

    suspend fun rewardsInvited(
        requestBody: RequestBody
    ): BaseResult<String>?


    suspend fun rewardsTaskCompleted(taskId: String): BaseResult<Int>

    /**
     * This overload takes a type and a taskId instead of a role, and its result is never null.
     */
    suspend fun rewardsGetCredits(type: String, taskId: String): BaseResult<Int>


    suspend fun requestTradeInfo(role: String = "general"): BaseResult<TradeInfoData>
}
