/*
 * Treats null, blank text or the literal string "null" as missing.
 */
package com.dorvilio.ai.ui.main.viewholder

fun String?.isEqualsNull(): Boolean {
    return this == null || this.isBlank() || this == "null"
}
