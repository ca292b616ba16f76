/*
 * Parcelable sub-task result that Gson builds from JSON and Android can pass between components.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SubTaskResult(
    var algo_version: String? = null,
    @SerializedName(value = "image", alternate = ["video"]) var url: String? = null,
    var seed: String? = null,
    val sub_task_id: String? = null,
    var task_completion: Float? = null,
    var task_status: Int? = null,
    var live_portrait: LivePortrait? = null,
    var text: String? = ""
) : Parcelable
