/*
 * Holds one generation model's options as parsed by Gson: resolutions, ratios and durations, each
 * of which callers can mark selected. applyImageCountRules replaces those lists with a matching
 * rule's lists. On the first call it saves the original lists in transient fields, so later calls
 * can put them back when no rule matches.
 */
package com.dorvilio.ai.network.bean

import com.google.gson.annotations.SerializedName
import com.dorvilio.ai.util.gsonSerializeNulls

data class DorvilioGenerationModel(
    val id: String? = null,
    val name: String? = null,
    val imageAlgo: DorvilioGenerationAlgo? = null,
    val imageToImageAlgo: DorvilioGenerationAlgo? = null,
    val textToVideoAlgo: DorvilioGenerationAlgo? = null,
    val imageToVideoAlgo: DorvilioGenerationAlgo? = null,
    val tailVideoAlgo: DorvilioGenerationAlgo? = null,
    val icon: String? = null,
    @SerializedName("isDefault")
    var isSelected: Boolean = false,
    @SerializedName("isVip")
    val isVip: Boolean = false,
    var resolutions: List<DorvilioGenerationResolution>? = null,
    val imageOutput: List<DorvilioGenerationImageOutput>? = null,
    var ratios: List<DorvilioGenerationRatio>? = null,
    val imageInput: DorvilioGenerationImageInput? = null,
    @SerializedName("durationConfig")
    var durations: List<DorvilioGenerationDuration>? = null,
    val imageCountRules: List<DorvilioGenerationImageCountRule>? = null,
) {
    /**
     * Marked transient so that Gson, with its default exclusions, leaves these saved lists out of
     * the JSON that copy() builds.
     */
    @Transient
    private var _baseResolutions: List<DorvilioGenerationResolution>? = null

    @Transient
    private var _baseRatios: List<DorvilioGenerationRatio>? = null

    @Transient
    private var _baseDurations: List<DorvilioGenerationDuration>? = null

    @Transient
    private var _baseTaken: Boolean = false
    // Deep copy through a JSON round trip.
    fun copy(): DorvilioGenerationModel {
        return gsonSerializeNulls.fromJson(
            gsonSerializeNulls.toJson(this),
            DorvilioGenerationModel::class.java
        )
    }

    // Uses the lists of the first rule whose range holds imageCount, otherwise the original lists.
    fun applyImageCountRules(imageCount: Int) {
        val rules = imageCountRules
        if (rules.isNullOrEmpty()) return
        // The snapshot is taken only once, so a later call restores the lists first received
        // rather than an earlier rule's lists.
        if (!_baseTaken) {
            _baseResolutions = resolutions
            _baseRatios = ratios
            _baseDurations = durations
            _baseTaken = true
        }
        // Both bounds are inclusive: a rule of 1 to 3 matches imageCount 3 but not 4.
        val matchedRule = rules.find { rule ->
            imageCount >= rule.minImageCount && imageCount <= rule.maxImageCount
        }
        // If the matched rule has null resolutions, only that list falls back to the saved
        // original.
        resolutions = matchedRule?.resolutions ?: _baseResolutions
        ratios = matchedRule?.ratios ?: _baseRatios
        durations = matchedRule?.durations ?: _baseDurations
    }

    /**
     * This is 0 when imageInput or its count is null.
     */
    val inputImageCount: Int get() = imageInput?.count ?: 0
}
