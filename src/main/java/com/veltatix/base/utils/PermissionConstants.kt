/*
 * Maps group names to runtime permission arrays. It chooses the per-media permissions from API 33
 * (TIRAMISU) on, and the older external-storage ones below it.
 */
package com.veltatix.base.utils

import android.Manifest
import android.os.Build

/**
 * The permission groups the app asks for, by name, and the permissions each stands for on this
 * Android version. A name that is no group stands for itself.
 */
object PermissionConstants {
    const val CAMERA = "CAMERA"
    const val STORAGE = "STORAGE"
    const val STORAGE_IMAGE = "STORAGE_IMAGE"
    const val STORAGE_VIDEO = "STORAGE_VIDEO"
    const val POST_NOTIFICATIONS = "POST_NOTIFICATIONS"
    const val MICROPHONE = "MICROPHONE"

    @JvmStatic
    fun getPermissions(group: String): Array<String> {
        val tiramisu = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        return when (group) {
            CAMERA -> arrayOf(Manifest.permission.CAMERA)
            // For example, on API 30 STORAGE gives READ_EXTERNAL_STORAGE and
            // WRITE_EXTERNAL_STORAGE, and on API 33 it gives READ_MEDIA_IMAGES and
            // READ_MEDIA_VIDEO.
            STORAGE -> if (tiramisu) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Below API 33, STORAGE_IMAGE and STORAGE_VIDEO both fall back to the same
            // READ_EXTERNAL_STORAGE.
            STORAGE_IMAGE -> arrayOf(if (tiramisu) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
            STORAGE_VIDEO -> arrayOf(if (tiramisu) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE)
            // Below API 33, notifications need no runtime permission, so the group is empty, which
            // PermissionUtils counts as granted.
            POST_NOTIFICATIONS -> if (tiramisu) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()
            MICROPHONE -> arrayOf(Manifest.permission.RECORD_AUDIO)
            else -> arrayOf(group)
        }
    }
}
