/*
 * Shows a fixed corner badge image, center-cropped and inset 3 dp from the top and right edges,
 * and makes it visible only for the Evnevik flavor.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.util.dp

class CornerImageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

  init {
    setImageResource(R.mipmap.ic_corner_ai)
    scaleType = ImageView.ScaleType.CENTER_CROP
    val p = 3.dp
    setPadding(0, p, p, 0)
    // Shown only for the Evnevik flavor. This is checked once, at construction.
    isVisible = checkIsEvneVik()
  }

  private fun checkIsEvneVik(): Boolean {
    return Constant.isFlavorEvnevik()
  }
}
