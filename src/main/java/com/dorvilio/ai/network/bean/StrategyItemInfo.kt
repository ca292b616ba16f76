/*
 * Parcelable type, value and discount entry; every field defaults to null, so it can be built
 * without arguments.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StrategyItemInfo(
    val type: String? = null,
    val value: String? = null,
    val discount: Double? = null

): Parcelable
