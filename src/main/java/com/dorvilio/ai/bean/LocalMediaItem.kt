package com.dorvilio.ai.bean

import androidx.annotation.DrawableRes

/**
 * One page of a local media pager: a drawable, or an animated WebP from the assets with an
 * optional first frame to show until it decodes.
 */
sealed class LocalMediaItem {
    data class Image(@DrawableRes val drawableResId: Int) : LocalMediaItem()

    data class Video(val assetWebpPath: String, @DrawableRes val firstFrameResId: Int? = null) : LocalMediaItem()
}
