/*
 * Combines a task's id, status and sub-task results with the user's chosen inputs.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code; the last four fields stay mutable, and message defaults to
 * empty.
 */
@Parcelize
data class AiStoryScriptAsyncResults(
    val sub_task_results: List<ScriptSubTaskResult>?,
    val task_id: String?,
    val task_status: Int?,

    var editDescribeText: String?,
    var selectVideoTypes: String?,
    var selectVisualStyle: String?,

    var message:String = ""
) : Parcelable
