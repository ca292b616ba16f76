/*
 * Draws a text view's glyphs with a horizontal four-color gradient instead of a flat color. The
 * gradient is rebuilt whenever the view's size or text changes. It spans from the left padding to
 * the measured width of the text, so it covers the text run rather than the whole view. onDraw
 * then puts it on the paint before the normal text drawing.
 */
package com.dorvilio.ai.ui.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.toColorInt

class HomeTemplateTagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * No positions array is passed to LinearGradient, so these four stops are spread evenly along
     * the text.
     */
    private val colors = intArrayOf(
        "#BDD3FF".toColorInt(),
        "#FF6EF2".toColorInt(),
        "#FFD1BA".toColorInt(),
        "#FCE992".toColorInt()
    )
    private var shader: LinearGradient? = null

    init {
        setTextColor(Color.WHITE)
        paint.isAntiAlias = true
        paint.isDither = true
    }

    private fun rebuildShader() {
        val str = text?.toString().orEmpty()
        // With no text or no laid-out width the shader is cleared, and the text draws in the plain
        // white set in init.
        if (str.isEmpty() || width <= 0) {
            shader = null
            return
        }

        val textWidth = paint.measureText(str)
        if (textWidth <= 0f) {
            shader = null
            return
        }

        val startX = paddingLeft.toFloat()
        // Example: with paddingLeft 12 and text measuring 80px, the gradient runs from x=12 to
        // x=92, and CLAMP repeats the end colors beyond that range.
        val endX = startX + textWidth

        shader = LinearGradient(
            startX,
            0f,
            endX,
            0f,
            colors,
            null,
            Shader.TileMode.CLAMP
        )
    }


    override fun onDraw(canvas: Canvas) {
        paint.shader = shader
        // Alpha is forced to 255 so the gradient draws fully opaque whatever alpha the shared
        // paint held before.
        paint.alpha = 255
        super.onDraw(canvas)
    }


    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        rebuildShader()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        rebuildShader()
        invalidate()
    }

}
