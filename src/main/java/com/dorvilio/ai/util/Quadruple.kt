package com.dorvilio.ai.util

import java.io.Serializable

/**
 * A serializable group of four values.
 */
data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
) : Serializable {
    /**
     * Prints like Kotlin's Pair and Triple, e.g. "(1, a, true, null)".
     */
    override fun toString(): String = "($first, $second, $third, $fourth)"
}
