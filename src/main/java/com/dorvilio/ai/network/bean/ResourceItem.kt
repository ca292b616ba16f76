/*
 * Parcelable pairing of a resource URL, its kind and a story ID.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResourceItem(
    val url: String,
    val type: ResourceType,
    val storyId: String
): Parcelable
