/*
 * Scales the whole container to 96% on touch down and back to full size on release or cancel, in
 * 120 ms each, without consuming the touch.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Item container that shrinks slightly while pressed and springs back on release.
 */
class ScaleTouchLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // actionMasked strips the pointer index, so only the first finger's down starts the
            // shrink.
            MotionEvent.ACTION_DOWN -> animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start()
            // CANCEL also restores the size, so a press taken over by a scrolling parent doesn't
            // leave the item shrunk; a new animate() replaces the running scale animation.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start()
        }
        // The animation only reacts: dispatch and its result stay unchanged, so children and click
        // handling still get every event.
        return super.dispatchTouchEvent(ev)
    }

    private companion object {
        const val PRESSED_SCALE = 0.96f
        const val DURATION = 120L
    }
}
