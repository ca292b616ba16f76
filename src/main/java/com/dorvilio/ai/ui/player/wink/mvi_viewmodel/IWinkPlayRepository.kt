/*
 * Declares the suspend operations a data source must supply: content details for ids and a user,
 * SKU info by algorithm type, strategy and mode, and the strategy detail list, each wrapped in
 * BaseResult.
 */
package com.dorvilio.ai.ui.player.wink.mvi_viewmodel

import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.StrategyItemDetail
import com.dorvilio.ai.ui.player.wink.model.AlgoRequestResult

interface IWinkPlayRepository {
    /** 获取内容详情列表 */
    suspend fun getContentDetailList(contentIds: List<String>, userId: String): BaseResult<List<AiAssetsData>>

    /** 获取SKU信息 */
    suspend fun getSkuInfo(
        algoType: String,
        strategyId: String,
        mode: String
    ): BaseResult<AlgoRequestResult>

    /**
     * 获取策略项的详细信息列表。
     * @return 包含策略项详细信息的 [BaseResult] 对象，其中包含一个 [StrategyItemDetail] 对象列表。
     */
    suspend fun getStrategyDetailList(): BaseResult<List<StrategyItemDetail>>
}
