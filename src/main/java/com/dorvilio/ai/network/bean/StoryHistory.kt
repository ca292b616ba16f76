/*
 * Holds one story's prompt parameters, per-sub-task results, shot scenes, status and summary; two
 * boolean flags default to false and count in equals.
 */
package com.dorvilio.ai.network.bean

data class StoryHistory(
    val params: StoryHistoryParams?,
    var result: List<StorySubTaskResult>?,
    val shot_scenes: List<ShotScene>?,
    var status: Int?,
    val story_id: String?,
    val story_summary: String?,
    var isSelectVideo: Boolean = false,
    var isShowSelect: Boolean = false
)
