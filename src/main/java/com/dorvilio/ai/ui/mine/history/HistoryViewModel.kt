/*
 * Wraps repository calls for a history screen: the generation task list, paged asset history,
 * candidate cancellation, text-to-video requests and retries of image and video jobs. Each request
 * goes through launchGo with a block that fetches, unwraps with getOrThrow and stores the result
 * in a LiveData, plus a failure block that writes errorData, posts false or does nothing. Some
 * methods return immediately when AppConfig reports no login. Retry methods for img2vid and
 * txt2img create a new LiveData per call, while the other request methods that return a LiveData
 * hand back a shared field, so every caller observes the latest result.
 */
package com.dorvilio.ai.ui.mine.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.event.SingleLiveEvent
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiAssetsListData
import com.dorvilio.ai.network.bean.AsyncResultsBatchData
import com.dorvilio.ai.network.bean.CandidateCancelResponse
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.GeneratingStatus
import com.dorvilio.ai.network.bean.TextToVideoData
import com.dorvilio.ai.network.bean.TextToVideoDiffusion
import com.dorvilio.ai.network.bean.TxtToImageBody
import com.dorvilio.ai.network.bean.TxtToImageNewBody
import com.dorvilio.ai.network.bean.VideoDiffusionBody
import com.dorvilio.ai.network.bean.VideoListData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.parseJsonToAiAssetsListData
import com.dorvilio.ai.util.toRequestBody
import okhttp3.RequestBody

class HistoryViewModel : BaseEventModel() {

    private val TAG: String = "HistoryViewModel"


    /**
     * Filled only by requestAsyncResultsBatchV3; a failed batch request leaves it unchanged.
     */
    private val _asyncResultsBatchDataList = SingleLiveEvent<List<AsyncResultsBatchData>>()
    val asyncResultsBatchDataList: LiveData<List<AsyncResultsBatchData>> get() = _asyncResultsBatchDataList


    private val _candidateCancelResponse = MutableLiveData<CandidateCancelResponse>()
    val candidateCancelResponse: LiveData<CandidateCancelResponse> get() = _candidateCancelResponse

    /**
     * Internal rather than private, so code in the same module can write to it directly.
     */
    internal val _textToVideoData = MutableLiveData<TextToVideoData>()
    val textToVideoData: LiveData<TextToVideoData> get() = _textToVideoData

    /**
     * Catch-all history stream for mediaType values other than "image", "video" and "media"; the
     * three streams below receive those values.
     */
    private val _historyListData = SingleLiveEvent<AiAssetsListData>()
    val historyListData: LiveData<AiAssetsListData> get() = _historyListData

    private val _historyListDataAll = SingleLiveEvent<AiAssetsListData>()
    val historyListDataAll: LiveData<AiAssetsListData> get() = _historyListDataAll

    private val _historyListDataVideo = SingleLiveEvent<AiAssetsListData>()
    val historyListDataVideo: LiveData<AiAssetsListData> get() = _historyListDataVideo

    private val _historyListDataImage = SingleLiveEvent<AiAssetsListData>()
    val historyListDataImage: LiveData<AiAssetsListData> get() = _historyListDataImage

    /**
     * Set to an empty list when the user is not logged in, so observers still get an update
     * without a network call.
     */
    private val _allGenerationTaskData = MutableLiveData<List<GeneratingStatus>>()
    val allGenerationTaskData: LiveData<List<GeneratingStatus>> get() = _allGenerationTaskData

    private val _videoListData = MutableLiveData<VideoListData>()
    val videoListData: LiveData<VideoListData> get() = _videoListData

    private val _likeListData = MutableLiveData<AiAssetsListData>()
    val likeListData: LiveData<AiAssetsListData> get() = _likeListData

    /**
     * Written only by the failure blocks of requestAllGenerationTask and requestHistoryDiffusion.
     */
    private val _errorData = MutableLiveData<ErrorData>()
    val errorData: LiveData<ErrorData> get() = _errorData

    /**
     * Shared by all calls to requestPipelineRetry, so it holds only the outcome of the most recent
     * retry.
     */
    internal val _pipelineRetryResult = MutableLiveData<Boolean>()
    val pipelineRetryResult: LiveData<Boolean> get() = _pipelineRetryResult

    internal val _textToVideoNewData = MutableLiveData<TextToVideoDiffusion>()
    val textToVideoNewData: LiveData<TextToVideoDiffusion> get() = _textToVideoNewData


    fun requestAllGenerationTask(isShowDialog: Boolean = false) {
        if (!AppConfig.isLogin()) {
            _allGenerationTaskData.value = emptyList()
            return
        }
        launchGo({
            val data = configRepository.requestAllGenerationTask().getOrThrow()
            _allGenerationTaskData.value = data
        }, {
            _errorData.value = (ErrorData(it.code, it.message.orEmpty()))
        }, isShowDialog = isShowDialog)
    }

    fun requestAsyncResultsBatchV3(mediaType: String, algoType: String, requestBody: RequestBody) {
        if (!AppConfig.isLogin()) {
            return
        }
        launchGo({
            val data = configRepository.requestAsyncResultsBatchV3(mediaType, algoType, requestBody)
                .getOrThrow()
            _asyncResultsBatchDataList.value = data
        }, {
        })
    }

    /**
     * Returns the shared field, so the caller observes the latest cancel result; a failure sets no
     * value.
     */
    fun requestCandidateCancel(requestBody: RequestBody): MutableLiveData<CandidateCancelResponse> {
        launchGo({
            val data = configRepository.requestCandidateCancel(requestBody).getOrThrow()
            // The raw repository result is wrapped in CandidateCancelResponse before it is
            // published.
            _candidateCancelResponse.value = CandidateCancelResponse(data)
        }, {
        })
        return _candidateCancelResponse
    }

    fun requestHistoryDiffusion(
        pageIndex: Int,
        pageSize: Int = 20,
        mediaType: String,
        isShowDialog: Boolean = true
    ) {
        // When the user is not logged in, no stream and no error is updated.
        if (!AppConfig.isLogin()) {
            return
        }

        // The loading dialog is requested only for the first page: pageIndex 3 with isShowDialog
        // true passes false, so paging further does not show it again.
        launchGo({
            val data = configRepository.requestHistoryDiffusion(pageIndex, pageSize, mediaType)
                .getOrThrow()
            // The response is converted with parseJsonToAiAssetsListData before it is routed by
            // media type.
            val aiAssetsListData: AiAssetsListData = data.parseJsonToAiAssetsListData()
            // Routes the parsed page to one stream, e.g. "video" sets historyListDataVideo, and
            // any unlisted type falls to historyListData.
            when (mediaType) {
                "image" -> {
                    _historyListDataImage.value = (aiAssetsListData)
                }

                "video" -> {
                    _historyListDataVideo.value = (aiAssetsListData)
                }

                "media" -> {
                    _historyListDataAll.value = (aiAssetsListData)
                }

                else -> {
                    _historyListData.value = (aiAssetsListData)
                }
            }
        }, {
            _errorData.value = (ErrorData(it.code, it.message.orEmpty()))
        }, isShowDialog = pageIndex == 1 && isShowDialog)
    }

    /**
     * A new LiveData per call keeps each retry's true or false apart from other retries; postValue
     * is used to set it.
     */
    fun requestImg2VidRetry(txtToImageBody: TxtToImageBody): LiveData<Boolean> {
        val resultData = MutableLiveData<Boolean>()
        launchGo({
            val jsonStr = gsonSerializeNulls.toJson(txtToImageBody)
            val body = jsonStr.toRequestBody()
            // The image-to-video retry body is sent to the text-to-video diffusion endpoint.
            val data = configRepository.requestTextToVideoDiffusion(body).getOrThrow()
            resultData.postValue(true)
        }, {
            resultData.postValue(false)
        }, isShowDialog = false)
        return resultData
    }

    /**
     * Returns the shared _pipelineRetryResult, so overlapping retries report into the same
     * LiveData.
     */
    fun requestPipelineRetry(effectPath: String, paramsJson: String): LiveData<Boolean> {
        launchGo({
            var actualEffectPath = effectPath
            // Only the first slash is dropped: "/fx/run" becomes "fx/run" and "//fx" becomes
            // "/fx".
            if (actualEffectPath.startsWith("/")) {
                actualEffectPath = actualEffectPath.replaceFirst("/", "")
            }
            val body = paramsJson.toRequestBody()
            val data = configRepository.asyncAiAssets(body, actualEffectPath).getOrThrow()
            _pipelineRetryResult.value = true
        }, {
            _pipelineRetryResult.value = false
        }, isShowDialog = false)
        return _pipelineRetryResult
    }

    /**
     * Returns the shared field; a failed request leaves the previous value in place.
     */
    fun requestTextToVideo(textToVideoBody: VideoDiffusionBody): MutableLiveData<TextToVideoData> {
        launchGo({
            val jsonStr = gsonSerializeNulls.toJson(textToVideoBody)
            val body = jsonStr.toRequestBody()
            val data = configRepository.requestTextToVideo(body).getOrThrow()
            _textToVideoData.value = data
        }, {
        })
        return _textToVideoData
    }

    fun requestTextToVideoNew(txtToImageBody: TxtToImageBody): LiveData<TextToVideoDiffusion> {
        launchGo({
            val jsonBodyStr = gsonSerializeNulls.toJson(txtToImageBody)
            val body = jsonBodyStr.toRequestBody()
            val data = configRepository.requestTextToVideoNew(body).getOrThrow()
            _textToVideoNewData.value = data
        }, {
        })
        // textToVideoNewData is the getter over _textToVideoNewData, so every call returns the
        // same object.
        return textToVideoNewData
    }


    /**
     * Same pattern as requestImg2VidRetry, but it sends a TxtToImageNewBody to the txt-to-img
     * endpoint.
     */
    fun requestTxt2ImgRetry(body: TxtToImageNewBody): LiveData<Boolean> {
        val resultData = MutableLiveData<Boolean>()
        launchGo({
            val jsonStr = gsonSerializeNulls.toJson(body)
            val requestBody = jsonStr.toRequestBody()
            val data = configRepository.requestTxtToImg(requestBody).getOrThrow()
            resultData.postValue(true)
        }, {
            resultData.postValue(false)
        }, isShowDialog = false)
        return resultData
    }

    fun requestTxtToImgResults(taskId: String) {
    }
}
