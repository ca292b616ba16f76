package com.dorvilio.ai.util

import android.view.Gravity

/**
 * 通用对话框数据
 *
 * mainTitle: 主标题
 * subTitle: 副标题/内容
 * subTitleGravity: 副标题/内容对齐方式 Gravity.CENTER_HORIZONTAL = 1, Gravity.CENTER = 17
 * leftButtonText: 左按钮文字
 * rightButtonText: 右按钮文字
 * resId: 资源 id
 */
data class CommonDialogData(
    val mainTitle: String? = null,
    val subTitle: String? = null,
    val subTitleGravity: Int = Gravity.CENTER,
    val leftButtonText: String? = null,
    val rightButtonText: String? = null,
    val resId: Int? = null,
)
