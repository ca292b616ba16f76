/*
 * Parcelable result holding separate string lists of images, videos, audios, captions and objects.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SubTaskResultV3(
    val images: List<String>,
    val videos: List<String>,
    val audios: List<String>,
    val captions: List<String>,
    val objects: List<String>
) : Parcelable
