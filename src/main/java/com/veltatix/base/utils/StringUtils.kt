/*
 * Forwards to utilcode's StringUtils for formatted resource strings and for emptiness checks on
 * possibly null text.
 */
package com.veltatix.base.utils

import androidx.annotation.StringRes

object StringUtils {
    @JvmStatic
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String =
        com.blankj.utilcode.util.StringUtils.getString(id, *formatArgs)

    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = com.blankj.utilcode.util.StringUtils.isEmpty(s)
}
