/*
 * A text span that swaps in a given typeface for both measuring and drawing. It simulates any bold
 * or italic that the previous typeface had but the new one lacks, using fake bold and a text skew.
 */
package com.dorvilio.ai.ui.reward.widget

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    private fun apply(paint: TextPaint) {
        val oldStyle = paint.typeface?.style ?: Typeface.NORMAL
        // Styles the old typeface had but the new one lacks are simulated
        val fakeStyle = oldStyle and typeface.style.inv()
        if (fakeStyle and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (fakeStyle and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = typeface
    }

    /**
     * Applying the same change when measuring and when drawing keeps the measured width equal to
     * the drawn width.
     */
    override fun updateMeasureState(tp: TextPaint) = apply(tp)
    override fun updateDrawState(tp: TextPaint) = apply(tp)
}
