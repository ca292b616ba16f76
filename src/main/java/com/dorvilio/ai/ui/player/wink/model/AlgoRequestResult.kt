/*
 * Parcelable SKU lookup result with its ID, name, credits and discount.
 */
package com.dorvilio.ai.ui.player.wink.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlgoRequestResult(
    val sku_id: String,
    val sku_name: String,
    val credits: Int,
    val discount: Double,
) : Parcelable
