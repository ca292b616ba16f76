/*
 * Sends a like request for a URL and media type, with the caller's params string nested as a JSON
 * object, and passes the unwrapped result to the optional callback.
 */
package com.dorvilio.ai.ui.mine

import android.util.Log
import com.dravevel.mvvm.extend.getOrThrow
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.toRequestBody
import org.json.JSONObject

suspend fun BaseMineViewModel.requestLike(
    url: String, mediaType: String,
    historyId: String?,
    params: String?,
    block: ((SuccessData) -> Unit)?
) {


    val json = JSONObject()
    json.put("url", url)
    json.put("user_id", AppConfig.getLoginData()?.id)
    json.put("media_type", mediaType)
    json.put("history_id", historyId ?: "")
    try {
        // A null params becomes "", which JSONObject rejects like any other unparsable text, so
        // the catch logs the error and sends an empty object instead.
        json.put("params", JSONObject(params ?: ""))
    } catch (e: Exception) {
        e.printStackTrace()
        if (VivaLog.getLogLevel() <= Log.ERROR) {
            Log.e("VivaLog", "$params $e")
        }
        json.put("params", JSONObject())
    }
    val jsonStr = json.toString()

    val requestBody = jsonStr.toRequestBody()
    val response = configRepository.requestLike(requestBody)
    val successData = response.getOrThrow()
    block?.let { it(successData) }

}
