/*
 * Parcelable strategy with an id, a name and an info list, all defaulting to null, so it can be
 * built with no arguments.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StrategyItemDetail(
    val strategy_id: String?=null,
    val strategy_name: String?=null,
    val strategy_info: List<StrategyItemInfo>?=null
) : Parcelable
