/*
 * Holds seventeen string fields describing a stored object; numeric-looking values such as size,
 * generation and metageneration stay as text, so callers parse them themselves.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadData(
    val kind: String,
    val id: String,
    val selfLink: String,
    val mediaLink: String,
    val name: String,
    val bucket: String,
    val generation: String,
    val metageneration: String,
    val contentType: String,
    val storageClass: String,
    val size: String,
    val md5Hash: String,
    val crc32c: String,
    val etag: String,
    val timeCreated: String,
    val updatedval: String,
    val timeStorageClassUpdated: String
) : Parcelable
