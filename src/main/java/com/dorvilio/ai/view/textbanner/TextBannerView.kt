/*
 * Flips through lines of text one at a time. Each new line slides in from below while the old one
 * leaves upward. setDatas replaces all lines and restarts the cycle.
 */
package com.dorvilio.ai.view.textbanner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line of text at a time, scrolling up to the next line every few seconds.
 */
class TextBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    init {
        // A new line every 3000 ms.
        flipInterval = FLIP_INTERVAL
        // Offsets are fractions of the view's own height. The new line moves from one height below
        // into place, and the old one from its place to one height above, each in 300 ms.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun setDatas(datas: List<String>) {
        stopFlipping()
        removeAllViews()
        datas.forEach { line ->
            addView(AppCompatTextView(context).apply {
                text = line
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                isSingleLine = true
            })
        }
        // Flipping stops before the children are replaced and restarts only with two or more
        // lines, so a single line stays still and an empty list shows nothing.
        if (datas.size > 1) startFlipping()
    }

    private fun slide(fromY: Float, toY: Float): Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = ANIM_DURATION }

    private companion object {
        const val FLIP_INTERVAL = 3000
        const val ANIM_DURATION = 300L
    }
}
