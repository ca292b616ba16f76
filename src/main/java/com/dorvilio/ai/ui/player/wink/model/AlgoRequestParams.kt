/*
 * Parcelable body sent to the SKU lookup. Only algo_type is required; other fields default to
 * null, and version defaults to v1.
 */
package com.dorvilio.ai.ui.player.wink.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlgoRequestParams(
    val algo_type: String,
    val commercial_strategy_id: String? = null, //商业化strategyID
    //可选字段
    val resolution: String? = null,
    val duration: String? = null,
    val audio: String? = null, //是否包含音频
    val version: String = "v1" //非必带，默认v1
) : Parcelable
