/*
 * Compound view that inflates its own layout into itself and shows a credits count with a plus
 * sign in front.
 */
package com.dorvilio.ai.widget

import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvilio.ai.R

/**
 * 积分 Toast View
 * 用于显示积分获得提示，支持动画效果
 */
class CreditsToastView(
    context: Context
) : ConstraintLayout(context) {

    /**
     * Lazy so the lookup runs only after init has inflated the layout.
     */
    private val tvNum by lazy { findViewById<TextView>(R.id.tv_credits_num) }

    init {
        inflate(context, R.layout.view_credits_toast, this)
    }

    /**
     * 设置积分数量
     */
    fun setCredits(credits: Int) {
        tvNum.text = "+${credits}"
    }
}
