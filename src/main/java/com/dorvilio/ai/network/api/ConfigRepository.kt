/*
 * Exposes a single shared repository through which app code makes its backend calls as suspend
 * functions. Most methods forward their arguments unchanged to a lazily created Retrofit
 * ConfigService. Some first do one of three things: build a JSON request body from a map or
 * request object with gsonSerializeNulls and toRequestBody, choose a logged-in or public endpoint,
 * or choose a flavor-specific endpoint. Content detail lists go through a second Retrofit
 * interface, WinkPlayApi. Video downloads skip Retrofit and stream an OkHttp response straight
 * into a file on the IO dispatcher.
 */
package com.dorvilio.ai.network.api

import com.dravevel.mvvm.base.BaseModel
import com.google.gson.JsonObject
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.network.bean.BatchAsReadRequest
import com.dorvilio.ai.network.bean.BatchAsReadResponse
import com.dorvilio.ai.network.bean.CommentListRequestVo
import com.dorvilio.ai.network.bean.QueryConfigPara
import com.dorvilio.ai.network.bean.TagListPageRequestParam
import com.dorvilio.ai.network.bean.UnreadCountRequest
import com.dorvilio.ai.network.bean.UnreadCountResponse
import com.dorvilio.ai.ui.player.wink.api.WinkPlayApi
import com.dorvilio.ai.ui.player.wink.model.ContentDetailListParams
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.io.IOException

import okhttp3.Request
import okhttp3.RequestBody

import okio.buffer
import okio.sink

import org.json.JSONObject

import retrofit2.http.Body

/**
 * The private constructor means callers can only reach the repository through getInstance, so
 * every caller shares the same lazily built service proxies.
 */
class ConfigRepository private constructor() : BaseModel() {

    companion object {
        // 使用单例模式
        @Volatile
        private var INSTANCE: ConfigRepository? = null

        fun getInstance(): ConfigRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ConfigRepository().also { INSTANCE = it }
            }
        }
    }

    /**
     * The proxy is created on first access rather than in the constructor, so getInstance does no
     * Retrofit work. Both proxies come from the same RetrofitClient instance and therefore share
     * its configuration.
     */
    private val service by lazy { RetrofitClient.getInstance().create(ConfigService::class.java) }
    private val winkPlayApi by lazy { RetrofitClient.getInstance().create(WinkPlayApi::class.java) }

    suspend fun addAdRewardOrder() = service.addAdRewardOrder()

    /**
     * parentId and replyCommentId may be null and are still put into the map under their keys. How
     * those null values reach the server depends on how ConfigService.addComment declares the map
     * parameter.
     */
    suspend fun addComment(
        commentFrontId: String,
        contentType: String,
        contentId: String,
        parentId: String?,
        userId: String,
        replyUserId: String,
        replyCommentId: String?,
        textContent: String
    ) = service.addComment(
        mapOf(
        "commentFrontId" to commentFrontId,
        "contentType" to contentType,
        "contentId" to contentId,
        "parentId" to parentId,
        "userId" to userId,
        "replyUserId" to replyUserId,
        "replyCommentId" to replyCommentId,
        "textContent" to textContent
    )
    )

    suspend fun asyncAiAssets(body: RequestBody, generatePath: String) = service.asyncAiAssets(body, generatePath)

    /**
     * The default notifyType of -1 is placed in a BatchAsReadRequest, turned into JSON with
     * gsonSerializeNulls and wrapped as the request body. The typed return declares the response
     * shape at the repository level.
     */
    suspend fun batchAsRead(notifyType: Int = -1): BatchAsReadResponse =
        service.batchAsRead(BatchAsReadRequest(notifyType).run { toRequestBody(gsonSerializeNulls.toJson(this)) })

    suspend fun checkGenerationTaskCount() = service.checkGenerationTaskCount()

    suspend fun countryCode() = service.countryCode()

    suspend fun deleteComment(commentId:String,userId:String) = service.deleteComment(mapOf(
        "commentId" to commentId,
        "userId" to userId))

    suspend fun deleteUser(userId: String) = service.deleteUser(userId)

    /**
     * execute() blocks the calling thread, which is why the call runs inside
     * withContext(Dispatchers.IO). A non-2xx status throws IOException with the status code. The
     * file at filePath is created or overwritten, not appended. If the copy fails partway, the
     * bytes already written stay on disk. A missing parent directory makes opening the sink throw.
     */
    suspend fun downloadVideo(videoUrl: String, filePath: String) {
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(videoUrl).build()
            val response = RetrofitClient.getInstance().httpClient.newCall(request).execute()
            // use closes the response whether the status check throws or the copy finishes, which
            // releases the underlying connection. The sink is also closed by its own use block
            // once writeAll has drained the response source.
            response.use {
                if (!response.isSuccessful) {
                    throw IOException("Failed to download file. Status code: ${response.code}")
                }
                File(filePath).sink().buffer().use { sink -> sink.writeAll(response.body!!.source()) }
            }
        }
    }


    suspend fun downloadsWM(type: String, key: String, wm: Boolean) = service.downloadsWM(type,key,wm)

    suspend fun getBanner() = service.getBanner()

    suspend fun getContentDetailList(contentIds: List<String>, userId: String) =
        winkPlayApi.getContentDetailList(ContentDetailListParams(contentIds,userId))

    /**
     * AppConfig.isLogin() is checked on every call, so a login or logout takes effect on the next
     * page request. Both branches receive the same paging values.
     */
    suspend fun getDiscoverVideoList(pageIndex: Int, pageSize: Int) = if (AppConfig.isLogin())
        service.getDiscoverVideoList(pageIndex, pageSize)
    else service.getDiscoverVideoPublicList(pageIndex, pageSize)

    /**
     * Same login switch as getDiscoverVideoList, with tag_id passed unchanged to whichever list
     * endpoint is chosen.
     */
    suspend fun getHomeList(pageIndex: Int, pageSize: Int, tag_id: String) = if (AppConfig.isLogin())
        service.getHomeList(pageIndex, pageSize, tag_id)
    else service.getHomeListPublic(pageIndex, pageSize, tag_id)

    /**
     * Unlike the other list methods, login state comes from the isLogin argument, not AppConfig.
     * It picks an empty path segment or "/public". The org.json offset is printed to a string and
     * reparsed into a Gson JsonObject so it nests as a JSON object, not a quoted string. A null
     * offset becomes {}. For example, pageIndex 1, pageSize 20, source "home" and a null offset
     * give page_index 1, page_size 20, source "home" and offset {}. The content_type key stays in
     * the map even when null.
     */
    suspend fun getHomeMainPageList(
        isLogin: Boolean,
        pageIndex: Int,
        pageSize: Int,
        source: String,
        content_type: String? = null,
        offset: JSONObject?
    ) = service.getHomeMainPageListPublic(
        if (isLogin) "" else "/public", toRequestBody(
            gsonSerializeNulls.toJson(
            mapOf(
            "page_index" to pageIndex,
            "page_size" to pageSize,
            "source" to source,
            "content_type" to content_type,
            "offset" to gsonSerializeNulls.fromJson(offset?.toString() ?: "{}", JsonObject::class.java)
        )
        ))
    )

    suspend fun getRemixContent(contentId: String) = service.getRemixContent(contentId)

    /**
     * pageSize defaults to 10 and reqParam defaults to null. Both are forwarded as given to
     * getContentTagList.
     */
    suspend fun getTagList(pageNo: Int, pageSize: Int = 10, reqParam: TagListPageRequestParam? = null) = service.getContentTagList(pageNo,pageSize, reqParam)

    suspend fun getTemplateGenerateLink(path: String, upstreamId: String) = service.getTemplateGenerateLink(path, upstreamId)

    /**
     * Built the same way as batchAsRead: the notifyType, defaulting to -1, is wrapped in a request
     * object and serialized into the JSON body.
     */
    suspend fun getUnreadCount(notifyType: Int = -1): UnreadCountResponse =
        service.getUnreadCount(UnreadCountRequest(notifyType).run { toRequestBody(gsonSerializeNulls.toJson(this)) })

    suspend fun getUploadToken() = service.getUploadToken()

    suspend fun getWinkList(pageIndex: Int, pageSize: Int) = if (AppConfig.isLogin())
        service.getWinkList(pageIndex, pageSize)
    else service.getWinkListPublic(pageIndex, pageSize)

    suspend fun guestApp(requestBody: RequestBody) = service.guestApp(requestBody)

    suspend fun guestCheckBind(requestBody: RequestBody) = service.guestCheckBind(requestBody)

    suspend fun guestTransform(requestBody: RequestBody) = service.guestTransform(requestBody)

    /**
     * relationType stays an Int in the map, so it is serialized as a JSON number, while targetId
     * and userId are strings.
     */
    suspend fun likeComment(targetId:String,relationType:Int,userId: String) = service.likeComment(toRequestBody(gsonSerializeNulls.toJson(mapOf(
        "targetId" to targetId,
        "relationType" to relationType,
        "userId" to userId
    ))))

    suspend fun queryAiAsset(contentId: String) = service.queryAiAsset(contentId)

    suspend fun queryConfig(requestBody: QueryConfigPara) = service.queryConfig(requestBody)

    /**
     * userId has a default but comes before requestBody, so a caller that omits userId must pass
     * requestBody by name.
     */
    suspend fun queryNotifyList(userId: String? = null,requestBody: RequestBody) =
        service.queryNotifyList(userId,requestBody)

    suspend fun recreateContent(requestBody: RequestBody) = service.recreateContent(requestBody)

    suspend fun reportAdPerformance(requestBody: RequestBody) = service.reportAdPerformance(requestBody)

    suspend fun requestAccountAlgoTimes() = service.requestAccountAlgoTimes()

    suspend fun requestAiStoryAsyncResults(storyId: String) = service.requestAiStoryAsyncResults(storyId)

    suspend fun requestAiStoryClipAsync(body: RequestBody) = service.requestAiStoryClipAsync(body)

    suspend fun requestAiStoryHistory(pageIndex: Int, pageSize: Int) = service.requestAiStoryHistory(pageIndex, pageSize)

    suspend fun requestAiStoryInspires(selectVideoType: String) = service.requestAiStoryInspires(selectVideoType)

    suspend fun requestAiStoryScriptAsync(body: RequestBody) = service.requestAiStoryScriptAsync(body)

    suspend fun requestAiStoryScriptAsyncResults(taskId: String) = service.requestAiStoryScriptAsyncResults(taskId)

    suspend fun requestAiStorySettings() = service.requestAiStorySettings()

    suspend fun requestAiStoryShotAsync(body: RequestBody) = service.requestAiStoryShotAsync(body)

    suspend fun requestAllGenerationTask() = service.requestAllGenerationTask()

    suspend fun requestApikey2token(header: String) = service.requestApikey2token(header)

    suspend fun requestAssets(@Body requestBody: RequestBody) = service.requestAssets(requestBody)

    suspend fun requestAssetsByHistoryId(@Body requestBody: RequestBody) = service.requestAssetsByHistoryId(requestBody)

    suspend fun requestAsyncResultsBatchV3(mediaType:String,algoType:String, requestBody: RequestBody) = service.requestAsyncResultsBatchV3(mediaType,algoType,requestBody)

    suspend fun requestBusinessAssets(@Body requestBody: RequestBody) = service.requestBusinessAssets(requestBody)

    suspend fun requestCancelLike(requestBody: RequestBody) = service.requestCancelLike(requestBody)

    /**
     * Maps onto the V3 cancel endpoint; no other candidate-cancel variant is used here.
     */
    suspend fun requestCandidateCancel(requestBody: RequestBody) = service.requestCandidateCancelV3(requestBody)

    suspend fun requestCaptcha(body: RequestBody) = service.requestCaptcha(body)

    suspend fun requestCommentCount(contentId: String, parentId: String?= null) = service.requestCommentCount(contentId, parentId)

    /**
     * commentLevel is sent twice: as a separate service argument and inside the body, because the
     * whole CommentListRequestVo is serialized.
     */
    suspend fun requestCommentList(commentListRequestVo: CommentListRequestVo) = service.requestCommentList(
        commentListRequestVo.commentLevel,toRequestBody(gsonSerializeNulls.toJson(commentListRequestVo)))

    /**
     * Builds that satisfy Constant.isFlavorEvnevik() use the Zh subscription endpoint with the
     * same body. All others use the default endpoint.
     */
    suspend fun requestCreateOrderSubscribe(body: RequestBody) = if (Constant.isFlavorEvnevik())
        service.requestCreateOrderSubscribeZh(body) else service.requestCreateOrderSubscribe(body)

    suspend fun requestCreditGiftConfig() = service.requestCreditGiftConfig()

    suspend fun requestDelete(requestBody: RequestBody) = service.requestDelete(requestBody)

    suspend fun requestDiscordToken(body: RequestBody) = service.requestDiscordToken(body)

    /**
     * The block body discards the service result, so callers get Unit. Exceptions thrown by the
     * call still reach the caller.
     */
    suspend fun requestEvents(body: RequestBody) {
        service.requestEvents(body)
    }

    suspend fun requestFacebookToken(body: RequestBody) = service.requestFacebookToken(body)

    /**
     * Shares requestContentApp with requestHistoryDiffusion. The path segment "like" selects
     * favorites, and mediaType may be null.
     */
    suspend fun requestFavoriteV2(pageIndex: Int, pageSize: Int, mediaType:String?) = service.requestContentApp("like", pageIndex, pageSize, mediaType)

    /**
     * The set is serialized as a JSON array under the single key history_ids. A set holds no
     * duplicate ids, so none are sent.
     */
    suspend fun requestGeneratingStatus(historyIds: MutableSet<String>) = service.requestGeneratingStatus(
        toRequestBody(gsonSerializeNulls.toJson(mutableMapOf("history_ids" to historyIds))))

    suspend fun requestGoogleToken(body: RequestBody) = service.requestGoogleToken(body)

    /**
     * Same endpoint as requestFavoriteV2 with the "assets/list" path segment and a non-null
     * mediaType.
     */
    suspend fun requestHistoryDiffusion(pageIndex: Int, pageSize: Int, mediaType:String) = service.requestContentApp("assets/list", pageIndex, pageSize, mediaType)

    /**
     * The service takes mediaType and appType before the paging values, so the arguments are
     * reordered here.
     */
    suspend fun requestHistoryDiffusionStatus(
        pageIndex: Int, pageSize: Int, mediaType:String,appType:String
    ) = service.requestHistoryDiffusionStatus(mediaType,appType,pageIndex, pageSize)

    suspend fun requestHomeVersion() = service.requestHomeToVersion()

    suspend fun requestImageHistory(pageIndex: Int, pageSize: Int) = service.requestImageHistory(pageIndex, pageSize)

    /**
     * Overloaded by parameter type: this one takes a task id string, and the next sends a request
     * body to a different service method.
     */
    suspend fun requestImgToTxt(taskId: String) = service.requestImgToTxt(taskId)

    suspend fun requestImgToTxt(requestBody: RequestBody) = service.requestImgToTxt(requestBody)

    suspend fun requestLike(requestBody: RequestBody) = service.requestLike(requestBody)

    suspend fun requestLivePortraitAsync(body: RequestBody) = service.requestLivePortraitAsync(body)

    suspend fun requestLivePortraitCheckMedia(body: RequestBody) = service.requestLivePortraitCheckMedia(body)

    suspend fun requestLivePortraitCheckMediaV3(body: RequestBody) = service.requestLivePortraitCheckMediaV3(body)

    suspend fun requestLogin(requestBody: RequestBody) = service.requestLogin(requestBody)

    suspend fun requestOosKeyResultData(bucket: String) = service.requestOosKeyResultData(bucket)

    suspend fun requestOrderGooglePerformance(body: RequestBody) = service.requestOrderGooglePerformance(body)

    suspend fun requestOrderGooglePerformanceRemedy(body: RequestBody) = service.requestOrderGooglePerformanceRemedy(body)

    suspend fun requestOrderRefuelPack(body: RequestBody) = service.requestOrderRefuelPack(body)

    suspend fun requestOrderRefuelPackPerformance(orderId: String) = service.requestOrderRefuelPackPerformance(orderId)

    suspend fun requestOrderRefuelPackZh(body: RequestBody) = service.requestOrderRefuelPackZh(body)

    suspend fun requestPhrases() = service.requestPhrases()

    suspend fun requestPromptRefine(magicPromptType: String, requestBody: RequestBody) = service.requestPromptRefine(magicPromptType, requestBody)

    suspend fun requestPublicationVideo(requestBody: RequestBody) = service.requestPublicationVideo(requestBody)

    /**
     * type defaults to null and is passed by name, so the service's other parameters keep their
     * own defaults.
     */
    suspend fun requestRefuelPack(type: String? = null) = service.requestRefuelPack(type = type)

    suspend fun requestRegister(body: RequestBody) = service.requestRegister(body)

    suspend fun requestReport(body: RequestBody) = service.requestReport(body)

    suspend fun requestSkus() = service.requestSkus()

    suspend fun requestStoryDelete(body: RequestBody) = service.requestStoryDelete(body)

    suspend fun requestStoryDelete(storyId: String) = service.requestStoryDelete(storyId)

    suspend fun requestStripePayments(body: RequestBody) = service.requestStripePayments(body)

    /**
     * Overloaded with the next method: this one passes a string suffix, and the other builds a
     * query map for the same getTemplateList name.
     */
    suspend fun requestTemplateListData(suffix: String) = service.getTemplateList(suffix)

    /**
     * Page numbers are converted to strings for the map. pageNo 2 with the default size gives
     * pageNo "2" and pageSize "10".
     */
    suspend fun requestTemplateListData(pageNo: Int, pageSize: Int = 10) =
        service.getTemplateList(mapOf("pageNo" to pageNo.toString(), "pageSize" to pageSize.toString()))

    suspend fun requestTextToVideo(requestBody: RequestBody) = service.requestTextToVideo(requestBody)

    suspend fun requestTextToVideoDiffusion(requestBody: RequestBody) =
        service.requestTextToVideoDiffusion(requestBody)


    suspend fun requestTextToVideoNew(requestBody: RequestBody) = service.requestTextToVideoNew(requestBody)

    /**
     * The service takes pageSize before pageNum, so the order is swapped here. pageNum 3 with the
     * default size calls the service with 20 then 3, followed by from, to and type.
     */
    suspend fun requestTradeBills(
        pageNum: Int, pageSize: Int = 20, from: String, to: String, type: Int
    ) = service.requestTradeBills(pageSize, pageNum, from, to, type = type)

    suspend fun requestTradeInfo() = service.requestTradeInfo()

    suspend fun requestTxtToImg(requestBody: RequestBody) = service.requestTxtToImg(requestBody)

    suspend fun requestTxtToImgResults(taskId: String) = service.requestTxtToImgResults(taskId)

    suspend fun requestUserCaptcha(requestBody: RequestBody) = service.requestUserCaptcha(requestBody)

    suspend fun requestUserLoginEmailCaptcha(requestBody: RequestBody) = service.requestUserLoginEmailCaptcha(requestBody)

    suspend fun requestUserPayType() = service.requestUserPayType()

    /**
     * page defaults to "list" and is passed by name to requestUserPlans.
     */
    suspend fun requestUserPlans(page: String = "list") = service.requestUserPlans(page = page)

    suspend fun requestVersion() = service.requestVersion()

    suspend fun requestVideoCreativeUpScalerV3(requestBody: RequestBody) = service.requestVideoCreativeUpScalerV3(requestBody)

    suspend fun requestVideoDiffusionResults(taskId: String) = service.requestVideoDiffusionResults(taskId)

    suspend fun requestVideoEffectAsync(body: RequestBody, model: String) = service.requestVideoEffectAsync(body, model)

    suspend fun retryEffectGenerate(taskId: String) = service.retryEffectGenerate(taskId)

    suspend fun rewardAdPerformance(requestBody: RequestBody) = service.rewardAdPerformance(requestBody)

    suspend fun sendNotify(requestBody: RequestBody) = service.sendNotify(requestBody)

    /**
     * The single id is wrapped in a one-key map under history_id before it reaches the service.
     */
    suspend fun speedUpToSkipQueue(historyId: String) = service.speedUpToSkipQueue(mapOf("history_id" to historyId))

    suspend fun updateAppToken(requestBody: RequestBody) = service.updateAppToken(requestBody)

    /**
     * The audio and video uploads take an explicit mimeType, while uploadImage does not. All three
     * pass the authorization string and body through unchanged.
     */
    suspend fun uploadAudio(
        fileName: String, mimeType: String, authorization: String, requestBody: RequestBody
    ) = service.uploadAudio(fileName, mimeType, authorization, requestBody)

    suspend fun uploadImage(fileName: String, authorization: String, requestBody: RequestBody) =
        service.uploadImage(fileName, authorization, requestBody)

    suspend fun uploadVideo(
        fileName: String, mimeType: String, authorization: String, requestBody: RequestBody
    ) = service.uploadVideo(fileName, mimeType, authorization, requestBody)

    suspend fun videoDiffusionBrush(requestBody: RequestBody) = service.videoDiffusionBrush(requestBody)
}
