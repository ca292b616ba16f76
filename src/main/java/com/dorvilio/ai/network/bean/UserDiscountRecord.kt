/*
 * Parcelable pairing of a user ID with a mutable list of DiscountRecord entries.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class UserDiscountRecord(
    val userId: String,
    val discountRecords: MutableList<DiscountRecord>
) : Parcelable
