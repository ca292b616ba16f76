/*
 * Draws one table row's background: the header rounds its top corners, the footer rounds its
 * bottom corners, and other rows are plain rectangles. Odd rows get a light grey fill and even
 * ones a fully transparent fill. onBoundsChange and update rebuild the cached path, and draw only
 * fills it.
 */
package com.dorvilio.ai.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.dorvilio.ai.util.getDpf

/**
 * 表格行背景：表头上方圆角、表尾下方圆角，奇数行填充底色
 */
class TableRowDrawable(var type: Int = TYPE_ROW, var isOdd: Boolean = false) : Drawable() {
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val path = Path()
  private val rectF = RectF()
  private val cornerRadius = getDpf(10)
  /**
   * Corner radii in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left, each
   * as an x,y pair. Null means square corners.
   */
  private var radii: FloatArray? = null
  /**
   * Kept apart from paint.alpha because draw overwrites the paint's colour and alpha on every
   * call.
   */
  private var drawableAlpha = 255

  companion object {
    const val TYPE_HEADER = 0
    const val TYPE_ROW = 1
    const val TYPE_FOOTER = 2

    private const val COLOR_ODD = 0xFFECECEC.toInt()
    private const val COLOR_EVEN = 0x00000000

  }

  override fun onBoundsChange(bounds: Rect) {
    super.onBoundsChange(bounds)
    rectF.set(bounds)
    updatePath()
  }

  private fun updatePath() {
    // With empty bounds the path is left as it was.
    if (rectF.isEmpty) return
    path.reset()
    radii = when (type) {
      TYPE_HEADER -> floatArrayOf(
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius,
        0f, 0f, 0f, 0f
      )

      TYPE_FOOTER -> floatArrayOf(
        0f, 0f,
        0f, 0f,
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius
      )

      else -> null
    }
    if (radii != null) {
      path.addRoundRect(rectF, radii!!, Path.Direction.CW)
    } else {
      path.addRect(rectF, Path.Direction.CW)
    }
  }
  override fun draw(canvas: Canvas) {
    val fillColor = if (isOdd) COLOR_ODD else COLOR_EVEN
    // An even middle row draws nothing at all.
    if (fillColor == COLOR_EVEN && type == TYPE_ROW) {
      return
    }
    paint.color = fillColor
    // Scales the colour's own alpha by the drawable alpha. For COLOR_ODD (alpha 255) and a
    // drawable alpha of 128, this gives 255*128/255 = 128.
    paint.alpha = (fillColor ushr 24) * drawableAlpha / 255
    canvas.drawPath(path, paint)
  }

  override fun setAlpha(alpha: Int) {
    drawableAlpha = alpha
    invalidateSelf()
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    paint.colorFilter = colorFilter
    invalidateSelf()
  }

  override fun getOpacity() = PixelFormat.TRANSLUCENT

  /**
   * Rebuilds the path only when the type or odd flag actually changes.
   */
  fun update(type: Int, isOdd: Boolean) {
    if (this.type != type || this.isOdd != isOdd) {
      this.type = type
      this.isOdd = isOdd
      updatePath()
      invalidateSelf()
    }
  }
}
