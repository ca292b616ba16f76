/*
 * Gives a View a GradientDrawable background whose left and right corner pairs are rounded
 * independently, using a fixed dp radius or half the view's height. When the radius depends on the
 * height and the view has no usable height yet, creation waits for the next layout change, and the
 * listener removes itself after it runs. InviteStepAdapter passes only the corner flags, so its
 * baselines get the default translucent white and the height-based radius.
 */
package com.dorvilio.ai.ui.reward.viewholders.invite

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import com.veltatix.third.selectorhelper.ShapeHelper

/**
 * 强绑定View
 * @param color 背景填充色，默认白色20%
 * @param roundLeft 是否大圆角左侧
 * @param roundRight 是否大圆角右侧
 * @param radiusDp 指定圆角dp值；不传则使用 height/2
 */
fun View.applyShapeBgWithLR(@ColorInt color : Int = Color.parseColor("#33FFFFFF"), roundLeft: Boolean = true, roundRight: Boolean = true, radiusDp: Float? = null) {
    // ShapeHelper supplies the base drawable with one radius; createAndApply then replaces it with
    // per-corner radii.
    fun build(radius: Float) = ShapeHelper.getInstance().cornerRadius(radius).create() as GradientDrawable

    fun dp(value: Float, v: View): Float {
        return value * v.resources.displayMetrics.density
    }

    fun createAndApply(heightPx: Int) {
        // An explicit dp radius wins; otherwise half the height, e.g. 24px gives 12px and fully
        // round ends.
        val radius = when {
            radiusDp != null -> dp(radiusDp, this)
            else -> heightPx / 2f
        }
        // 创建基础形状并设置统一半径
        val gd = build(radius)
        // 填充颜色
        gd.setColor(color)

        // 设置仅大圆角胶囊：左右大，上下为0
        val left = if (roundLeft) radius else 0f
        val right = if (roundRight) radius else 0f
        val radii = floatArrayOf(
            left, left,     // 左上
            right, right,   // 右上
            right, right,   // 右下
            left, left      // 左下
        )
        // Setting cornerRadii overrides the single radius passed to build.
        gd.cornerRadii = radii
        this.background = gd
    }

    fun currentBounds(): Int {
        return this.height
    }

    // 指定了圆角值，无需等待布局，直接绑定
    if (radiusDp != null) {
        // The height is passed but not used when radiusDp is set, so this works before layout.
        createAndApply(currentBounds())
        return
    }

    // 根据当前尺寸决定是否要等待布局完成
    if (currentBounds() > 0) {
        // 已有尺寸，立即创建并绑定
        createAndApply(currentBounds())
        return
    }

    // 尺寸未知，尝试立即测量：已测量+已布局+未请求新布局 => 可安全读取
    if (this.isLaidOut && !this.isLayoutRequested) {
        // A laid-out view with no pending layout already has its final height; if that height is
        // 0, the radius is 0 and the corners come out square.
        createAndApply(currentBounds())
        return
    }

    // 否则，等待一次布局完成后再绑定
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            l: Int, t: Int, r: Int, b: Int,
            oldL: Int, oldT: Int, oldR: Int, oldB: Int
        ) {
            // 仅绑定一次
            v.removeOnLayoutChangeListener(this)
            createAndApply(currentBounds())
        }
    }
    addOnLayoutChangeListener(listener)
}
