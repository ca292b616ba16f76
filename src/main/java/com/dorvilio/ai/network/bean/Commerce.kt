/*
 * Parcelable holder of strategyid, a vip flag and sku, with parceling generated by @Parcelize.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Commerce(
    val strategyid: String? = null,
    val vip: Boolean? = false,
    val sku: String? = null,
) : Parcelable
