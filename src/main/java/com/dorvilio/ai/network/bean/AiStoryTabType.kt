/*
 * Parcelable tab entry with nullable image, name and video strings; isSelect is its only mutable
 * field and defaults to false.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AiStoryTabType(
    val image: String?,
    val name: String?,
    val video: String?,
    var isSelect: Boolean = false
): Parcelable
