/*
 * Builds wrapping rows of rounded dark pill labels from a list of strings. Each setLabels call
 * rebuilds every child, and taps report the label's position in the list passed in.
 */
package com.dorvilio.ai.view.labels

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.dpf
import com.google.android.material.internal.FlowLayout

/**
 * Labels laid out in wrapping rows; a tap reports the label's index.
 */
class LabelsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {

    init {
        // 8 dp between labels in a row and between rows.
        itemSpacing = 8.dp
        lineSpacing = 8.dp
    }

    fun setLabels(labels: List<String>, onLabelClick: (Int) -> Unit) {
        // Clears the previous labels, so repeated calls replace rather than append; an empty list
        // leaves the view empty.
        removeAllViews()
        labels.forEachIndexed { index, label ->
            addView(AppCompatTextView(context).apply {
                text = label
                setTextColor(Color.WHITE)
                setPadding(12.dp, 6.dp, 12.dp, 6.dp)
                background = GradientDrawable().apply {
                    cornerRadius = 16.dpf
                    setColor(Color.parseColor("#2A2A2A"))
                }
                // The index is captured per label, so duplicate strings still report different
                // positions.
                setOnClickListener { onLabelClick(index) }
            })
        }
    }
}
