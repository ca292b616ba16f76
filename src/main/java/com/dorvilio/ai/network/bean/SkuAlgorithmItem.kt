/*
 * Pairs an algorithm's base credits and grade with its list of config details.
 */
package com.dorvilio.ai.network.bean

data class SkuAlgorithmItem(
    val algoName: String,
    val baseCredits: Int,
    val baseGrade: Int,
    val configList: List<SkuConfigDetail>
)
