/*
 * Carries a single image-input count, which is zero when no value is given.
 */
package com.dorvilio.ai.network.bean

data class DorvilioGenerationImageInput(val count: Int = 0)
