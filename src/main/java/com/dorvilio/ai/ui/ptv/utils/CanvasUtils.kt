/*
 * Draws a filled triangle arrowhead with its tip on the segment's end point and its base a set
 * distance back along the segment, so a line drawn with the same paint ends in an arrow.
 */
package com.dorvilio.ai.ui.ptv.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

object CanvasUtils {
    fun drawTrangle(
        canvas: Canvas,
        paintLine: Paint,
        fromX: Float,
        fromY: Float,
        toX: Float,
        toY: Float,
        height: Int,
        bottom: Int
    ) {
        val dx = toX - fromX
        val dy = toY - fromY
        val length = (dx * dx + dy * dy).toDouble()
        try {
            val l = Math.sqrt(length).toFloat()
            // The base centre lies height units back from the tip along the unit direction, e.g.
            // from (0,0) to (10,0) with height 4 gives (6,0).
            val dotX = toX - dx * height / l
            val dotY = toY - height * dy / l
            val linePath = Path()
            linePath.moveTo(toX, toY)
            // The corners sit bottom units to each side along the perpendicular, so the example
            // gives (6,-2) and (6,2).
            val p1X = dotX + bottom * dy / l
            val p1Y = dotY - bottom * dx / l
            val p2X = dotX - bottom * dy / l
            val p2Y = dotY + bottom * dx / l
            linePath.lineTo(p1X, p1Y)
            linePath.lineTo(p2X, p2Y)
            linePath.close()
            canvas.drawPath(linePath, paintLine)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
