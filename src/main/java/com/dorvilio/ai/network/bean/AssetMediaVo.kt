/*
 * Gson-mapped media record whose JSON keys main_url and cover_url fill the camelCase fields.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so an instance can be built with no arguments.
 */
data class AssetMediaVo(
    val title: String? = null,
    @SerializedName(value = "main_url")
    val mainUrl: String? = null,
    @SerializedName(value = "cover_url")
    val coverUrl: String? = null
)
