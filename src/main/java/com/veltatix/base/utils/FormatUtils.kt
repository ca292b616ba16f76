package com.veltatix.base.utils

import java.util.Locale

object FormatUtils {
    /** A span of milliseconds as HH:mm:ss, e.g. 300000 gives "00:05:00". */
    @JvmStatic
    fun sec2Time2(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }
}
