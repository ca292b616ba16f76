/*
 * Parcelable holder for one mutable, nullable url; readers must handle null.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ValueObject(
    var url: String?,
) : Parcelable
