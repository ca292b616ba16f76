/*
 * Holds one algorithm-side stream event and the helpers that interpret it. An event is a business
 * error when its code is present and non-zero. Its user-facing text comes from a local code table
 * first and the backend message second. Media result arrays are parsed with Gson first. If no
 * parsed item carries a renderable field, they are reparsed item by item, keeping only renderable
 * items.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.dorvilio.ai.ui.agent.core.utils.ConversationJsonUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Every field is nullable, so a missing key leaves that field null instead of failing
 * deserialization.
 */
data class AlgoEventDto(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("step_id")
    val stepId: String? = null,
    @SerializedName("step_idx")
    val stepIdx: Int? = null,
    @SerializedName("card")
    val card: CardDto? = null,
    @SerializedName("data")
    val data: AlgoDataDto? = null,
    @SerializedName("project_id")
    val projectId: String? = null,
    @SerializedName("conversation_id")
    val conversationId: String? = null,
    @SerializedName("turn_id")
    val turnId: String? = null,
    @SerializedName("timestamp")
    val timestamp: String? = null,
)

/**
 * 算法侧事件共用错误文案。
 *
 * 用法：
 * - `algoErrorMessage(20005) == "提示词不合法，换一个试试吧。"`
 * - `algoErrorMessage(10086) == null`
 * - `algoErrorMessage(null) == null`（未携带 code）
 */
fun algoErrorMessage(code: Int?): String? = when(code){
    /**
     * Code 0 also has text, so displayMessage is non-null even for a successful event; check
     * isBusinessErrorEvent before showing it.
     */
    0-> "成功"

    10000-> "未知服务错误"
    10001-> "内部服务错误"
    10002-> "API未授权错误"

    20000-> "提示词必须为非空字符串"
    20001-> "宽高比必须是非空字符串"
    20002-> "batch_size必须是整数"
    20003-> "batch_size参数超出范围"
    20004-> "image_key参数必须为非空字符串"
    20005-> "提示词不合法，换一个试试吧。"
    20006-> "图片不合法，换一个试试吧。"
    20007-> "视频不合法，换一个试试吧。"
    20008-> "输入视频不能为空"
    20009-> "输入图片不能为空"
    20010-> "文本内容不符合规范，请重新提交"
    20011-> "图片内容不符合规范，请重新提交"
    20012-> "视频内容不符合规范，请重新提交"
    20013-> "输入内容不符合规范，请重新提交"

    30000-> "MCP服务调用失败"
    30001-> "服务繁忙，请稍后重试"
    30002-> "生成失败"
    30003-> "无法识别您的意图，换一个试试吧。"
    30004-> "API调用失败"
    30005-> "图像理解失败"
    30006-> "视频合成失败"
    30007-> "还没有理解您的意图"
    30008-> "没有合适的工具"
    30010-> "文本处理失败，请重新上传试试"
    30011-> "图片处理失败，请重新上传试试"
    30012-> "视频处理失败，请重新上传试试"
    /**
     * Codes missing from this table, including gaps such as 30009, return null, and displayMessage
     * then falls back to the backend message.
     */
    30013-> "输入内容处理失败，请重新上传试试"
    else -> null
}

/**
 * 展示优先级：
 * 1. 本地映射的 [algoErrorMessage]；
 * 2. 后端的 `message` 字段（非空白时）；
 * 3. `null`。
 */
fun AlgoEventDto.displayMessage(): String? {
    // Local text wins even when the backend sent its own message.
    algoErrorMessage(code)?.let { return it }
    return message?.takeIf { it.isNotBlank() }
}

private fun AlgoMediaResultDto.hasRenderablePayload(): Boolean {
    // Status and progress count when present even if zero, since only null is checked; an object
    // with only unknown keys is not renderable.
    return !boxId.isNullOrBlank() ||
        historyId != null ||
        !taskId.isNullOrBlank() ||
        !subTaskId.isNullOrBlank() ||
        status != null ||
        progress != null ||
        !url.isNullOrBlank()
}

/**
 * `code != 0` 的业务异常事件；缺少 code 时按 0 处理。
 * 展示错误提示时应先经 [displayMessage] 做中文映射，避免把原始数字暴露给用户。
 */
val AlgoEventDto.isBusinessErrorEvent: Boolean
    get() = (code ?: 0) != 0

/**
 * 解析算法侧的结果数组；data 不是数组（空字符串、null、普通文本等）时统一返回空列表。
 */
fun parseAlgoMediaResultList(element: JsonElement?): List<AlgoMediaResultDto> {
    if (element == null || !element.isJsonArray) return emptyList()

    // 优先走 Gson 的泛型路径，解析失败时视为空列表。
    val parsed = runCatching {
        val type = object : TypeToken<List<AlgoMediaResultDto>>() {}.type
        Gson().fromJson<List<AlgoMediaResultDto>>(element, type)
    }.getOrDefault(emptyList())

    // 只要至少有一项带可渲染字段（box_id / history_id / task_id / sub_task_id / progress / status / url 任一）
    // 就直接返回；否则兜底走 ConversationJsonUtils 逐项再解析一次。
    if (parsed.isNotEmpty() && parsed.any { it.hasRenderablePayload() }) {
        // One renderable item is enough to return the whole Gson list, including any
        // non-renderable items in it.
        return parsed
    }

    // Reached when Gson threw, returned an empty list, or returned only items without renderable
    // fields.
    val arr = ConversationJsonUtils.asSafeJsonArray(element)
        ?: return emptyList()
    // Non-object elements and still-empty objects are dropped, so the result can be shorter than
    // the input array.
    return arr.mapNotNull { item ->
        val obj = ConversationJsonUtils.asSafeJsonObject(item) ?: return@mapNotNull null
        // Progress is read as a string and parsed with toFloatOrNull, so non-numeric text leaves
        // it null.
        AlgoMediaResultDto(
            boxId = ConversationJsonUtils.getAsStringOrNull(obj, "box_id"),
            historyId = ConversationJsonUtils.getAsLongOrNull(obj, "history_id"),
            taskId = ConversationJsonUtils.getAsStringOrNull(obj, "task_id"),
            subTaskId = ConversationJsonUtils.getAsStringOrNull(obj, "sub_task_id"),
            status = ConversationJsonUtils.getAsIntOrNull(obj, "status"),
            progress = ConversationJsonUtils.asSafeString(obj.get("progress"))?.toFloatOrNull(),
            url = ConversationJsonUtils.getAsStringOrNull(obj, "url")
        ).takeIf { it.hasRenderablePayload() }
    }
}
