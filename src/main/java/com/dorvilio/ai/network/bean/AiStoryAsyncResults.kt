/*
 * Parcelable result of a story task: story id, integer status code and sub-task results, all
 * nullable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiStoryAsyncResults(
    val story_id: String?,
    val sub_task_results: List<StorySubTaskResult>?,
    val task_status: Int?
): Parcelable
