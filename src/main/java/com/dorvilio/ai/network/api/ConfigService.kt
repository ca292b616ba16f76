/*
 * Declares the Retrofit HTTP API the app uses to reach its backend gateways. It covers sign-in and
 * guest accounts, content feeds and likes, comments and notifications, credit and subscription
 * trading, media generation tasks, AI story work and direct uploads to cloud storage. Callers
 * build the RequestBody or map, and each suspend method returns the decoded response. Most
 * responses are wrapped in BaseResult, but some come back as ErrorData, MsgData, UploadData or
 * their own response types, and the story script call returns a raw streamed Response. Generation
 * works as submit then poll: an async POST returns task data, and a results endpoint is then
 * queried by task_id or through a batch body. The interface holds no state, and query and path
 * defaults shape each request unless a caller overrides them.
 */
package com.dorvilio.ai.network.api

import com.google.gson.JsonObject
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.bean.AiStoryAsync
import com.dorvilio.ai.network.bean.AiStoryAsyncResults
import com.dorvilio.ai.network.bean.AiStoryHistoryData
import com.dorvilio.ai.network.bean.AiStoryInspires
import com.dorvilio.ai.network.bean.AiStoryScriptAsyncResults
import com.dorvilio.ai.network.bean.AiStorySettingsData
import com.dorvilio.ai.network.bean.AsyncResultsBatchData
import com.dorvilio.ai.network.bean.BannerData
import com.dorvilio.ai.network.bean.BatchAsReadResponse
import com.dorvilio.ai.network.bean.BusinessPageResult
import com.dorvilio.ai.network.bean.CommentListPageResult
import com.dorvilio.ai.network.bean.CommentVO
import com.dorvilio.ai.network.bean.ContentVersion
import com.dorvilio.ai.network.bean.CountryCode
import com.dorvilio.ai.network.bean.CreditGiftConfig
import com.dorvilio.ai.network.bean.DownloadsWM
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.GenerateTaskResponse
import com.dorvilio.ai.network.bean.GeneratingStatus
import com.dorvilio.ai.network.bean.GenerationTaskCountLimit
import com.dorvilio.ai.network.bean.HistoriesResponseVo
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.network.bean.HistoryData
import com.dorvilio.ai.network.bean.HomeVersionData
import com.dorvilio.ai.network.bean.HttpResultData
import com.dorvilio.ai.network.bean.LoginData
import com.dorvilio.ai.network.bean.MsgData
import com.dorvilio.ai.network.bean.NotifyData
import com.dorvilio.ai.network.bean.OosKeyResultData
import com.dorvilio.ai.network.bean.OrderRefuelPackData
import com.dorvilio.ai.network.bean.PageResult
import com.dorvilio.ai.network.bean.PhrasData
import com.dorvilio.ai.network.bean.PromptRefineData
import com.dorvilio.ai.network.bean.QueryConfig
import com.dorvilio.ai.network.bean.QueryConfigPara
import com.dorvilio.ai.network.bean.RefuelPackData
import com.dorvilio.ai.network.bean.ReportResultData
import com.dorvilio.ai.network.bean.SendNotifyResponse
import com.dorvilio.ai.network.bean.StripePaymentData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.network.bean.Tag
import com.dorvilio.ai.network.bean.TagListPageRequestParam
import com.dorvilio.ai.network.bean.TagTemplate
import com.dorvilio.ai.network.bean.TextToImgData
import com.dorvilio.ai.network.bean.TextToVideoData
import com.dorvilio.ai.network.bean.TextToVideoDiffusion
import com.dorvilio.ai.network.bean.TradeBillsData
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.TxtToImgTaskData
import com.dorvilio.ai.network.bean.UnreadCountResponse
import com.dorvilio.ai.network.bean.UploadData
import com.dorvilio.ai.network.bean.UserPlansDetailData
import com.dorvilio.ai.network.bean.VideoListData

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit builds the implementation from these annotations. Paths with no leading slash resolve
 * below the base URL's own path, and paths starting with "/" resolve from the host root instead.
 * The upload methods give absolute URLs, so the base URL does not apply to them. Because every
 * method is suspend and most return a decoded body rather than Response, a non-2xx status reaches
 * the caller as a thrown HttpException, not as a value to inspect.
 */
interface ConfigService {
    /**
     * gateway service to list media data
     * */
    @GET("api/gw/v2/history/image/app_image")
    suspend fun requestImageHistory(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int = 20,
    ): BaseResult<VideoListData>

    /**
     * gateway service to list media data
     * */
    @GET("api/gw/v2/history/video/app_video")
    suspend fun requestHistoryDiffusion(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
    ): BaseResult<VideoListData>

    /**
     * Media type and app type are both path segments, so this one method covers the history lists
     * that the v2 methods hard-code. Neither path is marked encoded, so a slash inside either
     * value is escaped rather than treated as a separator. It decodes HistoryData instead of the
     * VideoListData the v2 variants return, and page_size defaults to 20 like the rest.
     */
    @GET("api/gw/v3/history/{media_type}/{app_type}")
    suspend fun requestHistoryDiffusionStatus(
        @Path("media_type") mediaType: String,
        @Path("app_type") appType: String,
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
    ): BaseResult<HistoryData>


    /**
     * gateway service to list media data
     * */
    @GET("api/gw/v2/history/video/video_diffusion")
    suspend fun requestHistoryVideoDiffusion(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
    ): BaseResult<VideoListData>

    /**
     * Three verbs use the same prod-api/content/like path: this GET reads a page, requestLike
     * posts and requestCancelLike deletes. The defaults ask for 20 items with order_by "my_like"
     * and media_type "video". Passing another media_type changes only that query value.
     */
    @GET("prod-api/content/like")
    suspend fun requestFavorite(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("order_by") orderBy: String = "my_like",
        @Query("media_type") media_type: String = "video",
    ): BaseResult<VideoListData>

    /**
     * gateway service to get file download url
     * */
    @GET("api/gw/v2/downloads/media")
    suspend fun downloadsWM(
        @Query("type") type: String,
        @Query("key") key: String,
        @Query("wm") wm: Boolean
    ): BaseResult<DownloadsWM>

    /**
     * Overloads the POST requestImgToTxt below, and Kotlin picks by argument type. A String task
     * id selects this GET, which reads the outcome as AsyncResultsBatchData. A RequestBody selects
     * the POST, which starts the work and returns TextToImgData.
     */
    @GET("api/gw/v2/text/img2txt/async/results")
    suspend fun requestImgToTxt(
        @Query("task_id") taskId: String,
    ): BaseResult<AsyncResultsBatchData>

    /**
     * 移除水印
     * */
    @POST("api/gw/v2/video/video_diffusion_brush/async")
    suspend fun videoDiffusionBrush(
        @Body requestBody: RequestBody
    ): BaseResult<TextToVideoData>

    /**
     * 以图生文
     * */
    @POST("api/gw/v2/text/img2txt/async")
    suspend fun requestImgToTxt(
        @Body requestBody: RequestBody
    ): BaseResult<TextToImgData>


    /**
     *用户分享背散点请求接口
     * */
    @POST("prod-api/content/explore/pub")
    suspend fun requestPublicationVideo(
        @Body requestBody: RequestBody
    ): BaseResult<List<ReportResultData>>

    /**
     * 举报接口
     * */
    @POST("prod-api/user/report")
    suspend fun requestReport(
        @Body requestBody: RequestBody
    ): BaseResult<ReportResultData>

    /**
     * Login as a guest.
     */
    @POST("/prod-api/user/oauth/guest/app")
    suspend fun guestApp(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>

    /**
     * Verify that the guest can be bound to a login account.
     */
    @POST("/prod-api/user/guest/check_bind")
    suspend fun guestCheckBind(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>

    /**
     *visitor can login user
     */
    @POST("/prod-api/user/guest/transform")
    suspend fun guestTransform(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>

    /**
     * the login interface of google.
     */
    @POST("prod-api/user/login/google")
    suspend fun requestGoogleToken(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>

    /**
     * the login interface of facebook.
     */
    @POST("prod-api/user/oauth/callback/facebook")
    suspend fun requestFacebookToken(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>

    /**
     * the login interface of discord.
     */
    @POST("prod-api/user/oauth/callback/discord")
    suspend fun requestDiscordToken(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>

    /**
     * if apikey be invalid, then update apikey by refresh_token interface
     */
    @GET("prod-api/user/apikey2token")
    suspend fun requestApikey2token(
        @Header("Refresh-Token") header: String
    ): BaseResult<HttpResultData>

    /**
     * 图片生图结果列表
     */
    @POST("api/gw/v2/image/{magic_prompt_type}/async/results/batch")
    suspend fun requestImageDiffusionResultsBatch(
        @Path(
            "magic_prompt_type"
        ) magic_prompt_type: String, @Body requestBody: RequestBody
    ): BaseResult<List<AsyncResultsBatchData>>

    /**
     * 首页版本校验接口
     */
    @GET("prod-api/content/app/version")
    suspend fun requestVersion(): BaseResult<ContentVersion>

    /**
     * encoded = true leaves content_type unescaped, so a value such as "a/b" becomes two path
     * segments instead of "a%2Fb". A null mediaType drops the media_type query, because Retrofit
     * omits null query values. The reply stays a raw JsonObject for the caller to parse, and the
     * leading slash makes the path start at the host root.
     */
    @GET("/prod-api/content/app/v1/{content_type}")
    suspend fun requestContentApp(
        @Path(
            "content_type",
            encoded = true
        ) contentType: String,
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("media_type") mediaType: String?
    ): BaseResult<JsonObject>

    /**
     * 首页列表接口
     */
    @GET("/prod-api/content/app/v1/explore/list")
    suspend fun getHomeList(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("tag_id") type: String,
    ): BaseResult<JsonObject>

    /**
     * Takes exactly the same parameters as getHomeList and differs only in the trailing "/public"
     * segment, so callers switch between the two by choosing the method. tag_id has no default and
     * must always be supplied.
     */
    @GET("/prod-api/content/app/v1/explore/list/public")
    suspend fun getHomeListPublic(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("tag_id") type: String,
    ): BaseResult<JsonObject>

    /**
     * suffix is appended straight after "list" with no separator and no escaping. For example, ""
     * gives .../discover/list and "/public" gives .../discover/list/public, so callers must supply
     * their own leading slash. Unlike the GET feeds, any paging or filter values have to travel in
     * the POST body.
     */
    @POST("/prod-api/content/app/v1/discover/list{suffix}")
    suspend fun getHomeMainPageListPublic(
        @Path("suffix", encoded = true) suffix: String,
        @Body requestBody: RequestBody
    ):BaseResult<JsonObject>

    /**
     *  获取用户未读消息列表
     *
     *  userId为传入参数位于消息头中，不能把userId传在请求体中
     */
    @POST("capi/notify/queryNotifyList")
    suspend fun queryNotifyList(
        @Header("userId") userId: String? = null,
        @Body requestBody: RequestBody
    ): BaseResult<NotifyData>

    /**
     *  评论列表
     */
    @POST("capi/comment/lv{comment_level}list")
    suspend fun requestCommentList(
        @Path("comment_level") comment_level: Int = 1,
        @Body map: RequestBody
    ): BaseResult<CommentListPageResult<CommentVO>>

    /**
     * 发送评论
     */
    @POST("capi/comment/submit")
    suspend fun addComment(@Body map: Map<String, String?>): BaseResult<CommentVO>

    /**
     * 移除评论
     */
    @POST("capi/comment/delete")
    suspend fun deleteComment(@Body map: Map<String, String>): BaseResult<Boolean>

    /**
     * 喜欢/取消评论
     */
    @POST("capi/like/likeOrDislike")
    suspend fun likeComment(@Body map: RequestBody): BaseResult<Boolean>

    /**
     * 获取评论数
     */
    @GET("capi/comment/count")
    suspend fun requestCommentCount(
        @Query("contentId") contentId: String,
        @Query("parentId") parentId: String? = null
    ): BaseResult<Int>

    /**
     * 获取评论消息未读个数
     *
     * userId：可以传在消息头中
     * sourceId：可以传在请求体中
     */
    @POST("capi/notify/getUnreadCount")
    suspend fun getUnreadCount(
        @Body requestBody:RequestBody
    ): UnreadCountResponse

    /**
     * 批量标记已读
     * userId：可以传在消息头中
     * notifyIds:可以传在请求体中
     */
    @POST("capi/notify/batchAsread")
    suspend fun batchAsRead(
        @Body requestBody: RequestBody
    ): BatchAsReadResponse

    /**
     *  发送通知
     */
    @POST("capi/notify/send")
    suspend fun sendNotify(
        @Body requestBody: RequestBody
    ): SendNotifyResponse

    @HTTP(
        method = "DELETE",
        path = "prod-api/content/app/v1/assets",
        hasBody = true
    ) suspend fun requestDelete(@Body requestBody: RequestBody): BaseResult<String>


    /** 查询所有discover项目
     *
     */
    @GET("capi/content/tag/list")
    suspend fun getContentTagList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("reqParam") reqParam: TagListPageRequestParam? = null
    ): BaseResult<List<Tag>>

    /** 查询所有discover项目所有的模版
     *
     */
    @POST("capi/content/tag/templates")
    suspend fun getTemplateList(
        @Body map: Map<String, String>
    ): BaseResult<PageResult<TagTemplate>>

    /**
     * 查询当前用户app平台可用余额
     */
    @GET("prod-api/trade/v1/account")
    suspend fun requestTradeInfo(
        @Query("role") role: String = "general"
    ): BaseResult<TradeInfoData>

    /**
     * 查询当前用户所有可用商品
     */
    @GET("prod-api/trade/v1/refuel_pack")
    suspend fun requestRefuelPack(
        @Query("pageSize") pageSize: Int = 20,
        @Query("pageNum") pageNum: Int = 1,
        @Query("role") role: String = "general_app",
        @Query("type") type: String? = null,
    ): BaseResult<List<RefuelPackData>>

    /**
     * 查询当前用户是否为试用用户
     */
    @GET("prod-api/trade/v1/account/payType")
    suspend fun requestUserPayType(
        @Query("role") role: String = "general"
    ): BaseResult<List<String>>

    // 查询用户积分购买情况
    @GET("prod-api/trade/v1/bills")
    suspend fun requestTradeBills(
        @Query("pageSize") pageSize: Int = 20,
        @Query("pageNum") pageNum: Int,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("role") role: String = "general",
        @Query("type") type: Int,
    ): BaseResult<List<TradeBillsData>>

    /**
     * 查询用户下所有套餐
     */
    @GET("prod-api/trade/v2/app/userplans")
    suspend fun requestUserPlans(
        @Query("role") role: String = "general",
        @Query("website") website: String = "google",
        @Query("page")page: String = "list"
    ): BaseResult<List<UserPlansDetailData>>

    /**
     *
     * 查询用户status会员订阅信息
     */
    @GET("prod-api/trade/v2/skus")
    suspend fun requestSkus(@Query("role") role: String = "general"): BaseResult<Map<String, Map<String, Any>>>

    /**
     * 创建google订阅订单
     */
    @POST("prod-api/trade/v1/order/subscribe")
    suspend fun requestCreateOrderSubscribe(
        @Body requestBody: RequestBody
    ): ErrorData

    /**
     * 中文版创建google订阅订单
     */
    @POST("prod-api/trade/v1/order")
    suspend fun requestCreateOrderSubscribeZh(
        @Body requestBody: RequestBody
    ): ErrorData

    /**
     * 推送订阅订单信息
     */
    @POST("prod-api/trade/v1/order/google/performance")
    suspend fun requestOrderGooglePerformance(
        @Body requestBody: RequestBody
    ): ErrorData

    /**
     * 购买的小包推送订单信息
     */
    @POST("prod-api/trade/v1/order/google/performance/remedy")
    suspend fun requestOrderGooglePerformanceRemedy(
        @Body requestBody: RequestBody
    ): ErrorData

    /**
     * 创建google补充/加油包订单
     */
    @POST("prod-api/trade/v1/order/refuelpack")
    suspend fun requestOrderRefuelPack(
        @Body requestBody: RequestBody
    ): BaseResult<OrderRefuelPackData>

    /**
     * 国内版创建google补充/加油包订单
     */
    @POST("prod-api/trade/v1/order/refuelpack")
    suspend fun requestOrderRefuelPackZh(
        @Body requestBody: RequestBody
    ): ErrorData

    /**
     * 用户购买补充/加油包后，推送对应的订单id
     */
    @POST("prod-api/trade/v1/order/refuelpack/performance/{order_id}")
    suspend fun requestOrderRefuelPackPerformance(
        @Path(
            value = "order_id"
        ) orderId: String
    ): MsgData

    /**
     * 带有token交易统计的用户信息
     */
    @GET("prod-api/trade/v1/account/algoTimes")
    suspend fun requestAccountAlgoTimes(): ErrorData

    /**
     * 用户更新apptoken
     */
    @PATCH("prod-api/trade/v1/account/update/appToken")
    suspend fun updateAppToken(
        @Body requestBody: RequestBody
    ): BaseResult<SuccessData>

    /**
     ** 任务列表接口
     * */
    @GET("api/gw/v3/history/uncomplete")
    suspend fun requestAllGenerationTask(): BaseResult<List<GeneratingStatus>>

    /**
     ** 批量获取生成任务的生成状态
     * */
    @POST("api/gw/v3/history/result")
    suspend fun requestGeneratingStatus(
        @Body requestBody: RequestBody
    ): BaseResult<List<GeneratingStatus>>

    /**
     ** 买vip加速任务
     * */
    @POST("api/gw/v3/candidate/speed_up_new")
    suspend fun speedUpToSkipQueue(
        @Body map: Map<String, String>
    ): BaseResult<String>


    /**
     ** 重新生成引用的素材和提示词
     * */
    @POST("capi/publish/recreate")
    suspend fun recreateContent(
        @Body requestBody: RequestBody,
    ): BaseResult<Boolean>

    /**
     ** 用户先预览再点remix按钮
     * */
    @GET("prod-api/content/remix/{contentId}")
    suspend fun getRemixContent(
        @Path("contentId") contentId: String,
    ): BaseResult<Boolean>


    /**
     * 密码输入接口
     */
    @POST("prod-api/user/login")
    suspend fun requestLogin(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>

    /**
     * 携带token注册接口
     */
    @POST("prod-api/user/register")
    suspend fun requestRegister(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>


    /**
     * 删除用户接口
     */
    @DELETE("prod-api/user/{user_id}")
    suspend fun deleteUser(
        @Path(value = "user_id") userId: String,
    ): BaseResult<SuccessData>

    /**
     * 绑定邮箱用户填写验证码
     */
    @POST("prod-api/user/login/email/captcha")
    suspend fun requestUserLoginEmailCaptcha(
        @Body requestBody: RequestBody
    ): BaseResult<LoginData>

    /**
     * 邮箱发送验证码
     */
    @POST("prod-api/user/captcha")
    suspend fun requestUserCaptcha(
        @Body requestBody: RequestBody
    ): BaseResult<SuccessData>

    /**
     * 发送验证码
     */
    @POST("prod-api/user/captcha")
    suspend fun requestCaptcha(
        @Body requestBody: RequestBody
    ): ErrorData

    /**
     * 拉取投放Banner接口
     */
    @GET("api/dc/v1/image/banner")
    suspend fun getBanner(
        @Query(value = "version") type: String = "v4"
    ): BaseResult<List<BannerData>>

    /**
     * 修改提示词
     */
    @POST("api/gw/v2/text/{magic_prompt_type}/sync")
    suspend fun requestPromptRefine(
        @Path(
            "magic_prompt_type"
        ) magic_prompt_type: String, @Body requestBody: RequestBody
    ): BaseResult<PromptRefineData>

    /**
     * 文本生图
     */
    @POST("api/gw/v3/image/txt2img/async")
    suspend fun requestTxtToImg(
        @Body requestBody: RequestBody
    ): BaseResult<TxtToImgTaskData>

    /**
     * 查询文本生图实时结果
     */
    @GET("api/gw/v2/image/txt2img/async/results")
    suspend fun requestTxtToImgResults(
        @Query("task_id") taskId: String
    ): BaseResult<AsyncResultsBatchData>

    /**
     *  ai一键成片
     */
    @GET("prod-api/content/web/v1/explore/detail{path}/{upstream_id}")
    suspend fun getTemplateGenerateLink(
        @Path(value = "path", encoded = true) path: String,
        @Path(value = "upstream_id", encoded = true) upstreamId: String
    ): BaseResult<JsonObject>

    /**
     * ai一键成片列表
     */
    @GET("prod-api/content/app/v1/template/list{suffix}")
    suspend fun getTemplateList(
        @Path(
            value = "suffix",
            encoded = true
        ) suffix: String = "",
    ): BaseResult<JsonObject>

    /**
     * 知识库查询
     */
    @POST("/capi/config/query")
    suspend fun queryConfig(@Body requestBody: QueryConfigPara): BaseResult<List<QueryConfig>>

    /**
     * 查询作品具体信息
     */
    @GET("capi/content/v1detail")
    suspend fun queryAiAsset(
        @Query("contentId") contentId: String
    ): BaseResult<JsonObject>

    /**
     * 获取文件上传token
     */
    @GET("prod-api/user/gcs/token")
    suspend fun getUploadToken(): BaseResult<String>

    /**
     * 获取指定bucket的oss key
     */
    @GET("prod-api/user/oss_key/{bucket}")
    suspend fun requestOosKeyResultData(
        @Path("bucket") bucket: String
    ): BaseResult<OosKeyResultData>

    /**
     * video上传文件
     */
    @POST("https://storage.googleapis.com/upload/storage/v1/b/hidreamai-media/o?uploadType=media")
    suspend fun uploadVideo(
        @Query("name") fileName: String,
        @Header("Content-Type") mimeType: String,
        @Header("Authorization") authorization: String,
        @Body requestBody: RequestBody,
    ): UploadData

    /**
     * audio上传文件
     */
    @POST("https://storage.googleapis.com/upload/storage/v1/b/hidreamai-media/o?uploadType=media")
    suspend fun uploadAudio(
        @Query("name") fileName: String,
        @Header("Content-Type") mimeType: String,
        @Header("Authorization") authorization: String,
        @Body requestBody: RequestBody,
    ): UploadData

    /**
     * image上传文件
     */
    @Headers("Content-Type:image/png")
    @POST("https://storage.googleapis.com/upload/storage/v1/b/hidreamai-image/o?uploadType=media")
    suspend fun uploadImage(
        @Query("name") fileName: String,
        @Header("Authorization") authorization: String,
        @Body requestBody: RequestBody,
    ): UploadData

    /**
     * image2Video变脸
     */
    @POST("api/gw/v2/live_portrait/live_portrait/async")
    suspend fun requestLivePortraitAsync(
        @Body requestBody: RequestBody
    ): BaseResult<AsyncResultsBatchData>

    /**
     * image2Video文件检测
     */
    @POST("api/gw/v2/live_portrait/live_portrait_detect/check_media")
    suspend fun requestLivePortraitCheckMedia(
        @Body requestBody: RequestBody
    ): BaseResult<SuccessData>

    /**
     * Posts to the v3 live_portrait sync path, which has no check_media segment unlike
     * requestLivePortraitCheckMedia. It still returns the same BaseResult<SuccessData>, so callers
     * can handle the v2 and v3 calls with one code path.
     */
    @POST("api/gw/v3/live_portrait/live_portrait/sync")
    suspend fun requestLivePortraitCheckMediaV3(
        @Body requestBody: RequestBody
    ): BaseResult<SuccessData>

    /**
     * 文生视频接口
     */
    @POST("api/gw/v2/video/video_diffusion/async")
    suspend fun requestTextToVideo(
        @Body requestBody: RequestBody
    ): BaseResult<TextToVideoData>

    /**
     * 图生视频接口
     */
    @POST("api/gw/v3/video/video_diffusion_img2vid/async")
    suspend fun requestTextToVideoDiffusion(
        @Body requestBody: RequestBody
    ): BaseResult<TextToVideoDiffusion>

    /**
     * 画质增强
     */
    @POST("api/gw/v3/video/video_creative_upscaler/async")
    suspend fun requestVideoCreativeUpScalerV3(
        @Body requestBody: RequestBody
    ): BaseResult<TextToVideoData>

    /**
     * 文生视频接结果接口
     */
    @GET("api/gw/v2/video/video_diffusion/async/results")
    suspend fun requestVideoDiffusionResults(
        @Query("task_id") taskId: String
    ): BaseResult<AsyncResultsBatchData>


    /**
     * 文生视频结果列表
     */
    @POST("api/gw/v2/video/{magic_prompt_type}/async/results/batch")
    suspend fun requestVideoDiffusionResultsBatch(
        @Path(
            "magic_prompt_type"
        ) magic_prompt_type: String, @Body requestBody: RequestBody
    ): BaseResult<List<AsyncResultsBatchData>>


    /**
     * 文生视频接口
     */
    @POST("api/gw/v3/video/video_diffusion/async")
    suspend fun requestTextToVideoNew(
        @Body requestBody: RequestBody
    ): BaseResult<TextToVideoDiffusion>

    /**
     * 删除作品
     */
    @HTTP(method = "DELETE", path = "api/gw/v3/aistory/history", hasBody = true)
    suspend fun requestStoryDelete(
        @Body requestBody: RequestBody
    ): BaseResult<SuccessData>

    /**
     * 删除作品
     */
    @DELETE("api/gw/v3/aistory/history/{story_id}")
    suspend fun requestStoryDelete(
        @Path(
            value = "story_id"
        ) storyId: String
    ): BaseResult<SuccessData>

    /**
     * AIStory Configuration
     */
    @GET("api/gw/v3/aistory/settings")
    suspend fun requestAiStorySettings(): BaseResult<AiStorySettingsData>

    /**
     * Request possible inspires
     */
    @GET("api/gw/v3/aistory/inspires")
    suspend fun requestAiStoryInspires(
        @Query("video_type") video_type: String
    ): BaseResult<AiStoryInspires>


    /**
     * AIStory async results
     */
    @GET("api/gw/v3/aistory/story/async/results")
    suspend fun requestAiStoryAsyncResults(
        @Query("story_id") story_id: String
    ): BaseResult<AiStoryAsyncResults>

    /**
     * 通过任务ID获取script异步结果
     */
    @GET("api/gw/v3/aistory/script/async/results")
    suspend fun requestAiStoryScriptAsyncResults(
        @Query("task_id") task_id: String
    ): BaseResult<AiStoryScriptAsyncResults>

    /**
     * Generate Story (Async Mode)
     */
    @Streaming
    @POST("api/gw/v3/aistory/script/stream")
    suspend fun requestAiStoryScriptAsync(@Body requestBody: RequestBody): Response<ResponseBody>

    /**
     * Generate Clip (Async Mode)
     */
    @POST("api/gw/v3/aistory/clip/async")
    suspend fun requestAiStoryClipAsync(@Body requestBody: RequestBody): BaseResult<AiStoryAsync>

    /**
     * Submits a shot with the same shape as requestAiStoryClipAsync, a caller-built body in and
     * AiStoryAsync out, so both submissions can share one response handler.
     */
    @POST("api/gw/v3/aistory/shot/async")
    suspend fun requestAiStoryShotAsync(@Body requestBody: RequestBody): BaseResult<AiStoryAsync>

    /**
     * Story History
     */
    @GET("api/gw/v3/aistory/history")
    suspend fun requestAiStoryHistory(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int = 20,
    ): BaseResult<AiStoryHistoryData>

    /**
     * agent project assets
     */
    @POST("api/{path}/v1/project_asset_list")
    suspend fun requestBusinessAssets(
        @Body requestBody: RequestBody,
        @Path(
            "path",
            encoded = true
        ) path: String = if (Constant.isFlavorEvnevik()) "agent-saas" else "agent",):BaseResult<BusinessPageResult>

    /**
     * 指定作品生成
     */
    @POST("capi/content/app/assets")
    suspend fun requestAssets(
        @Body requestBody: RequestBody
    ): BaseResult<HistoriesResponseVo>


    /**
     * Batch form of requestAssets: the caller builds the body, and the reply is a plain list of
     * HistoriesVo rather than the HistoriesResponseVo wrapper the single call returns. Code
     * switching between the two must therefore unwrap differently.
     */
    @POST("capi/content/app/assets/batch")
    suspend fun requestAssetsByHistoryId(
        @Body requestBody: RequestBody
    ):BaseResult<List<HistoriesVo>>

    /**
     * 桥接接口
     */
    @POST("prod-api/trade/v2/app/order/stripe/managed/payments")
    suspend fun requestStripePayments(
        @Body requestBody: RequestBody
    ): BaseResult<StripePaymentData>

    /**
     * 查询用户所在国家/地区
     */
    @GET("prod-api/operation/activity/geo")
    suspend fun countryCode():BaseResult<CountryCode>


    /**
     * task_id is not marked encoded, so any reserved character in the id is escaped and stays
     * inside one path segment. A retry answers with GenerateTaskResponse, the same type
     * asyncAiAssets returns for a fresh submission, so both can feed the same task-tracking code.
     */
    @POST("api/gw/v3/task/{task_id}/retry")
    suspend fun retryEffectGenerate(
        @Path(value = "task_id") taskId: String
    ): BaseResult<GenerateTaskResponse>


    /**
     * The whole request path comes from the caller. encoded = true keeps slashes in generatePath,
     * so a value like "a/b/async" becomes three segments under the base URL. A value starting with
     * "/" resolves from the host root instead. Retrofit ignores parameter order, so the body
     * listed first is still the POST payload. One method can therefore submit to any generation
     * endpoint that answers with GenerateTaskResponse.
     */
    @POST("{generate_path}")
    suspend fun asyncAiAssets(
        @Body requestBody: RequestBody,
        @Path(
            value = "generate_path",
            encoded = true
        ) generatePath: String
    ): BaseResult<GenerateTaskResponse>


    /**
     * 文生视频风格接口
     */
    @POST("api/gw/v2/video/{model}/async")
    suspend fun requestVideoEffectAsync(
        @Body requestBody: RequestBody,
        @Path("model") model: String
    ): BaseResult<SuccessData>

    /**
     * Separate from requestVersion: this GET reads the gateway's v3 version path and decodes
     * HomeVersionData, while requestVersion reads ContentVersion from prod-api. Callers must pick
     * the one whose response type they expect.
     */
    @GET("api/gw/v3/version")
    suspend fun requestHomeToVersion(): BaseResult<HomeVersionData>

    /**
     * The defaults request 20 videos with order_by "time" and activity "pixeling", so callers
     * normally pass only pageIndex. getDiscoverVideoPublicList sends the same defaults to a
     * /public path.
     */
    @GET("prod-api/publication/video")
    suspend fun getDiscoverVideoList(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("media_type") type: String = "video",
        @Query("order_by") order_by: String = "time",
        @Query("activity") activity: String = "pixeling",
    ): BaseResult<VideoListData>

    /**
     * Has the same parameters and defaults as getDiscoverVideoList but targets
     * prod-api/content/explore/list/public. getWinkListPublic hits that same endpoint with
     * different query defaults.
     */
    @GET("prod-api/content/explore/list/public")
    suspend fun getDiscoverVideoPublicList(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("media_type") type: String = "video",
        @Query("order_by") order_by: String = "time",
        @Query("activity") activity: String = "pixeling",
    ): BaseResult<VideoListData>

    /**
     * Defaults media_type to "wink" and sends client_type "android" instead of an activity filter,
     * while order_by stays "time". The path is prod-api/content/explore/list, not the publication
     * path getDiscoverVideoList uses.
     */
    @GET("prod-api/content/explore/list")
    suspend fun getWinkList(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("media_type") type: String = "wink",
        @Query("order_by") order_by: String = "time",
        @Query("client_type") client_type: String = "android",
    ): BaseResult<VideoListData>

    /**
     * Mirrors getWinkList against explore/list/public. It shares that path with
     * getDiscoverVideoPublicList, so the two differ only in the media_type, client_type and
     * activity queries they send.
     */
    @GET("prod-api/content/explore/list/public")
    suspend fun getWinkListPublic(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("media_type") type: String = "wink",
        @Query("order_by") order_by: String = "time",
        @Query("client_type") client_type: String = "android",
    ): BaseResult<VideoListData>

    /**
     * Sends no query, path or body at all, so every call is identical on the client side. It sits
     * under the same v3 history prefix as requestAllGenerationTask and
     * requestHistoryDiffusionStatus.
     */
    @GET("api/gw/v3/history/task_limit")
    suspend fun checkGenerationTaskCount(): BaseResult<GenerationTaskCountLimit>

    //发放奖励
    @POST("prod-api/trade/v1/order/ads")
    suspend fun addAdRewardOrder():BaseResult<String>

    //data上报
    @POST("prod-api/trade/v1/order/ads/performance")
    suspend fun rewardAdPerformance(
        @Body requestBody: RequestBody
    ): BaseResult<String>

    //data上报
    @POST("prod-api/trade/v1/order/ads/earn/notify")
    suspend fun reportAdPerformance(
        @Body requestBody: RequestBody
    ): BaseResult<String>

    /**
     * Declares no return type, so it returns Unit and the caller gets no data back from the event
     * post. The only outcome the caller sees is whether the call completes or throws.
     */
    @POST("api/dc/v1/events")
    suspend fun requestEvents(
        @Body requestBody: RequestBody
    )

    /**
     * Every parameter has a default, so the method can be called with no arguments. It then asks
     * for page_index 1 with page_size 100, a far larger page than the 20 used by the feed methods.
     */
    @GET("api/dc/v1/phrases/viewpoint")
    suspend fun requestPhrases(
        @Query("query") query: String = "",
        @Query("page_index") pageIndex: Int = 1,
        @Query("page_size") pageSize: Int = 100
    ):BaseResult<List<PhrasData>>

    /**
     * 获取credit gift配置
     */
    @GET("prod-api/trade/v1/account/credits/gift/config?platform=android")
    suspend fun requestCreditGiftConfig():BaseResult<List<CreditGiftConfig>>

    /**
     * batch query async results
     */
    @POST("api/gw/v3/{media_type}/{algo_type}/async/results/batch")
    suspend fun requestAsyncResultsBatchV3(
        @Path("media_type") media_type:String,
        @Path("algo_type") algo_type:String,
        @Body requestBody: RequestBody
    ): BaseResult<List<AsyncResultsBatchData>>

    /**
     * cancel candidate task
     */
    @POST("api/gw/v3/candidate/cancel")
    suspend fun requestCandidateCancelV3(
        @Body requestBody: RequestBody
    ):BaseResult<Map<String,String>>

    /**
     * The v2 counterpart of requestCandidateCancelV3, taking the same body and returning the same
     * Map<String, String> result. Only the path version differs, so the caller picks the gateway
     * version by picking the method.
     */
    @POST("api/gw/v2/candidate/cancel")
    suspend fun requestCandidateCancel(
        @Body requestBody: RequestBody
    ):BaseResult<Map<String,String>>

    @HTTP(hasBody = true, method = "DELETE", path = "prod-api/content/like")
    suspend fun requestCancelLike(@Body requestBody: RequestBody):BaseResult<SuccessData>
    /**
     * Like requestCancelLike, it takes a caller-built RequestBody and returns
     * BaseResult<SuccessData>. Like and unlike can therefore share one result handler and differ
     * only in the HTTP verb sent.
     */
    @POST("prod-api/content/like")
    suspend fun requestLike(@Body requestBody: RequestBody):BaseResult<SuccessData>
}
