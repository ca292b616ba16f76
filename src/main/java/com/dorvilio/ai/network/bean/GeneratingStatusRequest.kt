/*
 * Wraps a list of task ids, which Gson writes under the key task_id_list, and can be passed
 * between components as a Parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneratingStatusRequest(
    @SerializedName("task_id_list")
    val taskIdList: List<String>
) : Parcelable
