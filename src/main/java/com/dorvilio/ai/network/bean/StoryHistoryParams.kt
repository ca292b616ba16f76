/*
 * Groups a story's prompt, video type and visual style, each nullable.
 */
package com.dorvilio.ai.network.bean

data class StoryHistoryParams(
    val prompt: String?,
    val video_type: String?,
    val visual_style: String?
)
