/*
 * Collects drawable settings in private fields through chained setters that each return the same
 * builder, then create() copies them into a new GradientDrawable. The colour-resource overload
 * reads through SelectorHelper.app, so SelectorHelper.init must run before it is called.
 * getInstance gives a new builder on each call, so settings never carry over between drawables.
 */
package com.veltatix.third.selectorhelper

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Builds a GradientDrawable step by step: shape, fill, stroke and corner radii.
 */
class ShapeHelper private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): ShapeHelper = ShapeHelper()
    }

    private var shape = GradientDrawable.RECTANGLE
    private var solidColor = Color.TRANSPARENT
    private var strokeWidth = 0
    private var strokeColor = Color.TRANSPARENT
    private var cornerRadius = 0f
    private var tlRadius = 0f
    private var trRadius = 0f

    fun shape(shape: Int): ShapeHelper = apply { this.shape = shape }

    fun solidColor(color: String): ShapeHelper = apply { solidColor = Color.parseColor(color) }

    fun solidColor(@ColorRes colorRes: Int): ShapeHelper =
        apply { solidColor = ContextCompat.getColor(SelectorHelper.app, colorRes) }

    fun stroke(width: Number, color: String): ShapeHelper = apply {
        // Truncates toward zero: 1.5 becomes 1 and 0.5 becomes 0, and a width of 0 draws no
        // stroke.
        strokeWidth = width.toInt()
        strokeColor = Color.parseColor(color)
    }

    fun cornerRadius(radius: Number): ShapeHelper = apply { cornerRadius = radius.toFloat() }

    fun tlRadius(radius: Number): ShapeHelper = apply { tlRadius = radius.toFloat() }

    fun trRadius(radius: Number): ShapeHelper = apply { trRadius = radius.toFloat() }

    fun create(): Drawable = GradientDrawable().apply {
        shape = this@ShapeHelper.shape
        setColor(solidColor)
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
        // Either top radius above 0 switches to per-corner radii, an array of x,y pairs running
        // clockwise from the top-left. With tlRadius 8 and trRadius 0, only the top-left corner is
        // rounded, the bottom stays square and cornerRadius is ignored.
        if (tlRadius > 0 || trRadius > 0) {
            cornerRadii = floatArrayOf(tlRadius, tlRadius, trRadius, trRadius, 0f, 0f, 0f, 0f)
        } else {
            cornerRadius = this@ShapeHelper.cornerRadius
        }
    }
}
