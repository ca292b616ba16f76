/*
 * Gson maps JSON keys onto these nullable fields, and status stays a raw JsonElement so callers
 * decide how to read it.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * turnId accepts either turn_id or id as its JSON key.
 */
data class TurnItem(
    @SerializedName("turn_id", alternate = ["id"]) val turnId: String? = null,
    /** 接口可能返回字符串，也可能返回对象。 */
    @SerializedName("status") val status: JsonElement? = null,
    /** 同时兼容 turn_detail 与 turn_deatail 两种字段名。 */
    @SerializedName("turn_detail", alternate = ["turn_deatail"]) val turnDetail: List<TurnDetailItem>? = null,
)
