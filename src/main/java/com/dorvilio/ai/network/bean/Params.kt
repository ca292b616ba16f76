/*
 * Bundles nullable request fields, including a nested ParamsX and three UtilsType values, into one
 * Parcelable value.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from the constructor properties, so every field type must
 * itself be parcelable.
 */
@Parcelize
data class Params(
    val api_user_id: String?,
    val app: String?,
    val driving_rgb: String?,
    val en_prompt: String?,
    val image_uuid: String?,
    val module: String?,
    val negative_prompt: String?,
    val params: ParamsX?,
    val prompt: String?,
    val style: UtilsType?,
    val wh_ratio: String?,
    val uuid: UtilsType?,
    val image: UtilsType?,
    val api_version: String?,
    val source_rgb: String?,
    val pub: Boolean?,
    val video_name: String?,
):Parcelable
