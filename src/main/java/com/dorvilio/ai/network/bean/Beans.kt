/*
 * String extensions test a lowercased string (default locale) for a substring, so several checks
 * can be true at once.
 */
package com.dorvilio.ai.network.bean

import java.util.Locale

fun String.isEliteDiscount(): Boolean {
    return this.lowercase(Locale.getDefault()).contains("elite-discount")
}
fun String.isElite(): Boolean {
    // "My-Elite-Discount" gives false here, while "elite" gives true.
    return this.lowercase(Locale.getDefault()).contains("elite") && !isEliteDiscount()
}
fun String.isPlus(): Boolean {
    return this.lowercase(Locale.getDefault()).contains("plus")
}
fun String.isBasic(): Boolean {
    return this.lowercase(Locale.getDefault()).contains("basic")
}
fun String.isPro(): Boolean {
    return this.lowercase(Locale.getDefault()).contains("pro")
}
