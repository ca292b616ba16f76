/*
 * Maps one history record from JSON via Gson and derives its overall status from its sub-assets;
 * isAtLeast and isSameStatus compare two records by those derived states.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class HistoriesVo(
    @SerializedName("history_id")
    val historyId: String? = null,
    @SerializedName("content_type")
    val mediaType: String? = null,
    @SerializedName("algo_type")
    val algoType: String? = null,
    @SerializedName("task_create_time")
    val taskCreateTime: Long = 0L,
    val process: HistoryProcessVo? = null,
    val params: TaskParams? = null,
    @SerializedName("sub_assets")
    val subAssets: MutableList<HistorySubAssetVO>? = null,
) {

    var subAiAssets: MutableList<AiAssetsData>? = null

    //比当前状态更高
    fun isAtLeast(status: HistoriesVo): Boolean {
        // A waiting target accepts anything, a generating target rejects only a waiting record,
        // and success or failure need the same state; e.g. target generating, this successful
        // gives true.
        if (status.isWaiting()) {
            return true
        } else if (status.isGenerating()) {
            return !isWaiting()  //ui为排队中，还可以变为生成中，或者即使生成中数据，也是最新的
        } else if (status.isSuccess()) {
            return isSuccess()
        } else if (status.isFailed()) {
            return isFailed()
        }
        return false
    }

    /**
     * Checks run in the order waiting, generating, success, failed, so a record matching several
     * is compared only by the first; matching none gives false.
     */
    fun isSameStatus(status: HistoriesVo): Boolean {
        if (isWaiting()) {
            return status.isWaiting()
        }
        if (isGenerating()) {
            return status.isGenerating()
        }
        if (isSuccess()) {
            return status.isSuccess()
        }
        if (isFailed()) {
            return status.isFailed()
        }
        return false
    }

    /**
     * Null subAssets makes every check false; an empty list makes all() true, so it counts as both
     * waiting and failed.
     */
    fun isWaiting(): Boolean {
        return subAssets?.all { it.isInQueue() } == true
    }

    fun isGenerating(): Boolean {
        return subAssets?.any { it.isGenerating() } == true  //只要有生成数据，就是最新数据
    }

    fun isSuccess(): Boolean {
        return subAssets?.any { it.isSuccess() } == true  //只要有生成数据，就是最新数据
    }

    fun isFailed(): Boolean {
        return subAssets?.all { it.isFailed() } == true
    }

    /**
     * JvmName keeps these getters from clashing on the JVM with the same-named isX() functions.
     */
    val isWaiting: Boolean @JvmName("isWaitingValue") get() = isWaiting()
    val isGenerating: Boolean @JvmName("isGeneratingValue") get() = isGenerating()
    val isSuccess: Boolean @JvmName("isSuccessValue") get() = isSuccess()
    val isFailed: Boolean @JvmName("isFailedValue") get() = isFailed()
}
