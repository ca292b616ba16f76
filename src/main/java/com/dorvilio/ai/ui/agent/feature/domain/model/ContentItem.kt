/*
 * Holds one content entry of a conversation turn as Gson reads it from JSON. Every field is
 * nullable or defaulted, so keys missing from the payload are left unset, and result stays an
 * undecoded JsonElement.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ContentItem(
    @SerializedName("type") val type: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("wh_ratio") val whRatio: String? = null,
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("step_id") val stepId: String? = null,
    @SerializedName("card") val card: CardInfo? = null,
    @SerializedName("data") val data: AssistantData? = null,
    @SerializedName("params") val params: GenerateParams? = null,
    @SerializedName("result") val result: JsonElement? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("duration") val duration: Long? = null,
    val localPath: String? = null,
    val mediaId: String? = null,
    val uploadState: MediaUploadState = MediaUploadState.LOCAL,
    val remoteName: String? = null,
    val localErrorMsg: String? = null
)
