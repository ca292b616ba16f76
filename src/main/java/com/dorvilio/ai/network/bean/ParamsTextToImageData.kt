/*
 * Has the same leading fields and defaults as ParamsData, but without motion, duration or the x, y
 * and z values.
 */
package com.dorvilio.ai.network.bean

data class ParamsTextToImageData(
    val batch_size: Int = 1,
    var wh_ratio: String = "1:1",
    var height: Int = 512,
    var width: Int = 512,
    var seed: Int = -1,
    var style: String = "Default",
    var mode: String = "Slow",
    var custom_params: CustomParams,
    var reserved_str: String = ""
)
