/*
 * Groups CropMediaData items under a name and derives the count and cover from the photos list.
 */
package com.dorvilio.ai.network.bean

import com.veltatix.base.bean.CropMediaData

data class AlbumInfo(
    val name: String,
    val photos: List<CropMediaData>
) {
    val count: Int
        get() = photos.size
    /**
     * Recomputed on each read, so it follows photos and is null when the list is empty.
     */
    val coverMedia: CropMediaData?
        get() = photos.firstOrNull()
}
