/*
 * Draws bars from amplitude samples. addAmplitude scales each sample to 0..1, drops the oldest
 * samples that no longer fit the width, and redraws. onDraw walks the samples newest first,
 * placing bars from the right edge leftward. reset empties the samples.
 */
package com.dorvilio.ai.ui.agent.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dorvilio.ai.util.dpf

/**
 * Waveform of the voice being recorded: one bar per amplitude sample, newest on the right.
 */
class AgentVoiceWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val barWidth = 3f.dpf
    private val barGap = 2f.dpf
    private val samples = ArrayDeque<Float>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#D4FF00")
        strokeCap = Paint.Cap.ROUND
        strokeWidth = barWidth
    }

    /**
     * [amp] is MediaRecorder's max amplitude since the last poll (0..32767).
     */
    fun addAmplitude(amp: Int) {
        // Values outside 0..32767 are clamped first, so 16384 becomes about 0.5.
        samples.addLast((amp.coerceIn(0, MAX_AMPLITUDE) / MAX_AMPLITUDE.toFloat()))
        // The width is 0 before layout, and coerceAtLeast(1) still keeps one sample.
        val maxBars = (width / (barWidth + barGap)).toInt().coerceAtLeast(1)
        while (samples.size > maxBars) samples.removeFirst()
        invalidate()
    }

    fun reset() {
        samples.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val minHalf = barWidth / 2f
        var x = width - barWidth / 2f
        for (level in samples.reversed()) {
            // Quiet samples are drawn at least barWidth tall, so silence still shows a mark.
            val half = (level * height / 2f).coerceAtLeast(minHalf)
            canvas.drawLine(x, centerY - half, x, centerY + half, paint)
            x -= barWidth + barGap
        }
    }

    private companion object {
        const val MAX_AMPLITUDE = 32767
    }
}
