/*
 * Sends a report about a piece of media as JSON, with the selected images as an array and a new
 * random request id on each call, and stores the unwrapped reply in _reportResultData.
 */
package com.dorvilio.ai.ui.mine

import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dorvilio.ai.util.toRequestBody
import java.util.UUID

suspend fun BaseMineViewModel.requestReport(
    content: String,
    dutyUserId: String,
    historyID: String?,
    mediaType: String,
    reportType:String,
    reasonId: String,
    selectImages: MutableList<String>
) {
    val params = JsonObject()
    params.addProperty("content", content)
    params.addProperty("duty_user_id", dutyUserId)
    // When no history id is given, history_id is left out of the body rather than sent empty.
    historyID?.let { params.addProperty("history_id", it) }
    val images = JsonArray()
    selectImages.forEach { images.add(it) }
    params.add("images", images)
    params.addProperty("media_type", mediaType)
    // The reason id goes under the reason key, and the report type goes under source.
    params.addProperty("reason", reasonId)
    params.addProperty("source", reportType)
    params.addProperty("request_id", UUID.randomUUID().toString())
    val json = params.toString()
    val requestBody = json.toRequestBody()
    val response = configRepository.requestReport(requestBody)
    val reportResult = response.getOrThrow()
    _reportResultData.value = reportResult
}
