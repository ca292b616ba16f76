package com.dorvilio.ai.util

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.dorvilio.ai.R

/**
 * 显示自定义样式的 Toast
 * @param message 要显示的消息
 */
fun Activity.showCustomToast(message: String) {
    // Any failure while inflating or filling the custom view falls back to a plain system toast
    // with the same text and duration.
    try {
        // 创建自定义 Toast 视图
        val inflater = LayoutInflater.from(this)
        // No parent is given because the toast owns the view. Layout params on the layout's root
        // are therefore not applied.
        val layout = inflater.inflate(R.layout.custom_toast, null)

        // 设置 Toast 文本
        val textView: TextView = layout.findViewById(R.id.toast_text)
        textView.text = message

        // 创建 Toast 对象
        Toast(this).apply {
            duration = Toast.LENGTH_SHORT
            // setView is deprecated from Android 11.
            setView(layout)
            setGravity(android.view.Gravity.CENTER, 0, 0)
        }.show()
    } catch (e: Exception) {
        // 如果自定义视图出现问题，回退到默认 Toast
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * 显示自定义样式的 Toast（从字符串资源）
 * @param messageResId 字符串资源 ID
 */
fun Activity.showCustomToast(@StringRes messageResId: Int) {
    // Same as the String overload, but the text is resolved from a resource on both paths.
    try {
        // 创建自定义 Toast 视图
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.custom_toast, null)

        // 设置 Toast 文本
        val textView: TextView = layout.findViewById(R.id.toast_text)
        textView.setText(messageResId)

        // 创建 Toast 对象
        Toast(this).apply {
            duration = Toast.LENGTH_SHORT
            setView(layout)
            setGravity(android.view.Gravity.CENTER, 0, 0)
        }.show()
    } catch (e: Exception) {
        // 如果自定义视图出现问题，回退到默认 Toast
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show()
    }
}
