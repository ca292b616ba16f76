/*
 * Queries an AI asset by content id and exposes the outcome as a flow of OperationResult, turning
 * a missing or unparsable response into a DATA_NULL failure and thrown errors into failure
 * results.
 */
package com.dorvilio.ai.viewmodel

import com.dravevel.mvvm.extend.getOrThrow
import com.dravevel.mvvm.network.ERROR
import com.dravevel.mvvm.network.ResponseThrowable
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.OperationResult
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.parseJsonToAiAssetsData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import java.util.concurrent.CancellationException

class WinkViewModel: BaseEventModel() {

    fun queryAiAsset(contentId: String): Flow<OperationResult<AiAssetsData>> = launchFlow<OperationResult<AiAssetsData>> {
        // Logged-out users query the public endpoint
        val uri = if (AppConfig.isLogin()) "" else "/public"
        // A null repository result skips getOrThrow and leaves response null.
        val response = configRepository.getTemplateGenerateLink(uri, contentId)?.getOrThrow()
        response?.parseJsonToAiAssetsData()?.let { OperationResult(true, it, null, null) }
            ?: OperationResult(false, null, ResponseThrowable(ERROR.DATA_NULL),null)
    }.catch {
        // Cancellation emits nothing, so a cancelled collector gets no failure result.
        if (it !is CancellationException) emit(OperationResult(false, null, it,null))
    }

}
