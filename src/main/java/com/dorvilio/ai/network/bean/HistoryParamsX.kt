/*
 * Carries the size, seed and style settings nested in HistoryParams; all fields are nullable, so
 * absent values stay null.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize must also be able to write CustomParams to a Parcel.
 */
@Parcelize
data class HistoryParamsX(
    val batch_size: Int?,
    val custom_params: CustomParams?,
    val duration: Int?,
    val height: Int?,
    val mode: String?,
    val motion: Int?,
    val reserved_str: String?,
    val seed: Int?,
    val style: String?,
    val wh_ratio: String?,
    val width: Int?,
    val x: Int?,
    val y: Int?,
    val z: Int?
) : Parcelable
