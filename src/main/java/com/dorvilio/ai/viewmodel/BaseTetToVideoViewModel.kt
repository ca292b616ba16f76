/*
 * Sends this view model's image and video generation requests and publishes each result through
 * its own LiveData pair. Each request body is turned into JSON with gsonSerializeNulls and sent
 * through configRepository inside launchGo. Some successful submissions are passed to goEvent,
 * which logs an analytics event and then calls the overridable onGoEvent hook. Failures are shown
 * as toasts, written to errorData or sent to errorReportEventModel, depending on the method.
 * Callers must set name1 before requestImageToVideoDiffusion, because it replaces the body's image
 * list.
 */
package com.dorvilio.ai.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonObject
import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AsyncResultsBatchData
import com.dorvilio.ai.network.bean.CustomParams
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.ParamsTextToImageData
import com.dorvilio.ai.network.bean.PhrasData
import com.dorvilio.ai.network.bean.PromptRefineData
import com.dorvilio.ai.network.bean.TextToVideoData
import com.dorvilio.ai.network.bean.TextToVideoDiffusion
import com.dorvilio.ai.network.bean.TxtToImageBody
import com.dorvilio.ai.network.bean.TxtToImageNewBody
import com.dorvilio.ai.network.bean.TxtToImgTaskData
import com.dorvilio.ai.network.bean.VideoDiffusionBody
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.util.trace.EventUploadUtil
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseTetToVideoViewModel : BaseEventModel() {

    // 文本转视频
    val _textToVideoDiffusionData = MutableLiveData<TextToVideoDiffusion>()
    val textToVideoDiffusionData: LiveData<TextToVideoDiffusion> = _textToVideoDiffusionData

    // Refine Prompt
    private val _promptRefineData = MutableLiveData<PromptRefineData>()
    val promptRefineData: LiveData<PromptRefineData> = _promptRefineData

    // 随机提示词
    private val _phrasesData = MutableLiveData<List<PhrasData>>()
    val phrasesData: LiveData<List<PhrasData>> = _phrasesData

    // 文生视频
    private val _textToVideoData = MutableLiveData<TextToVideoData>()
    val textToVideoData: LiveData<TextToVideoData> = _textToVideoData

    // 文生视频
    private val _textToVideoNewData = MutableLiveData<TextToVideoDiffusion>()
    val textToVideoNewData: LiveData<TextToVideoDiffusion> = _textToVideoNewData

    // 文生视频结果
    private val _asyncResultsBatchData = MutableLiveData<AsyncResultsBatchData>()
    val asyncResultsBatchData: LiveData<AsyncResultsBatchData> = _asyncResultsBatchData

    /**
     * Holds the ErrorData object returned directly by the repository, without the getOrThrow
     * unwrapping that the other requests use.
     */
    private val _accountAlgoTimes = MutableLiveData<ErrorData>()
    val accountAlgoTimes: LiveData<ErrorData> = _accountAlgoTimes

    private val _errorData = MutableLiveData<ErrorData>()
    val errorData: LiveData<ErrorData> = _errorData

    // 文生图
    private val _txtToImgTaskData = MutableLiveData<TxtToImgTaskData>()
    val txtToImgTaskData: LiveData<TxtToImgTaskData> = _txtToImgTaskData

    private val _imgToVideoResultData = MutableLiveData<AsyncResultsBatchData>()
    val imgToVideoResultData: LiveData<AsyncResultsBatchData> = _imgToVideoResultData


    /**
     * Receives failure reports; the first argument is 6 for image-to-video failures and 7 for
     * requestTextToVideoNew failures.
     */
    val errorReportEventModel = ServerErrorReportEventModel()

    fun requestImageToVideoDiffusion(
        txtToImageBody: TxtToImageBody,
        price: Int,
        onComplete: () -> Unit,
    ) {
        launchGo(
            {
                // The copy replaces whatever images the caller put in the body with a one-element
                // list holding name1.
                val bodyReal = txtToImageBody.copy(images = listOf(name1))
                val json = gsonSerializeNulls.toJson(bodyReal)
                val requestBody = json.toRequestBody()
                val result = configRepository.requestTextToVideoDiffusion(requestBody)
                // A non-success result is not thrown but reported and toasted here, so the error
                // lambda below only runs for exceptions raised inside launchGo.
                if (result.isSuccess()) {
                    _textToVideoDiffusionData.value = result.data()
                    // The event uses the original body's module as contentId, and price is
                    // forwarded as the event's price.
                    goEvent(false, txtToImageBody.module, "img2video", price)
                } else {
                    errorReportEventModel.reportError(6, result.code(), result.message)
                    ToastUtils.showShort(result.message)
                }
            },
            {
                errorReportEventModel.reportError(6, it)
            },
            {
                onComplete()
            },
            isShowDialog = false,
        )
    }

    /**
     * Set by callers before requestImageToVideoDiffusion, which sends it as the only image.
     */
    var name1 = ""

    /**
     * Returns the backing MutableLiveData at once, before the request finishes; observers get the
     * value when the block assigns it. This is the only request here that passes isShowDialog =
     * true.
     */
    fun requestAccountAlgoTimes(): MutableLiveData<ErrorData> {
        launchGo({
            _accountAlgoTimes.value = configRepository.requestAccountAlgoTimes()
        }, isShowDialog = true)
        return _accountAlgoTimes
    }

    fun requestTxtToImg(
        version: String,
        prompt: String,
        batchSize: Int,
        whRatio: String,
        fromAd: Boolean,
        onComplete: () -> Unit
    ) {
        launchGo({
            // whRatio is passed twice, once directly and once wrapped in CustomParams.
            val params = ParamsTextToImageData(
                batchSize,
                whRatio,
                custom_params = CustomParams(whRatio)
            )

            // ad_channel is "android_ad" only when fromAd is true and null otherwise.
            val txtToImageBody = TxtToImageNewBody(
                module = "txt2img",
                signature = version,
                prompt = prompt,
                params = params,
                ad_channel = if (fromAd) "android_ad" else null
            )
            val json = gsonSerializeNulls.toJson(txtToImageBody)
            val requestBody = json.toRequestBody()
            val data = configRepository.requestTxtToImg(requestBody).getOrThrow()
            _txtToImgTaskData.value = data
            // The task data is published even for code 1028 or an empty task_id, but the analytics
            // event is logged only when neither holds. In that event, batchSize takes the price
            // slot.
            if (data.code != 1028 && data.task_id.isNotEmpty()) {
                goEvent(false, txtToImageBody.module, "txt2img", batchSize)
            }
        },
            {
                ToastUtils.showShort(it.errMsg)
            },
            {
                onComplete()
            },
            isShowDialog = false
        )
    }

    fun requestTxtToImgResults(taskId: String) {
        launchGo({
            _asyncResultsBatchData.value = configRepository.requestTxtToImgResults(taskId).getOrThrow()
        }, {
            // A failure becomes an ErrorData whose message falls back to "" when the exception has
            // none.
            _errorData.value = ErrorData(it.code, it.message ?: "", null)
        }, isShowDialog = false)
    }

    /**
     * Writes to the same LiveData as requestTxtToImgResults, so one observer cannot tell which
     * poll produced a value. No error handler is passed.
     */
    fun requestVideoDiffusionResults(taskId: String) {
        launchGo({
            _asyncResultsBatchData.value = configRepository.requestVideoDiffusionResults(taskId).getOrThrow()
        }, isShowDialog = false)
    }

    // 获取随机提示词
    fun requestPhrases() {
        launchGo({
            _phrasesData.value = configRepository.requestPhrases().getOrThrow()
        }, isShowDialog = false)
    }


    // 生成视频
    fun requestTextToVideo(
        textToVideoBody: VideoDiffusionBody,
        onComplete: () -> Unit
    ) {
        launchGo({
            val json = gsonSerializeNulls.toJson(textToVideoBody)
            val requestBody = json.toRequestBody()
            val data = configRepository.requestTextToVideo(requestBody).getOrThrow()
            // The event is logged before the data is published and carries no price.
            goEvent(false, "video_diffusion", "text2video")
            _textToVideoData.value = data
        }, complete = {
            onComplete()
        }, isShowDialog = false)
    }

    // 生成视频(文生视频)
    fun requestTextToVideoNew(
        txtToImageBody: TxtToImageBody,
        credits: Int,
        onComplete: () -> Unit,
        onError: (() -> Unit)? = null
    ) {
        launchGo({
            val json = gsonSerializeNulls.toJson(txtToImageBody)
            val requestBody = json.toRequestBody()
            val data = configRepository.requestTextToVideoNew(requestBody).getOrThrow()
            goEvent(false, txtToImageBody.module, "text2video", credits)
            _textToVideoNewData.value = data
        }, {
            // The caller's onError runs first, then the toast, then the error report; onComplete
            // still runs afterwards through the complete lambda.
            onError?.invoke()
            ToastUtils.showShort(it.errMsg)
            errorReportEventModel.reportError(7, it)
        }, {
            onComplete()
        }, isShowDialog = false)
    }

    fun requestImgToTxt(taskId: String, ad_channel: String?) {
        launchGo({
            val data = configRepository.requestImgToTxt(taskId).getOrThrow()
            // The caller's ad_channel is written onto the returned object before it is published,
            // so observers of imgToVideoResultData see it.
            data.ad_channel = ad_channel
            _imgToVideoResultData.value = data
        }, isShowDialog = false)
    }

    // Refine Prompt
    fun requestPromptRefine(
        magicPromptType: String,
        prompt: String,
        event: () -> Unit
    ) {
        launchGo({
            val jsons = JsonObject()
            jsons.addProperty("prompt", prompt)
            // The hook runs after "prompt" is added and before the object is turned into a string,
            // so any property a subclass adds here is sent in the request body.
            onStartRequestPromptRefine(jsons)
            _promptRefineData.value = configRepository.requestPromptRefine(magicPromptType, jsons.toString().toRequestBody()).getOrThrow()
        }, complete = {
            event()
        }, isShowDialog = false)
    }

    open fun onStartRequestPromptRefine(jsonObject: JsonObject) {}

    /**
     * The event name is "text2video_enter" when isStartGenerate is true and "text2video"
     * otherwise, under the "aigc_studio" category. All arguments are then passed on to onGoEvent.
     * Every call inside this class passes false.
     */
    fun goEvent(isStartGenerate: Boolean, contentId: String? = null, contentType: String? = null, price: Int? = null) {
        EventUploadUtil.registerEvent(
            if (isStartGenerate) "text2video_enter" else "text2video",
            "aigc_studio"
        )
        onGoEvent(isStartGenerate, contentId, contentType, price)
    }


    /**
     * Does nothing by default; subclasses override it to act on each logged generation event.
     */
    open fun onGoEvent(isStartGenerate: Boolean, contentId: String? = null, contentType: String? = null, price: Int? = null) {

    }


    /**
     * Reads the whole response at the imgToText URL as UTF-8 text through an 8192-character buffer
     * on Dispatchers.IO. event is called on that IO context, inside both use blocks, so the
     * streams close only after it returns. No error or complete lambda is passed to launchGo.
     */
    fun readHttpText(imgToText: String, event: (result: String) -> Unit) {
        launchGo({
            withContext(Dispatchers.IO) {
                URL(imgToText).openStream().use { input ->
                    BufferedReader(
                        InputStreamReader(
                            input,
                            StandardCharsets.UTF_8
                        ), 8192
                    ).use { reader ->
                        event(reader.readText())
                    }
                }
            }
        })
    }
}
