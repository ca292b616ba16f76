/*
 * Gson fills this task record from JSON, mapping the snake_case keys done_nums and
 * not_receive_credits onto camelCase fields.
 */
package com.dorvilio.ai.ui.reward.model

import com.google.gson.annotations.SerializedName

data class TaskData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("credits")
    val credits: Int? = 0,
    @SerializedName("nums")
    val nums: Int? = 0,
    @SerializedName("done_nums")
    val doneNums: Int? = 0,
    @SerializedName("not_receive_credits")
    val notReceiveCredits: Int? = 0,
)
