/*
 * Shows a rate-limited custom toast near the bottom of the screen. The toast is a white rounded
 * row with an optional icon and a single-line label, sized and offset in dp. show first compares
 * the shared lastShownAt timestamp with intervalMs and drops calls that come too soon. Otherwise
 * it builds and shows the view on the main thread, after cancelling the toast still held in
 * currentToast. showBottomToast is a shortcut that resolves the outfit_regular font id and keeps
 * the other defaults.
 */
package com.dravevel.mvvm.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

/**
 *    desc   : 底部横幅 Toast，支持图标+文字、频率限制与大小/间距定制
 */
object BottomBannerToast {
    private const val DEFAULT_INTERVAL_MS: Long = 3000L

    /**
     * Epoch milliseconds of the last accepted show call; it starts at 0, so the first call passes
     * the interval check for any ordinary interval.
     */
    @Volatile private var lastShownAt: Long = 0L
    /**
     * Holds the last toast shown so that the next call can cancel it; it is read and written only
     * inside the main-thread runnable.
     */
    @Volatile private var currentToast: Toast? = null

    private fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 11dp at density 2.75
        // gives 30.25 + 0.5 = 30.75, which becomes 30.
        return (dp * density + 0.5f).toInt()
    }

    fun show(
        context: Context,
        message: CharSequence,
        iconResId: Int? = null,
        widthDp: Float = 353f,
        heightDp: Float = 42f,
        bottomBarHeightDp: Float = 28f,
        bottomDistanceToBarDp: Float = 11f,
        iconSizeDp: Float = 20f,
        cornerRadiusDp: Float = 12f,
        intervalMs: Long = DEFAULT_INTERVAL_MS,
        textSizeSp: Float = 12f,
        textColor: Int = Color.BLACK,
        fontResId: Int = 0,
        fontNameFallback: String = "outfit_regular"
    ) {
        val now = System.currentTimeMillis()
        // Calls made within intervalMs of the last accepted call are dropped, not queued; with the
        // 3000 ms default, a call 1200 ms after the last one returns here.
        if (now - lastShownAt < intervalMs) return // 频率限制
        // The timestamp is stamped on the caller's thread before the runnable runs, so the quiet
        // period starts even if the view is built later on the main looper.
        lastShownAt = now

        // 切到主线程（或在已是主线程时直接执行）
        val runnable = Runnable {
            // Cancelling first keeps only one banner from this object on screen at a time.
            currentToast?.cancel()

            val toast = Toast(context)
            // 构建自定义布局
            val container = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                background = GradientDrawable().apply {
                    cornerRadius = dpToPx(context, cornerRadiusDp).toFloat()
                    setColor(Color.WHITE)
                }
                val paddingH = dpToPx(context, 16f)
                val paddingV = dpToPx(context, 11f)
                setPadding(paddingH, paddingV, paddingH, paddingV)
                // These minimums match the fixed pixel size that containerLp gives below, so the
                // container is widthDp × heightDp.
                minimumWidth = dpToPx(context, widthDp)
                minimumHeight = dpToPx(context, heightDp)
            }

            val icon = ImageView(context).apply {
                // A null or 0 id leaves the ImageView empty, but it still takes iconSizeDp plus
                // the 12dp right margin, so the text starts at the same place either way.
                if (iconResId != null && iconResId != 0) setImageResource(iconResId)
                val size = dpToPx(context, iconSizeDp)
                layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    rightMargin = dpToPx(context, 12f)
                }
            }

            val label = TextView(context).apply {
                text = message
                setTextColor(textColor)
                textSize = textSizeSp

                // 设置字体：优先使用传入的 fontResId；否则尝试用 fontNameFallback 从资源中解析
                val targetFontId = if (fontResId != 0) fontResId else context.resources.getIdentifier(
                    fontNameFallback, "font", context.packageName
                )
                // getIdentifier returns 0 when no font resource has that name; in that case the
                // label keeps its default typeface.
                if (targetFontId != 0) {
                    typeface = ResourcesCompat.getFont(context, targetFontId)
                }
                // A single line with an end ellipsis keeps long messages inside the fixed
                // container height.
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            container.addView(icon)
            container.addView(label)

            // The toast shows this wrapper, and the container inside it gets its exact size from
            // containerLp.
            val wrapper = FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            val containerLp = FrameLayout.LayoutParams(
                dpToPx(context, widthDp),
                dpToPx(context, heightDp)
            )
            wrapper.addView(container, containerLp)

            toast.view = wrapper
            toast.duration = Toast.LENGTH_SHORT

            // 底部距离 = 底部栏高度 + 底部栏与气泡间距
            val bottomMarginPx = dpToPx(context, bottomBarHeightDp + bottomDistanceToBarDp)
            // The y offset is measured up from the screen bottom; with the defaults, 28 + 11 =
            // 39dp, which is 117px at density 3.
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, bottomMarginPx)
            toast.show()
            currentToast = toast
        }

        // Runs inline when already on the main looper, so the toast appears before show returns;
        // otherwise the runnable is posted to the main looper, where Toast and view work must
        // happen.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * The resolved outfit_regular id is passed as fontResId; if it is 0, show repeats the same
     * lookup through fontNameFallback, whose default is the same name.
     */
    fun showBottomToast(context: Context, message: CharSequence, iconResId: Int?) {
        // 默认颜色：黑色字体；默认字体：outfit_regular
        show(
            context = context,
            message = message,
            iconResId = iconResId,
            textSizeSp = 12f,
            textColor = Color.BLACK,
            fontResId = context.resources.getIdentifier("outfit_regular", "font", context.packageName)
        )
    }
}
