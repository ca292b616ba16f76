/*
 * Holds one sub-task of a generation job as read from JSON by Gson, with its status, completion
 * fraction and result, and can be passed between Android components as a Parcelable. isAtLeast
 * tells whether a newly received status has moved backward compared with an earlier one.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorvilio.ai.common.Constant
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneratingStatusSubTaskResult(
    @SerializedName("algo_version")
    val algoVersion: String?,
    @SerializedName("media_type")
    val mediaType: String?,
    @SerializedName("result")
    var result: SubTaskResultV3?,
    @SerializedName("seed")
    val seed: String?,
    @SerializedName("sub_task_id")
    val subTaskId: String?,
    @SerializedName("task_completion")
    val taskCompletion: Float = 0f,
    @SerializedName("task_status")
    var taskStatus: Int,
    @SerializedName("description")
    val description: String? = null
) : Parcelable {
    /**
     * Declared outside the constructor, so Parcelize does not write it to the parcel, and data
     * class equals and copy ignore it.
     */
    var historiesItemData: HistoriesItemData? = null

    // Checks that taskStatus has not fallen back behind oldStatus
    fun isAtLeast(oldStatus: Int): Boolean {
        return when {
            // A waiting old status accepts any new status, including another waiting one.
            Constant.isGenerationTaskWait(oldStatus) -> {
                true
            }

            // A loading old status rejects only a return to waiting. For example, loading followed
            // by success passes.
            Constant.isGenerationTaskLoading(oldStatus) -> {
                !Constant.isGenerationTaskWait(taskStatus)
            }

            // Success and error are final states: once reached, only the same state is accepted.
            Constant.isGenerationTaskSuccess(oldStatus) -> {
                Constant.isGenerationTaskSuccess(taskStatus)
            }

            Constant.isGenerationTaskError(oldStatus) -> {
                Constant.isGenerationTaskError(taskStatus)
            }

            else -> {
                false
            }
        }
    }
}
