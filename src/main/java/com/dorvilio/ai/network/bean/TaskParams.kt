/*
 * Holds the fields of one task request as a Parcelable value, with every field defaulting to
 * empty, and serializes it to JSON.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskParams(
    val module: String = "",
    val version: String = "",
    val prompt: String = "",
    val images: List<String> = emptyList(),
    val masks: List<String> = emptyList(),
    val videos: List<String> = emptyList(),
    val audios: List<String> = emptyList(),
    val params: TaskInnerParams = TaskInnerParams(),
    val en_prompt: String = "",
    val negative_prompt: String = "",
    val en_negative_prompt: String = "",
    val magic_prompt: String = "",
    val template_id: String = "",
    val upstream_id: String = "",
    val pipeline_id: String = ""
) : Parcelable {
    companion object {
        /**
         * One Gson is shared by all instances; serializeNulls writes null fields as JSON null
         * rather than omitting them.
         */
        @JvmStatic
        private val gson: Gson = GsonBuilder().serializeNulls().create()
    }

    /**
     * The JSON keys are the property names as written, such as en_prompt.
     */
    fun toJsonString(): String {
        return gson.toJson(this)
    }
}
