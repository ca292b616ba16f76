/*
 * Immutable value holding an image string plus phrase_en and phrase_zh strings, all required
 * non-null.
 */
package com.dorvilio.ai.network.bean

data class PhrasData(val image: String, val phrase_en: String, val phrase_zh: String)
