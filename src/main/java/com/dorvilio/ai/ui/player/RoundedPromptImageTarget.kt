/*
 * Glide bitmap target that shows the loaded bitmap with corners rounded to radiusPx pixels,
 * instead of setting the bitmap directly.
 */
package com.dorvilio.ai.ui.player

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Glide 位图目标：设置圆角图片
 */
class RoundedPromptImageTarget(
    private val view: ImageView,
    private val radiusPx: Int
) : BitmapImageViewTarget(view) {

    override fun setResource(resource: Bitmap?) {
        // A null bitmap is ignored, which leaves the current image in place.
        if (resource == null) return
        val drawable = RoundedBitmapDrawableFactory.create(view.resources, resource)
        drawable.cornerRadius = radiusPx.toFloat()
        view.setImageDrawable(drawable)
    }
}
