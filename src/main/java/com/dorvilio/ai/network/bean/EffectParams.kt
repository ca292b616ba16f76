/*
 * Groups a ratio string, an effect and a seed that defaults to -1.
 */
package com.dorvilio.ai.network.bean

data class EffectParams(
    val wh_ratio: String?,
    val effect: EffectData?,
    val seed: Int? = -1,
)
