/*
 * Fetches a user's AI script-to-video projects and drives their asynchronous video generation,
 * publishing each server reply through a read-only LiveData backed by a private mutable one. Every
 * request runs inside launchGo from the base model, unwraps the repository result with getOrThrow
 * and writes the value on success; failures either go to an error handler or are dropped. The two
 * generation calls share generateVideoData and set generateType on their replies, so observers can
 * tell clip generation from shot generation. Progress and history requests are skipped entirely
 * when the user is not logged in.
 */
package com.dorvilio.ai.ui.mine.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiStoryAsync
import com.dorvilio.ai.network.bean.AiStoryAsyncResults
import com.dorvilio.ai.network.bean.AiStoryHistoryData
import com.dorvilio.ai.network.bean.AiStoryShotAsync
import com.dorvilio.ai.network.bean.AsyncResultsBatchData
import com.dorvilio.ai.network.bean.CandidateCancelResponse
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.TextToVideoData
import com.dorvilio.ai.network.bean.VideoDiffusionBody
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody

class HistoryStoryViewModel : BaseEventModel() {
    private val TAG = "HistoryStoryViewModel"
    private val _aiStoryHistoryData = MutableLiveData<AiStoryHistoryData>()
    val aiStoryHistoryData: LiveData<AiStoryHistoryData> = _aiStoryHistoryData

    //异步进度
    private val _aiStoryAsyncResults = MutableLiveData<AiStoryAsyncResults>()
    val aiStoryAsyncResults: LiveData<AiStoryAsyncResults> = _aiStoryAsyncResults
    private val _asyncResultsBatchData = MutableLiveData<AsyncResultsBatchData>()
    val asyncResultsBatchData: LiveData<AsyncResultsBatchData> = _asyncResultsBatchData
    private val _asyncResultsBatchDataList = MutableLiveData<List<AsyncResultsBatchData>>()
    val asyncResultsBatchDataList: LiveData<List<AsyncResultsBatchData>> =
        _asyncResultsBatchDataList

    private val _livePortraitData = MutableLiveData<AsyncResultsBatchData>()
    val livePortraitData: LiveData<AsyncResultsBatchData> = _livePortraitData

    private val _candidateCancelResponse = MutableLiveData<CandidateCancelResponse>()
    val candidateCancelResponse: LiveData<CandidateCancelResponse> = _candidateCancelResponse

    private val _generateVideoData = MutableLiveData<AiStoryAsync>()
    val generateVideoData: LiveData<AiStoryAsync> = _generateVideoData

    private val _textToVideoData = MutableLiveData<TextToVideoData>()
    val textToVideoData: LiveData<TextToVideoData> = _textToVideoData

    private val _errorData = MutableLiveData<ErrorData>()
    val errorData: LiveData<ErrorData> = _errorData

    /**
     * Forwards to the base model's registerEvent using named arguments; sourceAction is optional
     * and defaults to an empty string.
     */
    fun goEvent(
        eventId: String,
        pageName: String,
        contentId: String,
        sourceAction: String = "",
    ) {
        registerEvent(
            eventId,
            pageName = pageName,
            contentId = contentId,
            sourceAction = sourceAction
        )
    }

    /**
     * AI剧本转视频 获取异步生成的最新进度
     */
    fun requestAiStoryAsyncResults(storyId: String) {
        // Without a login the method returns without posting anything, so observers keep whatever
        // value they last had.
        if (!AppConfig.isLogin()) {
            return
        }
        // Errors are swallowed by the empty failure handler, and no loading dialog is shown.
        launchGo(
            {
                val data = configRepository.requestAiStoryAsyncResults(storyId).getOrThrow()
                _aiStoryAsyncResults.value = data
            },
            {},
            isShowDialog = false
        )
    }

    /**
     * AI剧本转视频 异步生成视频
     */
    fun requestAiStoryClipAsync(storyId: String, isRegen: Boolean = false, regenList: Int) {
        launchGo({
            // Builds the shot indexes 0 until regenList, so regenList 3 gives [0, 1, 2] and zero
            // gives an empty list; a negative value makes the ArrayList constructor throw
            // IllegalArgumentException.
            val list = ArrayList<Int>(regenList)
            for (i in 0 until regenList) {
                list.add(i)
            }
            val originBody = AiStoryShotAsync(storyId, isRegen, list)
            // The body is serialized with the null-keeping Gson instance and sent as a request
            // body to the clip endpoint.
            val json = gsonSerializeNulls.toJson(originBody)
            val methodBody = json.toRequestBody()
            val data = configRepository.requestAiStoryClipAsync(methodBody).getOrThrow()
            // False marks this reply as clip generation; requestGenerateVideo sets true on the
            // same LiveData.
            data.generateType = false
            _generateVideoData.value = data
        }, {
            when (it.code) {
                // These three codes are reported through errorData tagged "motion_anime" and leave
                // generateVideoData untouched.
                2007, 2020, 3022 -> {
                    _errorData.value = ErrorData(it.code, it.errMsg, "motion_anime")
                }

                else -> {
                    // Any other failure still posts an AiStoryAsync with a null first argument, so
                    // observers of generateVideoData receive a value and can react to the failure.
                    _generateVideoData.value = AiStoryAsync(null, false)
                }
            }
        })
    }

    /**
     * AI剧本转视频 获取项目列表
     */
    fun requestAiStoryHistory(pageIndex: Int, pageSize: Int = 20) {
        // This is the same login guard as the progress request; pageSize defaults to 20.
        if (!AppConfig.isLogin()) {
            return
        }
        launchGo({
            val data = configRepository.requestAiStoryHistory(pageIndex, pageSize).getOrThrow()
            _aiStoryHistoryData.value = data
        }, {}, isShowDialog = false)
    }

    /**
     * AI剧本转视频 异步生成视频
     */
    fun requestGenerateVideo(storyId: String, isRegen: Boolean = false, regenList: Int) {
        // This uses the same request shape as requestAiStoryClipAsync, but sends it to the shot
        // endpoint.
        launchGo({
            val list = ArrayList<Int>(regenList)
            for (i in 0 until regenList) {
                list.add(i)
            }
            val originBody = AiStoryShotAsync(storyId, isRegen, list)
            val json = gsonSerializeNulls.toJson(originBody)
            val methodBody = json.toRequestBody()
            val data = configRepository.requestAiStoryShotAsync(methodBody).getOrThrow()
            data.generateType = true
            _generateVideoData.value = data
        },
            {
                when (it.code) {
                    2007, 2020, 3022 -> {
                        // These are the same error codes as the clip path, tagged "regenerate"
                        // here.
                        _errorData.value = ErrorData(it.code, it.errMsg, "regenerate")
                    }

                    else -> {
                        // The fallback passes true where the clip path passes false.
                        _generateVideoData.value = AiStoryAsync(null, true)
                    }
                }
            })
    }

    /**
     * 视频扩散生成
     */
    fun requestTextToVideo(textToVideoBody: VideoDiffusionBody): MutableLiveData<TextToVideoData> {
        launchGo({
            val data =
                configRepository.requestTextToVideo(gsonSerializeNulls.toJson(textToVideoBody)
                    .toRequestBody()).getOrThrow()
            _textToVideoData.value = data
        }, {}, isShowDialog = false)
        // Returns the same backing object that textToVideoData exposes, so callers can observe it
        // directly; failures are ignored and leave its value unchanged.
        return _textToVideoData
    }
}
