/*
 * Holds one history entry as a Parcelable data class whose status, queue, timing and result fields
 * stay mutable for in-place updates.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize

@Parcelize
data class HistoriesItemData(
    val action_type: String?,
    val created_time: String?,
    val id: Int?,
    var main_task_id: String?,
    val params: HistoryParams?,
    var result: List<GeneratingStatusSubTaskResult>?,
    var process_seconds: Int?,
    var queue_count: Int?,
    var queue_seconds: Int?,
    var status: Int?,
    var index: Int = 0,
) : Parcelable {
    /**
     * Round-trips through Gson JSON, so nested params and result lists become new objects, unlike
     * the shallow data-class copy().
     */
    fun deepCopy(): HistoriesItemData {
        val gson = Gson()
        return gson.fromJson(gson.toJson(this), HistoriesItemData::class.java)
    }
}
