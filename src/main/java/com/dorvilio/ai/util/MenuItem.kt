/*
 * Immutable value pairing an image resource id with display text and an identifier.
 */
package com.dorvilio.ai.util

data class MenuItem(val imageResId: Int, val text: String, val identifier: String)
