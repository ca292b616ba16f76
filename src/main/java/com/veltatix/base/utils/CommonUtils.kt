package com.veltatix.base.utils

object CommonUtils {
    /** Whether [index] points into [list]. */
    @JvmStatic
    fun isIndexAvailable(index: Int, list: List<*>?): Boolean = list != null && index >= 0 && index < list.size
}
