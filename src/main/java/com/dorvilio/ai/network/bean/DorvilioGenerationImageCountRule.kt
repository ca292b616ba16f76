/*
 * Holds an allowed image-count range, from zero up to Int.MAX_VALUE unless given, along with
 * optional resolution, ratio and duration choice lists.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName

/**
 * The durations list is read from the JSON key durationConfig, and any list that is not supplied
 * stays null.
 */
data class DorvilioGenerationImageCountRule(val minImageCount: Int = 0,
                                          val maxImageCount: Int = Int.MAX_VALUE,
                                          val resolutions: List<DorvilioGenerationResolution>? = null,
                                          val ratios: List<DorvilioGenerationRatio>? = null,
                                          @SerializedName("durationConfig")
                                          val durations: List<DorvilioGenerationDuration>? = null)
