/*
 * Holds one page of asset results with paging counters and an optional JSON offset.
 */
package com.dorvilio.ai.network.bean

import org.json.JSONObject

data class AiAssetsListData(
    var data: MutableList<AiAssetsData>,
    var page_index: Int,
    var page_size: Int,
    var total_count: Int,
    var total_page: Int,
    var offset: JSONObject? = null,
)
