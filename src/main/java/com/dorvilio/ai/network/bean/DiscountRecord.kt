/*
 * Parcelable record tying a plan ID to a show time, with duration defaulting to 600,000 (10 * 60 *
 * 1000).
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiscountRecord(
    val planId: String,
    val showTime: Long = 0L,
    val duration: Long = 10 * 60 * 1000L
) : Parcelable
