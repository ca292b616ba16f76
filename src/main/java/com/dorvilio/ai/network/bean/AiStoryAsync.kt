/*
 * Carries an async task id, which Gson reads from either a task_id or story_id key.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

data class AiStoryAsync(
    @SerializedName(value = "task_id", alternate = ["story_id"])
    val asyncID: String?,
    var generateType: Boolean = true
)
