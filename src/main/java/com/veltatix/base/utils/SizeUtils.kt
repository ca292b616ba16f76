/*
 * Converts dp and sp values to whole pixels through utilcode's SizeUtils.
 */
package com.veltatix.base.utils

object SizeUtils {
    @JvmStatic
    fun dp2px(dpValue: Float): Int = com.blankj.utilcode.util.SizeUtils.dp2px(dpValue)

    @JvmStatic
    fun sp2px(spValue: Float): Int = com.blankj.utilcode.util.SizeUtils.sp2px(spValue)
}
