package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 生成任务响应
 * @param task_id 任务ID
 * @param history_id 历史记录ID
 * @param sub_task_ids 子任务ID列表
 */
@Parcelize
data class GenerateTaskResponse(
    val sub_task_ids: List<String>,
    var task_id: String,
    var history_id: String
) : Parcelable
