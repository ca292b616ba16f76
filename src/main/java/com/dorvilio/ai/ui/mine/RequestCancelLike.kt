/*
 * Builds a JSON unlike request for a URL, sends it through the view model's repository and hands
 * the unwrapped result to the optional callback.
 */
package com.dorvilio.ai.ui.mine

import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonObject
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.toRequestBody

suspend fun BaseMineViewModel.requestCancelLike(
    url: String, historyId: String?,
    block: ((SuccessData) -> Unit)?
) {
    val params = JsonObject()
    params.addProperty("url", url)
    params.addProperty("user_id", AppConfig.getLoginData()?.id)
    // A null history id becomes an empty string, so the key is always sent.
    params.addProperty("history_id", historyId ?: "")
    val json = params.toString()
    val requestBody = json.toRequestBody()
    val response = configRepository.requestCancelLike(requestBody)
    val successData = response.getOrThrow()
    block?.let { it(successData) }
}
