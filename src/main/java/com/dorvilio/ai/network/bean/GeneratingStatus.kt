/*
 * Holds one generation task's status, read from JSON through Gson's serialized names and passed
 * between Android components as a Parcelable. Four derived flags sort the sub-task statuses using
 * the Constant checks, and isAtLeast uses those flags to compare this status with an earlier one.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorvilio.ai.common.Constant
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneratingStatus(
    @SerializedName("history_id")
    val historyId: String,
    @SerializedName("task_id")
    val taskId: String,
    val params: GeneratingStatusParams,
    @SerializedName("process_seconds")
    val processSeconds: Int,
    @SerializedName("queue_count")
    val queueCount: Int,
    @SerializedName("queue_seconds")
    val queueSeconds: Int,

    @SerializedName("created_timestamp")
    val createTime: Long = 0,


    @SerializedName("sub_task_results")
    val subTaskResults: List<GeneratingStatusSubTaskResult>?
) : Parcelable {

    /**
     * True only when the list is present, non-empty and every sub-task is in the wait state; a
     * null or empty list gives false.
     */
    val isWaiting: Boolean
        get() {

            // The returns inside apply and forEach leave the getter itself, because both are
            // inline.
            subTaskResults?.apply {
                if (isEmpty()) return false
                forEach {
                    if (!Constant.isGenerationTaskWait(it.taskStatus)) {
                        return false
                    }
                }
                return true
            }
            return false

        }

    /**
     * True as soon as any one sub-task is loading, even if others have already succeeded or
     * failed.
     */
    val isGenerating: Boolean
        get() {
            subTaskResults?.apply {
                if (isEmpty()) return false
                forEach {
                    if (Constant.isGenerationTaskLoading(it.taskStatus)) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Like isGenerating, one successful sub-task is enough, so a batch with some failures can
     * still count as success.
     */
    val isSuccess: Boolean
        get() {
            subTaskResults?.apply {
                if (isEmpty()) return false
                forEach {
                    if (Constant.isGenerationTaskSuccess(it.taskStatus)) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Mirrors isWaiting: every sub-task must be in error, so one success among errors gives false.
     */
    val isFailed: Boolean
        get() {
            subTaskResults?.apply {
                if (isEmpty()) return false
                forEach {
                    if (!Constant.isGenerationTaskError(it.taskStatus)) {
                        return false
                    }
                }
                return true
            }
            return false
        }


    /**
     * The first branch matching oldStatus decides: one loading plus one successful sub-task counts
     * as generating. An oldStatus with a null list matches no branch and gives false.
     */
    fun isAtLeast(oldStatus: GeneratingStatus): Boolean {
        return when {
            oldStatus.isWaiting -> true

            // The new status passes unless it is back in waiting; a null list is never waiting, so
            // it passes.
            oldStatus.isGenerating -> !isWaiting

            oldStatus.isSuccess -> isSuccess

            oldStatus.isFailed -> isFailed

            else -> false
        }

    }
}
