/*
 * Parcelable result with shot scenes, story ID and summary, each one nullable.
 */
package com.dorvilio.ai.network.bean

import kotlinx.parcelize.Parcelize

@Parcelize
data class ScriptSubTaskResult(
    val shot_scenes: List<ShotScene>?,
    val story_id: String?,
    val story_summary: String?
): android.os.Parcelable
