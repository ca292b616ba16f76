/*
 * Wraps a list of algorithm SKU items, empty when constructed without one.
 */
package com.dorvilio.ai.network.bean

data class SkusDetailsData(
    val skus: List<SkuAlgorithmItem> = emptyList()
)
