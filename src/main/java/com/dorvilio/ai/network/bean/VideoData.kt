/*
 * Holds one video task record from the network layer, with mutable flags for selection, volume,
 * history and ad display, and is parcelable so it can pass between Android components.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the primary constructor, so every listed property is
 * written and restored.
 */
@Parcelize
data class VideoData(
    val action_type: String?,
    val created_time: String?,
    val id: Long,
    var main_task_id: String?,
    val params: Params?,
    var result: List<SubTaskResult>?,
    var status:Int,
    val user_id: String?,
    var isShowSelect:Boolean = false,
    var isSelectVideo:Boolean = false,
    var avatar: String?,
    val image_url: String?,
    var is_liked: Int?,
    var nickname: String?,
    var isHistory:Boolean? = null,
    val history_id:String? = null,
    var isVolume:Boolean = false,
    var process_seconds: Int,
    var queue_count: Int,
    var queue_seconds: Int,
    var ratio: Float,
    var isAds:Boolean = false,
) : Parcelable {

    // Deep copy through a Gson serialize/deserialize round trip
    fun deepCopy(): VideoData {
        val gson = Gson()
        // Gson rebuilds params and the result list as new objects, so the copy's nested data can
        // change without touching the original.
        return gson.fromJson(gson.toJson(this), VideoData::class.java)
    }
}
