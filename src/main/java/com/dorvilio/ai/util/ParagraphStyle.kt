package com.dorvilio.ai.util

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class ParagraphStyle(private val spacing: Int) : MetricAffectingSpan() {

    override fun updateDrawState(tp: TextPaint?) {
    }

    /**
     * The baseline moves by spacing pixels when measured; drawing leaves the paint unchanged.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        // Adjust the vertical position of the text span
        textPaint.baselineShift += spacing
    }
}
