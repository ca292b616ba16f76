/*
 * Holds text-to-video settings; only motionType and durationType lack defaults, so every caller
 * must pass those two.
 */
package com.dorvilio.ai.network.bean

data class SheetTextToVideoData(
    val whRatioType: String = "",
    val batchSize: Int = 4,
    val isShow: Boolean = false,
    val signSeekBar: Int = 0,
    val signSeekBarx: Int = 0,
    val signSeekBary: Int = 0,
    val signSeekBarz: Int = 0,
    val contentViewHeight: Int = 0,
    val motionType: String,
    val durationType: String
)
