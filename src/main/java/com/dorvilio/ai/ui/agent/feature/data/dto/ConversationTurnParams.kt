/*
 * Gson-mapped parameters of one turn, serialized under snake_case keys such as wh_ratio and
 * chosen_tool. Only whRatio must be given; the lists default to empty and the other fields default
 * to null.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The builder puts the same image and video URLs both here and inside extra. It also always sets
 * template to a non-null value.
 */
data class ConversationTurnParams(
    @SerializedName("wh_ratio")
    val whRatio: String,
    
    @SerializedName("chosen_tool")
    val chosenTool: String? = null,
    
    @SerializedName("text")
    val text: String? = null,
    
    @SerializedName("images")
    val images: List<String> = emptyList(),
    
    @SerializedName("videos")
    val videos: List<String> = emptyList(),

    @SerializedName("audios")
    val audios: List<String> = emptyList(),

    @SerializedName("option")
    val option: ConversationOption? = null,
    @SerializedName("template")
    val template: ConversationTemplate? = null,
    @SerializedName("extra")
    val extra: ConversationExtra? = null
)
