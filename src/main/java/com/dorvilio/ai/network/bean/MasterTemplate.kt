/*
 * Pairs a nullable uuid and name into one Parcelable value.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MasterTemplate(
    val uuid: String?,
    val name: String?,
) : Parcelable
