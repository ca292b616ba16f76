/*
 * Holds one page of story history records plus paging counts; every field is nullable.
 */
package com.dorvilio.ai.network.bean

data class AiStoryHistoryData(
    val histories: List<StoryHistory>?,
    val page_index: Int?,
    val page_size: Int?,
    val total_count: Int?,
    val total_size: Int?,
)
