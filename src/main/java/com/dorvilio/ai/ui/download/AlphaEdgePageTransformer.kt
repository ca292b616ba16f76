/*
 * Fades ViewPager2 pages by offset: fully opaque when centred, dimming linearly to sideAlpha one
 * page away, then staying there.
 */
package com.dorvilio.ai.ui.download

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class AlphaEdgePageTransformer(private val sideAlpha: Float = 0.3f) : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        view.alpha = when {
            position < -1f -> sideAlpha
            // With the default 0.3, position -0.5 gives 0.3 + 0.7 * 0.5 = 0.65.
            position <= 0f -> sideAlpha + (1f - sideAlpha) * (1f + position)
            position <= 1f -> sideAlpha + (1f - sideAlpha) * (1f - position)
            else -> sideAlpha
        }
    }
}
