/*
 * Pairs an actionType string and an Int position with a data payload typed Any, so readers must
 * cast it before use.
 */
package com.dorvilio.ai.network.bean

data class PlayTypeData(
    val actionType: String,
    val data: Any,
    val position: Int
)
