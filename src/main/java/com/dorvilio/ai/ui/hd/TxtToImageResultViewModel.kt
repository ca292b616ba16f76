/*
 * Runs text-to-image, result-polling and report requests through configRepository inside launchGo,
 * and publishes each response on its own LiveData for the screen to observe. requestTxtToImg posts
 * task data and logs a credit spend. requestTxtToImgResults takes the task id that task data
 * carries and posts batch results, routing failures into errorData. requestReport posts
 * reportResultData with a loading dialog shown.
 */
package com.dorvilio.ai.ui.hd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AsyncResultsBatchData
import com.dorvilio.ai.network.bean.CustomParams
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.ParamsTextToImageData
import com.dorvilio.ai.network.bean.ReportResultData
import com.dorvilio.ai.network.bean.TxtToImageNewBody
import com.dorvilio.ai.network.bean.TxtToImgTaskData
import com.dorvilio.ai.util.VersionDataManager
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody
import java.util.UUID

class TxtToImageResultViewModel : BaseEventModel() {
    private val _txtToImgTaskData = MutableLiveData<TxtToImgTaskData>()
    val txtToImgTaskData: LiveData<TxtToImgTaskData> = _txtToImgTaskData

    private val _asyncResultsBatchData = MutableLiveData<AsyncResultsBatchData>()
    val asyncResultsBatchData: LiveData<AsyncResultsBatchData> = _asyncResultsBatchData

    private val _errorData = MutableLiveData<ErrorData>()
    val errorData: LiveData<ErrorData> = _errorData

    private val _reportResultData = MutableLiveData<ReportResultData>()
    val reportResultData: LiveData<ReportResultData> = _reportResultData

    /**
     * The Int price is converted to Float for the AppsFlyer spent-credits event, and a null price
     * stays null.
     */
    fun goEvent(contentId: String? = null, contentType: String? = null, price: Int? = null) {
        registerAppsFlyerSpentCreditsEvent(contentId, contentType, price?.toFloat())
    }

    fun requestReport(
        content: String,
        historyId: Long? = null,
        dutyUserId: String,
        images: List<String>,
        reason: String
    ) {
        launchGo({
            val requestBody = JsonObject()
            requestBody.addProperty("content", content)
            requestBody.addProperty("duty_user_id", dutyUserId)
            // history_id is added only when known, so the key is left out rather than sent empty.
            if (historyId != null) {
                requestBody.addProperty("history_id", historyId)
            }
            val images1 = JsonArray()
            images.forEach {
                images1.add(it)
            }
            requestBody.add("images", images1 )
            requestBody.addProperty("media_type", "image")
            requestBody.addProperty("reason", reason)
            // A new random request_id is made on every call, so each report submission carries a
            // distinct id.
            requestBody.addProperty("request_id", UUID.randomUUID().toString())

            val result = configRepository.requestReport(
                requestBody.toString().toRequestBody()
            ).getOrThrow()

            _reportResultData.value = result
        }, isShowDialog = true)
    }

    fun requestTxtToImg(prompt: String, batchSize: Int, whRatio: String, price: Int?, fromAd: Boolean) {
        launchGo({
            // Falls back to an empty model id when version data or its txt2img default is missing.
            val defaultModel = VersionDataManager.getHomeVersionData()?.txt2img?.default ?: ""
            // whRatio goes into both params and custom_params, and from is "android_ad" when
            // fromAd is true or null when it is false.
            val body = TxtToImageNewBody(
                    model_id = defaultModel,
                    params = ParamsTextToImageData(batchSize,whRatio,custom_params = CustomParams(wh_ratio = whRatio)),
                    from = if (fromAd) "android_ad" else null,
                    module  = "txt2img",
                    prompt = prompt
                )
            val result = configRepository.requestTxtToImg(
                gsonSerializeNulls.toJson(body).toRequestBody()
            ).getOrThrow()
            _txtToImgTaskData.value = result
            // The spend event fires only for a non-empty task id, logging module "txt2img" with
            // content type "create_anime".
            if (result.task_id.isNotEmpty()){
                goEvent(body.module, "create_anime", price)
            }
        })
    }

    fun requestTxtToImgResults(taskId: String) {
        launchGo({
            val result = configRepository.requestTxtToImgResults(taskId).getOrThrow()
            _asyncResultsBatchData.value = result
        }, {
            // A null error is ignored. Otherwise its code and message become errorData, with a
            // null message sent as an empty string. No loading dialog is shown while polling.
            it?.run {
                _errorData.value = ErrorData(code, message ?: "", null)
            }
        }, isShowDialog = false)
    }

}
