/*
 * Lists the selectable video types and visual styles as two nullable tab lists, passable as a
 * Parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiStorySettingsData(
    val video_type: List<AiStoryTabType>?,
    val visual_style: List<AiStoryTabType>?,
) : Parcelable
