/*
 * Shows save progress as a whole percentage on one line. It can put the loading icon at the start
 * and scroll text that is too long as a marquee.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.dorvilio.ai.R

/**
 * One-line save progress text ("42%"), optionally with the loading icon on its left.
 */
class SaveLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Forces a single line, so the chosen ellipsize mode (including MARQUEE, which
     * startAnimationMarquee relies on) applies to the text.
     */
    fun initialize(ellipsize: TextUtils.TruncateAt, textSizeSp: Int) {
        isSingleLine = true
        this.ellipsize = ellipsize
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp.toFloat())
    }

    fun setLoadingLeft() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_refresh_loading, 0, 0, 0)
    }

    /**
     * Marquee scrolling only runs on a selected view whose ellipsize is MARQUEE; -1 repeats it
     * without end.
     */
    fun startAnimationMarquee() {
        marqueeRepeatLimit = -1
        isSelected = true
    }

    fun updateProgress(progress: Double) {
        // Truncates toward zero, then clamps: 42.9 shows 42%, -3.0 shows 0% and 150.0 shows 100%.
        text = "${progress.toInt().coerceIn(0, 100)}%"
    }
}
