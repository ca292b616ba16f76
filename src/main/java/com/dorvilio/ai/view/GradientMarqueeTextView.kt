/*
 * Shows one line of text as a horizontally scrolling marquee, optionally painted with a
 * multi-colour gradient. Two identical text views sit side by side in a horizontal LinearLayout
 * inside this HorizontalScrollView. A ValueAnimator scrolls by one text width plus the gap, then
 * snaps back to zero, so the second copy takes the first one's place and the loop looks seamless.
 * Text, size, font, colours, gradient mode, pass count and pause come from XML attributes in init.
 * setVisibility(VISIBLE) posts startScrolling, passes repeat after each pause until the count runs
 * out, and hiding or detaching cancels the current pass.
 */
package com.dorvilio.ai.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.veltatix.base.utils.SizeUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.util.dp

import kotlin.jvm.JvmOverloads

class GradientMarqueeTextView @JvmOverloads constructor(
    context: Context, val attrs: AttributeSet? = null, val defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Gap before the second copy; it is also added to the scroll distance, so one pass ends with
     * the second copy exactly where the first began.
     */
    private val margin = 50.dp
    private var textView1: AppCompatTextView
    private var textView2: AppCompatTextView
    private val linearLayout: LinearLayout
    /**
     * Gradient modes read from the gradientType attribute: NONE paints plain colour, FIXED
     * stretches the gradient over the text width, SCROLL pins it to the visible viewport so the
     * text moves through it.
     */
    private var GRADIENT_TYPE_FIXED = 0
    private val GRADIENT_TYPE_NONE = -1
    private val GRADIENT_TYPE_SCROLL = 1
    private var gradientType = GRADIENT_TYPE_FIXED
    /**
     * Default palette, replaced by the gradientColors array attribute when one is given; with
     * exactly one entry, init switches to plain colour instead of a gradient.
     */
    private var gradientColors: IntArray = intArrayOf(
        context.getColor(R.color.colro_bdd3ff),
        context.getColor(R.color.colro_ff6ef2),
        context.getColor(R.color.colro_ffd1ba),
        context.getColor(R.color.colro_fce992)
    )

    /**
     * One matrix per copy, reused on every gradient update, so animation frames allocate no new
     * matrices.
     */
    private val matrix1 = Matrix()
    private val matrix2 = Matrix()

    // 滚动相关属性
    private val speed = 30.dp  // 滚动速度 像素/秒
    /**
     * Current pass; it is cancelled before each new pass, on hide and on detach.
     */
    private var animator: ValueAnimator? = null
    var onMarqueeListener: OnMarqueeListener? = null
    /**
     * With MARQUEE_FOREVER the remaining count is ignored and passes repeat until the view is
     * hidden or detached.
     */
    private val MARQUEE_FOREVER = -1
    private var marqueeCount = MARQUEE_FOREVER
    private var standstillDuration = 2000L  // 停顿时间 毫秒

    /**
     * Both callbacks come from the animator's end callback: onMarqueeOnceTimeEnd after every
     * completed pass, onMarqueeEnd only after the last pass of a finite count. Cancelled passes
     * report nothing.
     */
    interface OnMarqueeListener {
        fun onMarqueeEnd()
        fun onMarqueeOnceTimeEnd()
    }

    init {
        textView1 = AppCompatTextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            setSingleLine(true)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
        }
        textView2 = AppCompatTextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT
            ).also { it.marginStart = margin }
            setSingleLine(true)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
        }
        linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        }

        // Attributes are read only when the view is inflated from XML; instances created in code
        // keep the defaults and have empty text.
        attrs?.let {
            attrs.let {
                val array =
                    context.obtainStyledAttributes(it, R.styleable.GradientMarqueeTextView)
                gradientType = array.getInt(
                    R.styleable.GradientMarqueeTextView_gradientType, GRADIENT_TYPE_FIXED
                )
                val gradientColorsId =
                    array.getResourceId(R.styleable.GradientMarqueeTextView_gradientColors, 0)
                // Each entry of the referenced array is read as a colour; entries that can't be
                // read become 0.
                if (gradientColorsId != 0) {
                    val typedArray = resources.obtainTypedArray(gradientColorsId)
                    gradientColors = IntArray(typedArray.length())
                    for (i in gradientColors.indices) {
                        gradientColors[i] = typedArray.getColor(i, 0)
                    }
                    typedArray.recycle()
                }
                // marqueeCount 3 gives three passes; 0 or 1 gives one, because the count is only
                // checked after a pass ends.
                marqueeCount = array.getInt(
                    R.styleable.GradientMarqueeTextView_marqueeCount, MARQUEE_FOREVER
                )
                standstillDuration =
                    array.getInt(R.styleable.GradientMarqueeTextView_standstillDuration, 2000)
                        .toLong()
                val contentText = array.getString(R.styleable.GradientMarqueeTextView_android_text)
                textView1.text = contentText
                textView2.text = contentText
                val textSize = array.getDimensionPixelSize(
                    R.styleable.GradientMarqueeTextView_android_textSize, SizeUtils.sp2px(14f)
                )
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                val fontResId = array.getResourceId(R.styleable.GradientMarqueeTextView_android_fontFamily, 0)
                // A font resource is turned into an "@font/name" string so that
                // loadTypefaceFromFontFamily can resolve it by name. Otherwise the raw attribute
                // string, such as a system family name, is passed on.
                val fontFamily = if (fontResId != 0 && resources.getResourceTypeName(fontResId) == "font") {
                    "@font/" + resources.getResourceEntryName(fontResId)
                } else {
                    array.getString(R.styleable.GradientMarqueeTextView_android_fontFamily)
                }
                val textStyle = array.getInt(R.styleable.GradientMarqueeTextView_android_textStyle, 0) // 0: normal, 1: bold, 2: italic, 3: bold|italic
                applyFontAndStyle(textView1, fontFamily, textStyle)
                applyFontAndStyle(textView2, fontFamily, textStyle)
                array.recycle()
            }
        }
        linearLayout.addView(textView1)
        linearLayout.addView(textView2)
        addView(linearLayout)

        // A single colour cannot form a gradient, so the mode is forced to NONE and plain text
        // colour is used, even if the attribute asked for a gradient.
        if (gradientColors.size == 1) {
            gradientType = GRADIENT_TYPE_NONE
            textView1.setTextColor(gradientColors[0])
            textView2.setTextColor(gradientColors[0])
        } else {
            setGradient(textView1)
            setGradient(textView2)
        }

        // SCROLL mode recomputes the gradient on every scroll change. The posted call runs after
        // the first layout, when width and child positions are known.
        if (gradientType == GRADIENT_TYPE_SCROLL) {
            setOnScrollChangeListener { _, _, _, _, _ -> updateGradientScroll() }
            post { updateGradientScroll() }
        } else if (gradientType == GRADIENT_TYPE_FIXED) {
            updateGradientFixed()
        }
    }

    /**
     * A loaded typeface gets the style applied on top of it; without one, the default typeface in
     * that style is used.
     */
    private fun applyFontAndStyle(textView: AppCompatTextView, fontFamily: String?, textStyle: Int) {
        val typeface = if (fontFamily != null) loadTypefaceFromFontFamily(fontFamily) else null
        if (typeface != null) {
            val finalTypeface = if (textStyle != 0) {
                Typeface.create(typeface, textStyle)
            } else {
                typeface
            }
            textView.typeface = finalTypeface
        } else {
            textView.typeface = Typeface.defaultFromStyle(textStyle)
        }
    }

    private fun loadTypefaceFromFontFamily(fontFamily: String): Typeface? {
        try {
            val resourceName = if (fontFamily.startsWith("@font/")) {
                fontFamily.substring(6)
            } else {
                return Typeface.create(fontFamily, Typeface.NORMAL)
            }
            val resourceId = resources.getIdentifier(
                resourceName, "font", context.packageName
            )
            if (resourceId != 0) {
                return ResourcesCompat.getFont(context, resourceId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The gradient runs from x 0 to 1 in shader space. The local matrix set later stretches it to
     * the real width, and CLAMP keeps the end colours beyond that width.
     */
    private fun setGradient(textView: AppCompatTextView) {
        val shader = LinearGradient(
            0f, 0f, 1f, 0f, gradientColors, null, Shader.TileMode.CLAMP
        )
        textView.paint.shader = shader
    }

    /**
     * Anchors each copy's gradient to the viewport, so a pixel's colour depends only on its
     * position in the visible area. For example, width 400, textView2.left 650 and scrollX 500
     * give a translation of -150. The copy's first pixel then sits at viewport x 150 and gets the
     * colour at 150/400 along the gradient.
     */
    private fun updateGradientScroll() {
        val viewWidth = width
        val scrollX = scrollX

        if (viewWidth > 0) {
            val textView1Left = textView1.left
            val textView2Left = textView2.left
            val shader1 = textView1.paint.shader as? LinearGradient
            shader1?.let {
                matrix1.reset()
                matrix1.setScale(viewWidth.toFloat(), 1f)
                matrix1.postTranslate(-(textView1Left - scrollX).toFloat(), 0f)
                it.setLocalMatrix(matrix1)
                textView1.invalidate()
            }
            val shader2 = textView2.paint.shader as? LinearGradient
            shader2?.let {
                matrix2.reset()
                matrix2.setScale(viewWidth.toFloat(), 1f)
                matrix2.postTranslate(-(textView2Left - scrollX).toFloat(), 0f)
                it.setLocalMatrix(matrix2)
                textView2.invalidate()
            }
        }
    }

    /**
     * Posted so the width is read after layout. Both copies hold the same text, so textView1's
     * width scales both gradients.
     */
    private fun updateGradientFixed() {
        textView1.post {
            val viewWidth = textView1.width
            if (viewWidth > 0) {
                val shader1 = textView1.paint.shader as? LinearGradient
                shader1?.let {
                    matrix1.reset()
                    matrix1.setScale(viewWidth.toFloat(), 1f)
                    it.setLocalMatrix(matrix1)
                    textView1.invalidate()
                }
                val shader2 = textView2.paint.shader as? LinearGradient
                shader2?.let {
                    matrix2.reset()
                    matrix2.setScale(viewWidth.toFloat(), 1f)
                    it.setLocalMatrix(matrix2)
                    textView2.invalidate()
                }
            }
        }
    }

    /**
     * remainCount is the number of passes still to run, including this one. Each pass restarts at
     * offset 0 and animates the scroll offset linearly up to one text width plus the gap.
     */
    fun startScrolling(remainCount: Int) {
        animator?.cancel()

        // 重置到初始位置
        scrollTo(0, 0)

        // 计算需要移动的距离（文本宽度 + 间距）
        val textWidth = textView1.width + margin
        if (textWidth <= 0) return

        animator = ValueAnimator.ofInt(0, textWidth).apply {
            // Duration in milliseconds is distance divided by speed in pixels per second. For
            // example, 600 px at 90 px/s gives 6666 ms, so scrolling speed stays the same whatever
            // the text length.
            duration = (textWidth / speed.toFloat() * 1000).toLong()
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {

                // Cancelling an Animator also calls onAnimationEnd afterwards, so this flag stops
                // a cancelled pass from snapping back, notifying or scheduling another pass. Each
                // pass has its own listener, so the flag never needs resetting.
                private var isCancel = false

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    isCancel = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isCancel) {
                        scrollTo(0, 0) // 动画结束后回到起点
                        onMarqueeListener?.onMarqueeOnceTimeEnd()
                        // With marqueeCount 2, startScrolling(2) ends with curCount 1 and
                        // schedules one more pass. That pass ends with curCount 0 and reports
                        // onMarqueeEnd.
                        val curCount = remainCount - 1
                        if (marqueeCount == MARQUEE_FOREVER || curCount > 0) {
                            postDelayed({
                                // The delayed restart is not removed on hide or detach, so it
                                // checks attachment and visibility when it fires.
                                if (isAttachedToWindow() && visibility == VISIBLE) {
                                    startScrolling(curCount)
                                }
                            }, standstillDuration)
                        } else {
                            onMarqueeListener?.onMarqueeEnd()
                        }
                    }
                }
            })
            // Each frame moves the scroll position; in SCROLL mode the gradient is re-anchored so
            // it stays fixed to the viewport.
            addUpdateListener { animation ->
                val offset = animation.animatedValue as Int
                scrollTo(offset, 0)

                // 更新渐变效果
                if (gradientType == GRADIENT_TYPE_SCROLL) {
                    updateGradientScroll()
                }
            }
        }

        animator?.start()
    }

    /**
     * Widths change here, so the gradient scale and offset are recomputed for the current mode.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (gradientType == GRADIENT_TYPE_SCROLL) {
            updateGradientScroll()
        } else if (gradientType == GRADIENT_TYPE_FIXED) {
            updateGradientFixed()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    /**
     * Showing the view starts a fresh run with the full marqueeCount, posted so textView1 has been
     * measured first. Any other visibility cancels the current pass.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            textView1.post { startScrolling(marqueeCount) }
        } else {
            animator?.cancel()
        }
    }

}
