/*
 * Holds one media-generation result item, read by Gson, that may be an in-progress entry or a
 * finished one. Its helpers work out the item's status, progress and identity, and merge
 * successive updates.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * 媒体生成类工具的调用结果项。
 *
 * 既可能是过程进度项（`box_id/task_id/sub_task_id/status/progress`，`url` 为空），
 * 也可能是最终结果项（`history_id/url`）。[stableId] 优先用 [boxId] 做稳定标识，
 * [mergeWith] 用较新的非空字段补齐已有数据。
 */
data class AlgoMediaResultDto(
    @SerializedName("box_id")
    val boxId: String? = null,

    @SerializedName("history_id")
    val historyId: Long? = null,

    @SerializedName("task_id")
    val taskId: String? = null,

    @SerializedName("sub_task_id")
    val subTaskId: String? = null,

    @SerializedName("status")
    val status: Int? = null,

    @SerializedName("progress")
    val progress: Float? = null,

    @SerializedName("url")
    val url: String? = null
) {
    /**
     * True when any of box, sub-task or task id is non-blank or a history id exists. It is used
     * only as the status fallback.
     */
    private fun hasGenerationIdentity(): Boolean {
        return !boxId.isNullOrBlank() ||
            !subTaskId.isNullOrBlank() ||
            !taskId.isNullOrBlank() ||
            historyId != null
    }

    /**
     * 没有 status 时兜底：已有 url 视为无状态；带生成标识或 progress 时按处理中。
     */
    fun effectiveTaskStatus(): AlgoTaskStatus? =
        taskStatus() ?: when {
            // The url check runs first, so an item with both a url and a task id but no status
            // gets null, not PROCESSING.
            !url.isNullOrBlank() -> null
            hasGenerationIdentity() || progress != null -> AlgoTaskStatus.PROCESSING
            else -> null
        }

    /**
     * A newer null field, or a blank string, keeps the old value, so a progress-only update never
     * erases an earlier url.
     */
    fun mergeWith(newer: AlgoMediaResultDto): AlgoMediaResultDto =
        copy(
            boxId = newer.boxId?.takeIf { it.isNotBlank() } ?: boxId,
            historyId = newer.historyId ?: historyId,
            taskId = newer.taskId?.takeIf { it.isNotBlank() } ?: taskId,
            subTaskId = newer.subTaskId?.takeIf { it.isNotBlank() } ?: subTaskId,
            status = newer.status ?: status,
            progress = newer.progress ?: progress,
            url = newer.url?.takeIf { it.isNotBlank() } ?: url
        )

    /**
     * 大于 1 的进度按 0-100 处理，统一钳到 [0, 1]。
     */
    fun normalizedProgress(): Float {
        val raw = progress ?: 0f
        // For example, 45 becomes 0.45 and 150 becomes 1.5, which is then clamped to 1. Exactly 1
        // counts as a fraction.
        val v = if (raw > 1f) raw / 100f else raw
        return v.coerceIn(0f, 1f)
    }

    /**
     * A box or sub-task id is returned as is. A task id gets "#index" appended and a history id
     * gets "history_…#index", so task "t" at index 2 gives "t#2".
     */
    fun stableId(index: Int): String {
        return boxId?.takeIf { it.isNotBlank() }
            ?: subTaskId?.takeIf { it.isNotBlank() }
            ?: taskId?.takeIf { it.isNotBlank() }?.let { "$it#$index" }
            ?: historyId?.let { "history_$it#$index" }
            ?: "index_$index"
    }

    fun taskStatus(): AlgoTaskStatus? = AlgoTaskStatus.from(status)
}
