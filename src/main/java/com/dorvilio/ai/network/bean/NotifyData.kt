/*
 * Holds NotifyMessage items with hasNext and total values, as parsed by Gson.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName repeats its property name, so renaming a property keeps its JSON key.
 */
data class NotifyData(
    @SerializedName("hasNext") val hasNext: Boolean,
    @SerializedName("total") val total: Long,
    @SerializedName("resultList") val resultList: List<NotifyMessage>
)
