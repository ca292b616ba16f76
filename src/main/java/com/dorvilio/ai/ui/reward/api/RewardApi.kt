/*
 * Declares the Retrofit endpoints for the reward feature: reading the reward plan, account trade
 * info and invitation config, claiming credits, submitting an invite code, and reporting ad and
 * task completion. Each call is a suspend function returning a BaseResult wrapper, so callers run
 * it from a coroutine and check that wrapper. The GET methods default role to "general", and the
 * POST methods take a prebuilt RequestBody.
 */
package com.dorvilio.ai.ui.reward.api

import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.ui.reward.model.InvitationData
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations, resolving each relative path against
 * its configured base URL.
 */
interface RewardApi {
    /**
     * 获取积分奖励计划
     */
    @GET("prod-api/trade/v1/account/rewards")
    suspend fun rewardsDetailInfo(
        @Query("role") role: String = "general"
    ): BaseResult<List<RewardInvitationItem>>

    /**
     * 获取积分奖励详情
     */
    @GET("prod-api/trade/v1/account")
    suspend fun requestTradeInfo(
        @Query("role") role: String = "general"
    ): BaseResult<TradeInfoData>

    /**
     * 领取积分奖励
     */
    @GET("prod-api/trade/v1/account/reward/receive/credits")
    suspend fun rewardsGetCredits(
        @Query("role") role: String = "general",
        @Query("type") type: String,
        @Query("task_id") taskId: String
    ): BaseResult<Int>

    /**
     * 获取邀请奖励配置
     */
    @GET("prod-api/trade/v1/account/reward/invitation")
    suspend fun rewardsInvitation(
        @Query("role") role: String = "general",
        @Query("version") version: String = "v1",
    ): BaseResult<InvitationData>

    /**
     * 被邀请人提交邀请码
     */
    @POST("prod-api/trade/v1/account/invited")
    suspend fun rewardsInvited(
        @Body requestBody: RequestBody,
    ): BaseResult<String>

    /**
     * 广告观看/点击上报
     */
    @POST("prod-api/trade/v1/account/reward/ad/completed")
    suspend fun rewardsCompleted(
        @HeaderMap headers: Map<String, String>,
        @Body requestBody: RequestBody,
    ): BaseResult<Int>

    /**
     * 任务完成上报
     */
    @POST("prod-api/trade/v1/account/reward/task/completed")
    suspend fun rewardsTaskCompleted(
        @HeaderMap headers: Map<String, String>,
        @Body requestBody: RequestBody,
    ): BaseResult<Int>
}
