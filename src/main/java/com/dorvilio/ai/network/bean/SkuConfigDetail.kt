/*
 * One config entry: a key with a float coefficient and an integer grade.
 */
package com.dorvilio.ai.network.bean

data class SkuConfigDetail(
    val configKey: String,
    val coefficient: Float,
    val grade: Int
)
