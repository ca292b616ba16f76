/*
 * Parcelable effect settings; both flags default to false, while the ratio list, default ratio and
 * params key and type may be null.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EffectSetting(
    val isCrop: Boolean = false,
    val isCheckLivePortrait: Boolean = false,
    val whRatioList: List<String>?,
    val defaultWhRatio: String?,
    val paramsKey: String?,
    val paramsType: String?
) : Parcelable
