/*
 * Declares Retrofit suspend endpoints for the player. One POST sends content IDs with a user ID
 * and gets their asset details. One GET lists commercial strategies filtered by a role query. One
 * POST resolves SKU info from algorithm parameters plus the role.
 */
package com.dorvilio.ai.ui.player.wink.api

import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.StrategyItemDetail
import com.dorvilio.ai.ui.player.wink.model.AlgoRequestParams
import com.dorvilio.ai.ui.player.wink.model.AlgoRequestResult
import com.dorvilio.ai.ui.player.wink.model.ContentDetailListParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each call returns its payload wrapped in BaseResult and must be invoked from a coroutine.
 */
interface WinkPlayApi {

    /*
    * v1详情列表
    * */
    @POST("capi/content/v1list")
    suspend fun getContentDetailList(
        @Body requestBody: ContentDetailListParams
    ): BaseResult<List<AiAssetsData>>

    /*
     *  商业化策略列表
     * */
    @GET("prod-api/commercial/v1/strategy/list")
    suspend fun getStrategyDetailList(
        @Query("role") role: String
    ): BaseResult<List<StrategyItemDetail>>


    /*
     * 获取skuId
     * */

    @POST("prod-api/trade/v2/skus/info")
    suspend fun getSkuInfo(
        @Query("role") role: String,
        @Body requestBody: AlgoRequestParams
    ): BaseResult<AlgoRequestResult>


}
