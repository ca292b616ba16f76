/*
 * Holds one history entry's request fields, all nullable, with the generation settings nested in
 * HistoryParamsX.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, and params can be included because HistoryParamsX is
 * Parcelable too.
 */
@Parcelize
data class HistoryParams(
    val en_negative_prompt: String?,
    val en_prompt: String?,
    val images: List<String>?,
    val magic_prompt: String?,
    val module: String?,
    val negative_prompt: String?,
    val params: HistoryParamsX?,
    val pipeline_id: String?,
    val prompt: String?,
    val template_id: String?,
    val upstream_id: String?,
    val version: String?
) : Parcelable
