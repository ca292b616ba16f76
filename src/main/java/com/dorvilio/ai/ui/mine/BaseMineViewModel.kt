/*
 * Keeps the request and UI state behind the history and favorite lists, downloads, likes, reports
 * and effect templates. Each public method either starts a request through launchGo or runs as a
 * suspend function, then publishes the outcome through a pair of holders: a private
 * MutableLiveData and a read-only LiveData view. Most write requests (deletes, account deletion,
 * template and effect use, live-portrait checks) post into the single _successData holder, and
 * observers tell results apart by the SuccessData type tag taken from the companion constants.
 * Effect requests take template parameters as a JSON string, patch fields such as images, module
 * and ad_channel through Gson's map view, and send the raw string unchanged if parsing fails.
 * requestLivePortraitCheckMediaV3 must succeed before it chains into requestVideoEffectAsyncV3.
 */
package com.dorvilio.ai.ui.mine

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dravevel.mvvm.extend.getOrThrow
import com.dravevel.mvvm.network.ERROR
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.bean.AiAssetsListData
import com.dorvilio.ai.network.bean.AsyncResultsBatchData
import com.dorvilio.ai.network.bean.DeleteStoryIDs
import com.dorvilio.ai.network.bean.DownLoadData
import com.dorvilio.ai.network.bean.DownloadsWM
import com.dorvilio.ai.network.bean.EditVideoType
import com.dorvilio.ai.network.bean.EffectAsyncData
import com.dorvilio.ai.network.bean.EffectParams
import com.dorvilio.ai.network.bean.EffectSetting
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.HistoryTabSelect
import com.dorvilio.ai.network.bean.LivePortraitAsync
import com.dorvilio.ai.network.bean.LivePortraitAsyncParams
import com.dorvilio.ai.network.bean.LivePortraitAsyncParamsParams
import com.dorvilio.ai.network.bean.ParamsX
import com.dorvilio.ai.network.bean.ReportResultData
import com.dorvilio.ai.network.bean.SkusDetailsData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.network.bean.TextToVideoData
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.VideoCreativeParams
import com.dorvilio.ai.network.bean.VideoUpscaler
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.checkStorageSpace
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.handleDownloadError
import com.dorvilio.ai.util.parseJsonToAiAssetsListData
import com.dorvilio.ai.util.saveVideoToGallery
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.ui.mine.requestCancelLike as requestCancelLikeBody
import com.dorvilio.ai.ui.mine.requestDelete as requestDeleteBody
import com.dorvilio.ai.ui.mine.requestLike as requestLikeBody
import com.dorvilio.ai.ui.mine.requestReport as requestReportBody

/**
 * Open so other view models can extend it. At its call sites here, launchGo takes a suspend block,
 * an optional error handler whose argument carries code, errMsg and message, and an isShowDialog
 * flag.
 */
open class BaseMineViewModel : BaseEventModel() {

    /**
     * Latest page of history assets; each requestHistoryDiffusion call replaces it whole rather
     * than appending.
     */
    private val _historyListData = MutableLiveData<AiAssetsListData>()

    val historyListData: LiveData<AiAssetsListData> = _historyListData

    /**
     * Batch result of requestTxtToImgResults; that method sends failures to _errorData instead.
     */
    private val _asyncResultsBatchData = MutableLiveData<AsyncResultsBatchData>()

    val asyncResultsBatchData: LiveData<AsyncResultsBatchData> = _asyncResultsBatchData

    /**
     * Result of requestVideoCreativeUpScalerV3, which also returns this same holder to its caller.
     */
    private val _textToVideoData = MutableLiveData<TextToVideoData>()
    val textToVideoData: LiveData<TextToVideoData> = _textToVideoData

    private val _editVideoType = MutableLiveData<EditVideoType>()
    val editVideoType: LiveData<EditVideoType> = _editVideoType

    /**
     * Shared by story and asset deletes, account deletion, template and effect requests, and not
     * private, so other code can post to it too. A later request overwrites an earlier result, so
     * observers must filter on SuccessData.type.
     */
    val _successData = MutableLiveData<SuccessData>()
    val successData: LiveData<SuccessData> = _successData

    /**
     * Set by downloadAndSave or by the downloadStatus setter. Each value carries the video type,
     * file path, share menu type and edit flag of its request, so an observer can match it to that
     * request.
     */
    private val _downloadStatus = MutableLiveData<DownLoadData>()

    val downloadStatus: LiveData<DownLoadData> = _downloadStatus

    fun downloadStatus(data: DownLoadData) {
        _downloadStatus.value = data
    }

    /**
     * File paths collected while downloading edited videos. The two editVideoDownload...Status
     * methods add to it and reset it to an empty list on clear.
     */
    private val _editVideoDownloadStatus = MutableLiveData<List<String>>()

    val editVideoDownloadStatus: LiveData<List<String>> = _editVideoDownloadStatus

    private val _tradeInfoData = MutableLiveData<TradeInfoData>()
    val tradeInfoData: LiveData<TradeInfoData> = _tradeInfoData

    private val _updateVideoResult = MutableLiveData<Int>()

    val updateVideoResult: LiveData<Int> = _updateVideoResult

    internal val _reportResultData = MutableLiveData<ReportResultData>()
    val reportResultData: LiveData<ReportResultData> = _reportResultData

    private val _creditsForId = MutableLiveData<SkusDetailsData>()
    val creditsForId: LiveData<SkusDetailsData> = _creditsForId

    private val _updateHistoryTabSelect = MutableLiveData<HistoryTabSelect>()
    val updateHistoryTabSelect: LiveData<HistoryTabSelect> = _updateHistoryTabSelect

    private val _textToVideoMyData = MutableLiveData<TextToVideoData>()
    val textToVideoMyData: LiveData<TextToVideoData> = _textToVideoMyData

    /**
     * Filled only by requestTxtToImgResults failures, and always with a non-null message.
     */
    private val _errorData = MutableLiveData<ErrorData>()
    val errorData: LiveData<ErrorData> = _errorData

    /**
     * Latest page of favorites, replaced on each requestFavoriteV2 call.
     */
    private val _likeListData = MutableLiveData<AiAssetsListData>()
    val likeListData: LiveData<AiAssetsListData> = _likeListData

    /**
     * Set to null when the request fails, so observers must accept null.
     */
    private val _downloadsWM = MutableLiveData<DownloadsWM>()
    val downloadsWM: LiveData<DownloadsWM> = _downloadsWM

    /**
     * Deletes several stories. The error branch treats ERROR.DATA_NULL as success, so a delete
     * answered with an empty body still counts as done; any other code gives isSuccess false with
     * the server's errMsg. The shared holder is returned at once, before the request finishes.
     */
    fun requestStoryDelete(deleteStoryIDs: DeleteStoryIDs): MutableLiveData<SuccessData> {
        launchGo({
            deleteStories(deleteStoryIDs)
        }, { data ->
            _successData.value = SuccessData(
                data.code == ERROR.DATA_NULL.code,
                message = data.errMsg,
                type = REQUEST_STORY_DELETE
            )
        })
        return _successData
    }

    /**
     * Single-story variant. On success the repository's SuccessData is posted as it is, carrying
     * whatever type that result holds rather than REQUEST_STORY_DELETE. Errors follow the same
     * DATA_NULL rule as the batch version.
     */
    fun requestStoryDelete(storyId: String): MutableLiveData<SuccessData> {
        launchGo({
            val getOrThrow = configRepository.requestStoryDelete(storyId)
                .getOrThrow()
            _successData.value = getOrThrow
        }, error = {
            _successData.value = SuccessData(
                it.code == ERROR.DATA_NULL.code,
                message = it.errMsg,
                type = REQUEST_STORY_DELETE
            )
        })
        return _successData
    }

    /**
     * Pairs the image UUID as source_rgb with the video UUID as driving_rgb in infer mode. whRatio
     * is written both at the params level and in the nested params. The outcome is posted as
     * REQUEST_USE_TEMPLATE.
     */
    private suspend fun requestLivePortraitAsync(
        imageUUid: String, videoUUId: String, whRatio: String,
    ) {
        val livePortraitAsync = LivePortraitAsync(
            source_rgb = imageUUid,
            mode = "infer",
            params = LivePortraitAsyncParams(
                wh_ratio = whRatio,
                LivePortraitAsyncParamsParams(
                    wh_ratio = whRatio
                )
            ),
            module = LIVE_PORTRAIT,
            driving_rgb = videoUUId
        )
        // gsonSerializeNulls writes null fields as explicit JSON nulls instead of dropping them.
        val jsonString = gsonSerializeNulls.toJson(livePortraitAsync)
        val requestBody = toRequestBody(jsonString)
        val result = configRepository.requestLivePortraitAsync(requestBody)

        _successData.value = SuccessData(
            result.isSuccess(),
            message = result.message,
            type = REQUEST_USE_TEMPLATE
        )
    }

    /**
     * The default source depends on the build flavor flag. requestReportBody takes historyId after
     * dutyUserId and source before reason, unlike this signature, so keep the argument order in
     * step when editing either. images is copied into a mutable list.
     */
    fun requestReport(
        content: String,
        historyId: String? = null,
        dutyUserId: String,
        mediaType: String,
        images: List<String>,
        reason: String,
        source: String = if (Constant.isFlavorEvnevik) "pixon" else "dorvilio"
    ) {
        launchGo({
            requestReportBody(
                content, dutyUserId, historyId, mediaType, source, reason, images.toMutableList()
            )
        }, isShowDialog = true)
    }

    /**
     * Wraps the single uuid in a one-item list and sends custom_params as an explicit null. The
     * loading dialog shows only when isPlayVideo is false.
     */
    fun requestVideoCreativeUpScalerV3(
        whRatio: String,
        uuid: String,
        isPlayVideo: Boolean = false,
        prompt: String
    ): MutableLiveData<TextToVideoData> {
        launchGo({
            _textToVideoData.value = configRepository.requestVideoCreativeUpScalerV3(
                toRequestBody(gsonSerializeNulls.toJson(VideoUpscaler(listOf(uuid), VideoCreativeParams(wh_ratio = whRatio, custom_params = null), prompt)))
            ).getOrThrow()
        }, isShowDialog = !isPlayVideo)
        return _textToVideoData
    }

    /**
     * The repository result is used only for getOrThrow's failure check. Success always posts the
     * fixed message Success tagged DELETE_MY_ACCOUNT, and an error posts false with errMsg.
     */
    fun deleteUser(userId: String): MutableLiveData<SuccessData> {
        launchGo({
            val result = configRepository.deleteUser(userId)
                .getOrThrow()
            _successData.value = SuccessData(
                true,
                message = "Success",
                type = DELETE_MY_ACCOUNT
            )

        }, error = {
            _successData.value = SuccessData(
                false,
                message = it.errMsg,
                type = DELETE_MY_ACCOUNT
            )
        })
        return _successData
    }

    /**
     * Free storage is checked before any network work. Exceptions from the download and the
     * gallery save are caught here, so they become a failed DownLoadData with text from
     * handleDownloadError instead of reaching launchGo's error path.
     */
    fun downloadAndSave(
        context: Context, videoUrl: String,
        filePath: String,
        videoType: String, shareMenuType: String, isSelectEditVideo: Boolean,
    ) {
        launchGo({
            if (!checkStorageSpace()) {
                _downloadStatus.value =
                    DownLoadData(
                        isSuccess = false,
                        message = "Not enough storage space",
                        videoType, filePath, shareMenuType, isSelectEditVideo = isSelectEditVideo
                    )
            } else {
                try {
                    // The download into filePath must finish before saveVideoToGallery is handed
                    // that same path.
                    configRepository.downloadVideo(videoUrl, filePath)
                    saveVideoToGallery(context, filePath)
                    _downloadStatus.value =
                        DownLoadData(
                            isSuccess = true,
                            message = "Video downloaded and saved successfully",
                            videoType, filePath, shareMenuType, isSelectEditVideo = isSelectEditVideo
                        )
                } catch (e: Exception) {
                    _downloadStatus.value =
                        DownLoadData(
                            isSuccess = false,
                            message = handleDownloadError(e),
                            videoType, filePath, shareMenuType, isSelectEditVideo = isSelectEditVideo
                        )
                }
            }
        }, isShowDialog = false)
    }

    /**
     * The result goes both to _downloadsWM and to the optional callback. On failure both receive
     * null, so a caller using block hears back on failure as well as on success.
     */
    fun downloadsWM(type: String, key: String, wm: Boolean, block: ((DownloadsWM?) -> Unit)? = null) {
        launchGo({
            val result = configRepository.downloadsWM(type, key, wm).getOrThrow()
            _downloadsWM.value = result
            block?.invoke(result)
        }, error = {
            _downloadsWM.value = null
            block?.invoke(null)
        }, isShowDialog = true)

    }

    /**
     * Appends filePath to the current list. When the stored value can't be cast to MutableList (no
     * value yet, or the read-only list set on clear), a new ArrayList is started; otherwise the
     * same list object grows in place and is posted again. Example: clear, then add a.mp4 and
     * b.mp4 gives [a.mp4, b.mp4]. postValue may be called from any thread and delivers later on
     * the main thread.
     */
    fun editVideoDownloadSelectImageStatus(filePath: String, isClear: Boolean) {
        if (isClear) {
            _editVideoDownloadStatus.value = emptyList()
        } else {
            (_editVideoDownloadStatus.value as? MutableList<String>
                ?: arrayListOf()).apply {
                add(filePath)
                _editVideoDownloadStatus.postValue(this)
            }
        }
    }

    /**
     * Same accumulation as the image variant, but the value is set synchronously, so this must run
     * on the main thread and observers see the new list at once.
     */
    fun editVideoDownloadSelectStatus(filePath: String, isClear: Boolean) {
        if (isClear) {
            _editVideoDownloadStatus.value = emptyList()
        } else {
            (_editVideoDownloadStatus.value as? MutableList<String>
                ?: arrayListOf()).apply {
                add(filePath)
                _editVideoDownloadStatus.value = this
            }
        }
    }

    fun editVideoTypeDataChanged(editVideoType: EditVideoType) {
        _editVideoType.value = editVideoType
    }

    fun goEvent(){
        // Uploads the same_enter event with the argument home.
        EventUploadUtil.registerEvent("same_enter", "home")
    }

    fun requestCancelLike(
        url: String,
        historyId: String?,
        block: ((SuccessData) -> Unit)? = null
    ) {
        // The callback goes into the request body so the caller hears of success, and the error
        // path passes the same callback on.
        launchGo({
            requestCancelLikeBody(url, historyId, block)
        }, {
            // The server answers a cancelled like with no data: handleRequestCancelLikeError counts that as success.
            handleRequestCancelLikeError(it, block)
        }, isShowDialog = false)
    }

    /**
     * Deletes assets by a list of ids, with the same DATA_NULL-as-success rule as story deletion,
     * tagged REQUEST_DELETE.
     */
    fun requestDelete(list: MutableList<String>): MutableLiveData<SuccessData> {
        launchGo({
            requestDeleteBody(list)
        }, { data ->
            _successData.value = SuccessData(
                data.code == ERROR.DATA_NULL.code,
                message = data.errMsg,
                type = REQUEST_DELETE
            )
        })
        return _successData
    }

    /**
     * Does nothing while logged out. The empty error handler drops failures, so the favorites list
     * keeps its last page. pageSize defaults to 20.
     */
    fun requestFavoriteV2(pageIndex: Int, pageSize: Int = 20, mediaType: String) {
        if (!AppConfig.isLogin) return
        launchGo({
            val result =
                configRepository.requestFavoriteV2(pageIndex, pageSize, mediaType).getOrThrow()
            _likeListData.value = result.parseJsonToAiAssetsListData()
        }, { }, isShowDialog = false)
    }

    /**
     * Same login guard and paging as requestFavoriteV2, but no error handler is passed, so
     * failures fall to launchGo's default handling.
     */
    fun requestHistoryDiffusion(pageIndex: Int, pageSize: Int = 20, mediaType: String) {
        if (!AppConfig.isLogin) return
        launchGo({
            val result =
                configRepository.requestHistoryDiffusion(pageIndex, pageSize, mediaType)
                    .getOrThrow()
            _historyListData.value = result.parseJsonToAiAssetsListData()
        }, isShowDialog = false)
    }

    fun requestLike(
        url: String,
        historyId: String?,
        params: String?,
        mediaType: String,
        block: ((SuccessData?) -> Unit)?
    ) {
        launchGo({
            requestLikeBody(url, mediaType, historyId, params, block)
        }, {
            // The server answers a like with no data: handleRequestLikeError counts that as success.
            handleRequestLikeError(it, block)
        }, isShowDialog = false)
    }

    /**
     * Sends a media check before a live-portrait effect: images becomes a one-item array holding
     * imageUUid and module becomes live_portrait. A failed check posts
     * REQUEST_LIVE_PORTRAIT_CHECK_MEDIA with the server code. A passed check calls
     * requestVideoEffectAsyncV3 with the original paramsX string, not this rewritten one. LiveData
     * values are set directly, so call this from the main thread.
     */
    suspend fun requestLivePortraitCheckMediaV3(
        imageUUid: String, videoUUId: String, outerWhRatio: String,
        innerWhRatio: String,
        effectPath: String, paramsX: String, effectSetting: EffectSetting, fromAd: Boolean
    ) {
        val jsonString = try {
            val asJsonObject = gson.fromJson(paramsX, JsonObject::class.java)
            // Gson's asMap returns a live view of the JsonObject, so the puts below change the
            // object that is serialized at the end.
            val map = asJsonObject.asMap()
            val imgs = JsonArray()
            imgs.add(imageUUid)
            map["images"] = imgs
            map["module"] = gson.toJsonTree(LIVE_PORTRAIT)
            val jsonElement = map["params"]
            jsonElement?.let {
                val jObj = gson.fromJson(it, JsonObject::class.java)
                jObj?.let { jj ->
                    jj.asMap()?.let { asMap ->
                        asMap["mode"] = gson.toJsonTree("detect")
                    }
                }
            }
            gsonSerializeNulls.toJson(map)
        } catch (e: Exception) {
            e.printStackTrace()
            if (VivaLog.getLogLevel() <= Log.DEBUG) Log.e("VivaLog", Log.getStackTraceString(e))
            paramsX
        }
        val requestBody = toRequestBody(jsonString)
        val result = configRepository.requestLivePortraitCheckMediaV3(requestBody)
        if (!result.isSuccess()) {
            _successData.value = SuccessData(
                false,
                message = result.message,
                type = REQUEST_LIVE_PORTRAIT_CHECK_MEDIA,
                code = result.code
            )
        } else {
            requestVideoEffectAsyncV3(
                imageUUid, videoUUId, outerWhRatio, innerWhRatio, effectPath,
                paramsX, effectSetting, fromAd
            )
        }
    }

    fun requestTradeInfo() {
        launchGo({
            // The empty error handler leaves the previous trade info in place on failure.
            val result = configRepository.requestTradeInfo().getOrThrow()
            _tradeInfoData.value = result
        }, { }, isShowDialog = false)
    }

    fun requestTxtToImgResults(taskId: String) {
        launchGo({
            // On error the server message becomes the empty string when absent, and data stays
            // null.
            _asyncResultsBatchData.value =
                configRepository.requestTxtToImgResults(taskId)
                    .getOrThrow()
        }, error = { data ->
            _errorData.value = ErrorData(
                code = data.code,
                message = data.message ?: "",
                data = null
            )
        }, isShowDialog = false)
    }

    /**
     * Sends the image UUID, ratio and optional prompt to the endpoint chosen by model, and posts
     * the outcome as REQUEST_USE_TEMPLATE without a code.
     */
    suspend fun requestVideoEffectAsync(
        imageUUid: String,
        videoUUId: String,
        whRatio: String,
        model: String,
        paramsX: ParamsX?,
        prompt: String?
    ) {
        // With nulls serialized, a missing paramsX sends effect as an explicit null. The prompt
        // is likewise sent as null when absent.
        val effectAsync = EffectAsyncData(
            image_uuid = imageUUid,
            params = EffectParams(
                wh_ratio = whRatio,
                effect = paramsX?.effect
            ),
            prompt = prompt
        )
        val jsonString = gsonSerializeNulls.toJson(effectAsync)
        val requestBody = toRequestBody(jsonString)
        val result = configRepository.requestVideoEffectAsync(requestBody, model)
        _successData.value = SuccessData(
            result.isSuccess(),
            message = result.message,
            type = REQUEST_USE_TEMPLATE
        )
    }

    /**
     * Patches the template JSON before sending it: ad_channel is set to android_ad when fromAd,
     * the first image becomes imageUUid, and ratio fields are filled for templates whose setting
     * targets params.wh_ratio. The outcome is posted with the server code as REQUEST_USE_TEMPLATE.
     */
    suspend fun requestVideoEffectAsyncV3(
        imageUUid: String, videoUUId: String, outerWhRatio: String,
        innerWhRatio: String,
        effectPath: String,
        paramsX: String, effectSetting: EffectSetting, fromAd: Boolean
    ) {
        val jsonString = try {
            val asJsonObject = gson.fromJson(paramsX, JsonObject::class.java)
            val map = asJsonObject.asMap()
            if (fromAd) {
                map["ad_channel"] = gson.toJsonTree("android_ad")
            }
            // An array with items has its first item replaced, an empty array gets imageUUid
            // added, a missing key gets a new one-item array, and a non-array value is left as it
            // is. Example: ["old","x"] becomes [imageUUid,"x"].
            val images = map["images"]
            images?.let {
                if (it.isJsonArray) {
                    val jsonArray = it.asJsonArray
                    if (jsonArray.size() > 0) {
                        jsonArray.set(0, gson.toJsonTree(imageUUid))
                    } else {
                        jsonArray.add(gson.toJsonTree(imageUUid))
                    }
                }
            } ?: run {
                val newImages = JsonArray()
                newImages.add(imageUUid)
                map["images"] = newImages
            }
            // Applies only when paramsType is params and paramsKey starts with params and has a
            // dot-separated wh_ratio part. params.wh_ratio splits to [params, wh_ratio] and
            // filtering keeps [wh_ratio], so it applies; params.ratio filters to an empty list and
            // is skipped.
            if (effectSetting.paramsType == "params") {
                if (effectSetting.paramsKey?.startsWith("params") == true) {
                    val split = effectSetting.paramsKey?.split(".")
                        ?.filter { it == "wh_ratio" }
                    if (!split.isNullOrEmpty()) {
                        val jsonElement = map["params"]
                        jsonElement?.let {
                            val jObj = gson.fromJson(it, JsonObject::class.java)
                            jObj?.let { jj ->
                                jj.asMap()?.let { asMap ->
                                    asMap["wh_ratio"] = gson.toJsonTree(outerWhRatio)
                                    // Creates custom_params when it is absent. A custom_params
                                    // value that is not an object throws here, and the catch then
                                    // sends paramsX unchanged.
                                    val custom = asMap["custom_params"]?.asJsonObject?: JsonObject()
                                    custom.addProperty("wh_ratio", innerWhRatio)
                                    asMap["custom_params"] = custom
                        }
                    }
                }
            }
                }
            }

            gsonSerializeNulls.toJson(map)
        } catch (e: Exception) {
            e.printStackTrace()
            if (VivaLog.getLogLevel() <= Log.DEBUG) Log.e("VivaLog", Log.getStackTraceString(e))
            // Same fallback as the check request: paramsX that can't be patched is sent exactly as
            // given.
            paramsX
        }
        val requestBody = toRequestBody(jsonString)
        // Removes only a leading slash: /v3/effect becomes v3/effect, and v3/effect stays as it
        // is.
        val path = if (effectPath.startsWith("/")) effectPath.replaceFirst("/", "") else effectPath
        val result = configRepository.asyncAiAssets(requestBody, path)
        _successData.value = SuccessData(
            result.isSuccess(),
            message = result.message,
            type = REQUEST_USE_TEMPLATE,
            code = result.code
        )
    }

    fun setUpdateVideoResult(count: Int) {
        _updateVideoResult.value = count
    }

    fun updateSelectDataChanged(historyTabSelect: HistoryTabSelect) {
        _updateHistoryTabSelect.value = historyTabSelect
    }

    /**
     * SuccessData type tags and the module name; the tags let _successData observers tell which
     * request produced a result.
     */
    companion object {
        const val REQUEST_USE_TEMPLATE = "request_use_template"
        const val REQUEST_LIVE_PORTRAIT_CHECK_MEDIA = "REQUEST_LIVE_PORTRAIT_CHECK_MEDIA"
        const val REQUEST_UPLOAD_IMAGE = "REQUEST_UPLOAD_IMAGE"
        const val REQUEST_PUBLICATION = "request_publication"
        const val REQUEST_DELETE = "request_delete"
        const val REQUEST_STORY_DELETE = "request_story_delete"
        const val REQUEST_IMAGE_UUID = "REQUEST_IMAGE_UUID"
        /**
         * Module value written into live-portrait request bodies.
         */
        const val LIVE_PORTRAIT = "live_portrait"
        const val REQUEST_EFFECT = "request_effect"
        const val REQUEST_CANCEL_LIKE = "request_cancel_like"
        const val REQUEST_LIKE = "request_like"
        const val DELETE_MY_ACCOUNT = "delete_my_account"
        private const val BASIC_SUB = "viva_test_1"
        private const val BASIC_INAPP = "viva_test1"
        private const val TAG = "BillingClient"
    }
}
