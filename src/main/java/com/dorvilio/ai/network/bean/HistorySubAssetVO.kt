/*
 * Describes one sub-task result of a history entry and sorts its integer status into four states.
 * Each status falls into exactly one of them, because failure is whatever matches none of the
 * other three.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class HistorySubAssetVO(
    @SerializedName("content_id")
    val contentId: String? = null,
    @SerializedName("sub_task_id")
    val subTaskId: String = "",
    var status: Int = 0,
    @SerializedName("is_favorite")
    val isFavorite: Boolean = false,
    @SerializedName("publish_time")
    val publishTime: String? = null,
    val media: AssetMediaVo? = null,
    @SerializedName("task_completion")
    val taskCompletion: Float = 0f,
) {

    // 视为已完成的状态：1、-1、5、0、2
    fun isSuccess(): Boolean {
        return status == 1 || status == -1 || status == 5 || status == 0 || status == 2
    }

    // 执行中
    fun isGenerating(): Boolean {
        return status == -3
    }

    // 排队中
    fun isInQueue(): Boolean {
        return status == -4
    }

    // 生成失败（除生成中/排队中/已完成外均视为失败）
    fun isFailed(): Boolean {
        // Example: status 3 or -2 matches none of the listed codes, so it counts as failed.
        return !isSuccess() && !isGenerating() && !isInQueue()
    }

    val isSuccess: Boolean @JvmName("isSuccessValue") get() = isSuccess()
    val isGenerating: Boolean @JvmName("isGeneratingValue") get() = isGenerating()
    val isInQueue: Boolean @JvmName("isInQueueValue") get() = isInQueue()
    val isFailed: Boolean @JvmName("isFailedValue") get() = isFailed()
}
