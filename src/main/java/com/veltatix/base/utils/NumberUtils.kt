/*
 * Each helper returns the nullable receiver, or the given default (zero unless passed) when the
 * receiver is null.
 */
package com.veltatix.base.utils

inline fun Int?.orZero(default: Int = 0): Int {
    return this ?: default
}

inline fun Long?.orZero(default: Long = 0L): Long {
    return this ?: default
}

inline fun Float?.orZero(default: Float = 0f): Float {
    return this ?: default
}

inline fun Double?.orZero(default: Double = 0.0): Double {
    return this ?: default
}
