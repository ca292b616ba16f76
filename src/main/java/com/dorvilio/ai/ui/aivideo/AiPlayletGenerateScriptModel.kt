/*
 * Holds the state for a screen that turns a description, a video type and a visual style into an
 * AI story script, then asks for shot videos from that script. Menu data comes straight from a
 * passed settings object, while inspiration, script polling and video generation go through
 * configRepository inside launchGo and publish into LiveData. Script generation posts the request
 * and reads the reply as a server-sent event stream, pushing each result or failed payload into
 * generateScriptResultData. The SSE client and the generation job are shared state: each new
 * generation closes the old client and cancels the old job, and onCleared closes the client.
 */
package com.dorvilio.ai.ui.aivideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiStoryAsync
import com.dorvilio.ai.network.bean.AiStoryInspires
import com.dorvilio.ai.network.bean.AiStoryScriptAsync
import com.dorvilio.ai.network.bean.AiStoryScriptAsyncResults
import com.dorvilio.ai.network.bean.AiStoryShotAsync
import com.dorvilio.ai.network.bean.AiStorySettingsData
import com.dorvilio.ai.network.bean.AiStoryTabType
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.SSEEvent
import com.dorvilio.ai.network.sse.SSEClient
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody
import kotlinx.coroutines.Job

class AiPlayletGenerateScriptModel : BaseEventModel() {

    private val _videoTypeData = MutableLiveData<List<AiStoryTabType>>()
    val videoTypeData: LiveData<List<AiStoryTabType>> = _videoTypeData

    private val _visualStyleMenuData = MutableLiveData<List<AiStoryTabType>>()
    val visualStyleMenuData: LiveData<List<AiStoryTabType>> = _visualStyleMenuData

    private val _inspireMeData = MutableLiveData<AiStoryInspires>()
    val inspireMeData: LiveData<AiStoryInspires> = _inspireMeData

    private val _generateScriptData = MutableLiveData<AiStoryAsync>()
    val generateScriptData: LiveData<AiStoryAsync> = _generateScriptData

    private val _generateScriptResultData = MutableLiveData<AiStoryScriptAsyncResults>()
    val generateScriptResultData: LiveData<AiStoryScriptAsyncResults> = _generateScriptResultData

    private val _generateVideoData = MutableLiveData<AiStoryAsync>()
    val generateVideoData: LiveData<AiStoryAsync> = _generateVideoData

    private val _editDescribeText = MutableLiveData<String>()
    val editDescribeText: LiveData<String> = _editDescribeText

    private val _selectVideoTypes = MutableLiveData<String>()
    val selectVideoTypes: LiveData<String> = _selectVideoTypes

    private val _selectVisualStyle = MutableLiveData<String>()
    val selectVisualStyle: LiveData<String> = _selectVisualStyle

    private val _changeGenerateScript = MutableLiveData(false)
    val changeGenerateScript: LiveData<Boolean> = _changeGenerateScript

    private val _errorData = MutableLiveData<ErrorData>()
    val errorData: LiveData<ErrorData> = _errorData

    /**
     * Recomputes whether generation may start and is called after each of the three update
     * methods. For example, a description "a cat" with a video type set but a null visual style
     * gives false.
     */
    private fun changeGenerateScript() {
        val description = _editDescribeText.value
        val videoType = _selectVideoTypes.value
        val visualStyle = _selectVisualStyle.value
        _changeGenerateScript.value =
            !description.isNullOrEmpty() && !videoType.isNullOrEmpty() && !visualStyle.isNullOrEmpty()
    }

    //region SSE连接管理
    private var sseClient: SSEClient? = null
    /**
     * Keeps the launchGo job of the latest script generation so the next call can cancel it.
     */
    private var generateScriptJob: Job? = null

    /**
     * Also used by onCleared and by both failure paths of requestGenerateScript, so it must
     * tolerate being called when no client exists.
     */
    fun closeSSEConnection() {
        sseClient?.close()
        sseClient = null
    }
    //endregion

    override fun onCleared() {
        super.onCleared()
        closeSSEConnection()
    }

    fun goEvent(eventId: String, pageName: String, sourceAction: String = "") {
        registerEvent(eventId, pageName = pageName, sourceAction = sourceAction)
    }

    fun requestVideoTypes(aiStorySettingsData: AiStorySettingsData?) {
        // The double-bang throws NullPointerException when the settings object or its video_type
        // list is null.
        _videoTypeData.value = aiStorySettingsData?.video_type!!
    }

    fun requestVisualStyle(aiStorySettingsData: AiStorySettingsData?) {
        // Same as requestVideoTypes: a null settings object or visual_style list throws.
        _visualStyleMenuData.value = aiStorySettingsData?.visual_style!!
    }

    fun requestInspireMe(selectVideoType: String) = launchGo({
        val aiStoryInspires = configRepository.requestAiStoryInspires(selectVideoType).getOrThrow()
        _inspireMeData.value = aiStoryInspires
    })

    /**
     * 查询视频脚本剧本内容
     */
    fun requestAiStoryScriptAsyncResults(taskId: String) = launchGo({
        val aiStoryScriptAsyncResults =
            configRepository.requestAiStoryScriptAsyncResults(taskId).getOrThrow()
        _generateScriptResultData.value = aiStoryScriptAsyncResults

    }, {
        // On failure this publishes an empty result with every other field null, so observers
        // still receive a value.
        _generateScriptResultData.value =
            AiStoryScriptAsyncResults(emptyList(), null, null, null, null, null)
    }, isShowDialog = false)

    /**
     * 视频脚本剧本生成
     */
    fun requestGenerateScript(prompt: String, videoType: String, visualStyle: String) = launchGo({
        val json = gsonSerializeNulls.toJson(AiStoryScriptAsync(prompt, videoType, visualStyle))
        val requestBody = json.toRequestBody()

        // Any earlier stream is closed before a new client replaces it, so at most one client is
        // held in sseClient.
        closeSSEConnection()
        sseClient = SSEClient()

        val response = configRepository.requestAiStoryScriptAsync(requestBody)
        sseClient?.processSSE(response)?.collect { rawData ->
            try {
                val sseEvent = gsonSerializeNulls.fromJson(rawData, SSEEvent::class.java)
                // Only events named result or failed that carry data reach the screen; every other
                // event line is ignored.
                if (sseEvent.data != null && (sseEvent.event == "result" || sseEvent.event == "failed")) {
                    //直接回调给界面
                    val sseDataJson = gsonSerializeNulls.toJson(sseEvent.data)
                    val aiStorySceneComplete =
                        gsonSerializeNulls.fromJson(sseDataJson, AiStoryScriptAsyncResults::class.java)
                    _generateScriptResultData.value = aiStorySceneComplete
                }
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                // A line that fails to parse ends the whole stream: the screen gets an empty
                // AiStoryAsync and the client is closed.
                _generateScriptData.value = AiStoryAsync(null)
                closeSSEConnection()
            }
        }
    }, {
        // The second lambda handles a failure of the request or stream and resets the same way as
        // a parse error.
        _generateScriptData.value = AiStoryAsync(null)
        closeSSEConnection()
    }).also {
        // The previous request is cancelled, so the failure of its closed stream does not reach
        // the screen or clear the new client.
        generateScriptJob?.cancel()
        generateScriptJob = it
    }

    fun updateEditDescribeText(editDescribeText: String) {
        _editDescribeText.value = editDescribeText
        changeGenerateScript()
    }

    fun updateSelectVideoTypes(selectVideoTypes: String) {
        _selectVideoTypes.value = selectVideoTypes
        changeGenerateScript()
    }

    fun updateSelectVisualStyle(selectVisualStyle: String) {
        _selectVisualStyle.value = selectVisualStyle
        changeGenerateScript()
    }

    fun updateGenerateScriptResultData(aiStoryScriptAsyncResults: AiStoryScriptAsyncResults) {
        _generateScriptResultData.value = aiStoryScriptAsyncResults
    }

    fun requestGenerateVideo(storyId: String, isRegen: Boolean = false, regenList: Int) =
        launchGo({
            var index = 0
            // Builds the shot indices 0 until regenList, so regenList 3 gives [0, 1, 2] and 0
            // gives an empty list; a negative value makes the ArrayList constructor throw.
            var listData = ArrayList<Int>(regenList)
            while (index < regenList) {
                listData.add(index)
                index++
            }
            val json = gsonSerializeNulls.toJson(AiStoryShotAsync(storyId,isRegen,listData))
            val requestBody = json.toRequestBody()
            val aiStoryAsynchronize = configRepository.requestAiStoryShotAsync(requestBody).getOrThrow()
            _generateVideoData.value = aiStoryAsynchronize
        }, {
            // These three codes go to errorData tagged "generate_video"; any other code publishes
            // an empty AiStoryAsync on generateVideoData instead.
            if (it.code == 2007 || it.code == 2020 || it.code == 3022)
                _errorData.value = ErrorData(it.code,it.errMsg,"generate_video")
            else
            _generateVideoData.value = AiStoryAsync(null)
        })
}
