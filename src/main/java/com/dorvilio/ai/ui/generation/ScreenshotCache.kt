package com.dorvilio.ai.ui.generation

import android.graphics.Bitmap

object ScreenshotCache {
    // Replacing the cached bitmap recycles the previous one
    var bitmap: Bitmap? = null
        set(value) {
            // Assigning null recycles the held bitmap and releases it.
            field?.takeIf { !it.isRecycled }?.recycle()
            field = value
        }
}
