/*
 * Starts the drawable's animation after the view is attached and stops it before detaching. The
 * safe cast skips any drawable that does not animate, including a null drawable.
 */
package com.dravevel.mvvm.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose animated drawable runs while the view is attached.
 */
open class AnimatedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (drawable as? Animatable)?.start()
    }

    override fun onDetachedFromWindow() {
        (drawable as? Animatable)?.stop()
        // Stopping before the superclass detach is the reverse of the attach order.
        super.onDetachedFromWindow()
    }
}
