/*
 * Wraps each reward and payment call of RewardApi in a suspend method that returns a BaseResult
 * instead of throwing, so callers see only one result type. Every method takes the same path: it
 * calls the API inside a try expression and rethrows cancellation. An HttpException becomes its
 * status code plus the server message parsed from the error body. An IOException becomes code -1
 * with a fixed network message, and any other Exception becomes code -1 with its own message. The
 * two completion reports first build a JSON body and sign the same parameters, sending timestamp,
 * nonce and signature as headers.
 */
package com.dorvilio.ai.ui.reward.mviviewmodel

import com.google.gson.JsonObject
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.base.parseServerErrorMessage
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.ui.reward.api.RewardApi
import com.dorvilio.ai.ui.reward.model.InvitationData
import com.dorvilio.ai.ui.reward.model.RewardInvitationItem
import com.dorvilio.ai.ui.reward.util.SignUtil
import com.dorvilio.ai.util.toRequestBody
import okhttp3.RequestBody
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * 奖励服务 Repository（单一数据源：仅通过 [RewardApi] 访问网络）。
 *
 * ## 职责与设计
 * - **单一数据源**：本类仅依赖 [RewardApi] 发起 HTTP 请求。
 * - **统一错误模型**：对网络异常/HTTP 异常进行捕获，统一封装成 [BaseResult]，避免上层各自处理异常细节。
 * - **协程取消语义**：遇到 [CancellationException] 再次抛出，避免协程取消被吞掉。
 *
 * @param api 奖励相关的 Retrofit 接口实例。
 */
class RewardRepository constructor(
    private val api: RewardApi,
) : IRewardRepository {

    /**
     * 查询邀请类型奖励的积分。
     *
     * @param role 角色（业务语义）。
     * @return [BaseResult] 统一返回结构。
     */
    override suspend fun rewardsGetCredits(role: String): BaseResult<Int> {
        // The try is an expression: on success the API's BaseResult is returned unchanged, and
        // each catch branch supplies a substitute result instead.
        return try {
            api.rewardsGetCredits(
                role = role,
                type = "invite",//“invite” 代表“邀请”类型的奖励
                taskId = ""
            )
        } catch (t: CancellationException) {
            // This catch sits before the general Exception catch so cancellation keeps
            // propagating; without it, a cancelled coroutine would be reported as an ordinary
            // error result.
            throw t
        } catch (e: HttpException) {
            // Non-2xx responses arrive here, so a 401, for example, yields code 401 with whatever
            // message parseServerErrorMessage extracts from the raw error body, which may be null
            // when the response carries none.
            val code = e.code()
            BaseResult(
                code = code,// HTTP 错误码
                message = parseServerErrorMessage(e.response()?.errorBody()?.string()),
                false,
                null,
                "",
            )
        } catch (e: IOException) {
            // Transport failures such as timeouts land here; because both this branch and the
            // catch-all use -1, callers can tell them apart only by the message text.
            BaseResult(
                code = -1,// 网络错误
                message = "Network error, please check your connection",
                false,
                null,
                "",
            )
        } catch (e: Exception) {
            // Catch-all for anything else; a null exception message falls back to "Unknown error".
            BaseResult(
                code = -1,// 未知错误
                message = e.message ?: "Unknown error",
                false,
                null,
                "",
            )
        }
    }
    /**
     * 按类型与任务 ID 查询任务积分（角色固定为 general）。
     *
     * @param type 奖励类型。
     * @param taskId 任务 ID。
     * @return [BaseResult] 统一返回结构。
     */
    override suspend fun rewardsGetCredits(
        type: String,
        taskId: String
    ): BaseResult<Int> {
        // Same error mapping as the role overload, but here the caller picks type and taskId while
        // the role is fixed.
        return try {
            api.rewardsGetCredits(
                type = type,
                taskId = taskId,
                role = "general"//表示“普通用户”角色
            )
        } catch (t: CancellationException) {
            throw t
        } catch (e: HttpException) {
            val code = e.code()
            BaseResult(
                code = code,// HTTP 错误码
                message = parseServerErrorMessage(e.response()?.errorBody()?.string()),
                false,
                null,
                "",
            )
        } catch (e: IOException) {
            BaseResult(
                code = -1,// 网络错误
                message = "Network error, please check your connection",
                false,
                null,
                "",
            )
        } catch (e: Exception) {
            BaseResult(
                code = -1,// 未知错误
                message = e.message ?: "Unknown error",
                false,
                null,
                "",
            )
        }
    }

    //================Payment=================
    override suspend fun requestTradeInfo(role: String): BaseResult<TradeInfoData> {
        // Forwards role unchanged; failures are mapped exactly as in the credit queries.
        return try {
            api.requestTradeInfo(
                role = role
            )
        } catch (t: CancellationException) {
            throw t
        } catch (e: retrofit2.HttpException) {
            // The fully qualified name refers to the same retrofit2 class as the imported
            // HttpException, so this branch behaves like the others.
            val code = e.code()
            BaseResult(
                code = code,// HTTP 错误码
                message = parseServerErrorMessage(e.response()?.errorBody()?.string()),
                false,
                null,
                "",
            )
        } catch (e: IOException) {
            BaseResult(
                code = -1,// 网络错误
                message = "Network error, please check your connection",
                false,
                null,
                "",
            )
        } catch (e: Exception) {
            BaseResult(
                code = -1,// 未知错误
                message = e.message ?: "Unknown error",
                false,
                null,
                "",
            )
        }
    }

    /**
     * 上报激励广告完成。
     *
     * **请求体结构**（JSON）：
     * - `task_id`: 任务ID
     * - `ad_unit_id`: 广告单元ID
     * - `revenue`: 广告收益金额（字符串）
     * - `currency`: 广告收益币种
     * - `role`: 角色，固定为 general
     *
     * **签名**：将同一组参数拼成表单串，与时间戳、随机串以 `|` 连接后做 HMAC-SHA256，
     * 结果与时间戳、随机串一起放入 `X-Sign`、`X-Timestamp`、`X-Nonce` 请求头。
     */
    override suspend fun rewardsCompleted(
        taskId: String,
        adUnitId: String,
        revenue: String,
        currency: String
    ): BaseResult<Int> {
        // 构建 JSON body
        val jsonObject = JsonObject().apply {
            // All values are added as JSON strings, revenue included, so the body never carries
            // numeric types.
            addProperty("task_id", taskId)
            addProperty("ad_unit_id", adUnitId)
            addProperty("revenue", revenue)
            addProperty("currency", currency)
            addProperty("role", "general") // 固定为 general
        }
        // raw is the exact text sent as the request body; the signature below is not computed over
        // this string.
        val raw = jsonObject.toString()

        // 准备签名所需的参数（需要与实际发送的值一致）
        val signParams = mapOf(
            "task_id" to taskId,
            "ad_unit_id" to adUnitId,
            "revenue" to revenue,
            "currency" to currency,
            "role" to "general"
        )
        // The signature covers a form-style string built from this map, not the JSON text, so the
        // map and the JSON object must list the same keys and values; keep both in step when
        // adding or changing a field.
        val rawForSign = SignUtil.buildFormBody(signParams, isUs = false)
        // A fresh timestamp and nonce are made on every call, so two reports with identical
        // parameters still sign different strings.
        val ts = SignUtil.buildTimestampSeconds()
        val nonce = SignUtil.buildNonce()
        // The signed input is the form string, timestamp and nonce joined by "|", in that order;
        // for a form string F, timestamp T and nonce N it is "F|T|N", and the hex digest goes into
        // X-Sign.
        val sign = SignUtil.hmacSha256Hex("$rawForSign|$ts|$nonce", "YOUR_SIGN_SECRET")

        // These headers are passed to the API call alongside the body; the receiver needs the
        // timestamp and nonce to rebuild the signed string.
        val externalHeaders = mapOf(
            "X-Timestamp" to ts,
            "X-Nonce" to nonce,
            "X-Sign" to sign
        )

        // Body building and signing run before this try, so an exception thrown by JsonObject or
        // SignUtil reaches the caller directly instead of becoming a BaseResult.
        return try {
            api.rewardsCompleted(
                headers = externalHeaders,
                requestBody = raw.toRequestBody()
            )
        } catch (t: CancellationException) {
            throw t
        } catch (e: HttpException) {
            val code = e.code()
            BaseResult(
                code = code,// HTTP 错误码
                message = parseServerErrorMessage(e.response()?.errorBody()?.string()),
                false,
                null,
                "",
            )
        } catch (e: IOException) {
            BaseResult(
                code = -1,// 网络错误
                message = "Network error, please check your connection",
                false,
                null,
                "",
            )
        } catch (e: Exception) {
            BaseResult(
                code = -1,// 未知错误
                message = e.message ?: "Unknown error",
                false,
                null,
                "",
            )
        }
    }

    /**
     * 查询邀请明细列表。
     */
    @Throws(IOException::class)
    override suspend fun rewardsDetailInfo(
        role: String,
    ): BaseResult<List<RewardInvitationItem>> {
        return try {
            // Forwards role unchanged; every failure is still turned into a BaseResult by the
            // catches below.
            api.rewardsDetailInfo(role)
        } catch (t: CancellationException) {
            throw t
        } catch (e: HttpException) {
            val code = e.code()
            BaseResult(
                code = code,// HTTP 错误码
                message = parseServerErrorMessage(e.response()?.errorBody()?.string()),
                false,
                null,
                "",
            )
        } catch (e: IOException) {
            BaseResult(
                code = -1,// 网络错误
                message = "Network error, please check your connection",
                false,
                null,
                "",
            )
        } catch (e: Exception) {
            BaseResult(
                code = -1,// 未知错误
                message = e.message ?: "Unknown error",
                false,
                null,
                "",
            )
        }
    }

    /**
     * 查询奖励邀请信息。
     */
    override suspend fun rewardsInvitation(
        role: String,
        version: String,
    ): BaseResult<InvitationData> {
        return try {
            // role and version are passed through as given; the repository adds no defaults or
            // validation.
            api.rewardsInvitation(role, version)
        } catch (t: CancellationException) {
            throw t
        } catch (e: HttpException) {
            val code = e.code()
            BaseResult(
                code = code,// HTTP 错误码
                message = parseServerErrorMessage(e.response()?.errorBody()?.string()),
                false,
                null,
                "",
            )
        } catch (e: IOException) {
            BaseResult(
                code = -1,// 网络错误
                message = "Network error, please check your connection",
                false,
                null,
                "",
            )
        } catch (e: Exception) {
            BaseResult(
                code = -1,// 未知错误
                message = e.message ?: "Unknown error",
                false,
                null,
                "",
            )
        }
    }

    /**
     * The caller supplies a ready-made body, which is forwarded unchanged, with no signing and no
     * extra headers, unlike the two completion reports.
     */
    override suspend fun rewardsInvited(
        requestBody: RequestBody,
    ): BaseResult<String> {
        return try {
            api.rewardsInvited(requestBody)
        } catch (t: CancellationException) {
            throw t
        } catch (e: HttpException) {
            val code = e.code()
            BaseResult(
                code = code,
                message = parseServerErrorMessage(e.response()?.errorBody()?.string()),
                false,
                null,
                "",
            )
        } catch (e: IOException) {
            BaseResult(
                code = -1,
                message = "Network error, please check your connection",
                false,
                null,
                "",
            )
        } catch (e: Exception) {
            BaseResult(
                code = -1,
                message = e.message ?: "Unknown error",
                false,
                null,
                "",
            )
        }
    }

    /**
     * 上报任务完成。
     *
     * 请求体为只含 `task_id` 的 JSON；签名方式与 [rewardsCompleted] 相同。
     */
    override suspend fun rewardsTaskCompleted(
        taskId: String,
    ): BaseResult<Int> {
        // 构建 JSON body
        val jsonObject = JsonObject().apply {
            // The body has a single field, so the signing map below must contain exactly task_id
            // with the same value.
            addProperty("task_id", taskId)
        }
        val raw = jsonObject.toString()

        // 准备签名所需的参数（需要与实际发送的值一致）
        val signParams = mapOf("task_id" to taskId)
        // Same signing sequence as rewardsCompleted: form string, then seconds timestamp and
        // nonce, then HMAC over the three joined by "|".
        val rawForSign = SignUtil.buildFormBody(signParams, isUs = false)
        val ts = SignUtil.buildTimestampSeconds()
        val nonce = SignUtil.buildNonce()
        val sign = SignUtil.hmacSha256Hex("$rawForSign|$ts|$nonce", "YOUR_SIGN_SECRET")

        val externalHeaders = mapOf(
            "X-Timestamp" to ts,
            "X-Nonce" to nonce,
            "X-Sign" to sign
        )

        // The same three headers accompany the body; the error mapping matches every other method
        // in the class.
        return try {
            api.rewardsTaskCompleted(
                headers = externalHeaders,
                requestBody = raw.toRequestBody()
            )
        } catch (t: CancellationException) {
            throw t
        } catch (e: HttpException) {
            val code = e.code()
            BaseResult(
                code = code,
                message = parseServerErrorMessage(e.response()?.errorBody()?.string()),
                false,
                null,
                "",
            )
        } catch (e: IOException) {
            BaseResult(
                code = -1,
                message = "Network error, please check your connection",
                false,
                null,
                "",
            )
        } catch (e: Exception) {
            BaseResult(
                code = -1,
                message = e.message ?: "Unknown error",
                false,
                null,
                "",
            )
        }
    }
}
