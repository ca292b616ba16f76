/*
 * Holds request parameters with defaults, so callers must supply only custom_params.
 */
package com.dorvilio.ai.network.bean

/**
 * The default 512 by 512 size agrees with the 1:1 ratio, and batch_size alone cannot change after
 * construction.
 */
data class ParamsData(
    val batch_size: Int = 1,
    var wh_ratio: String = "1:1",
    var height: Int = 512,
    var width: Int = 512,
    var seed: Int = -1,
    var style: String = "Default",
    var mode: String = "Slow",
    var custom_params: CustomParams,
    var reserved_str: String = "",
    var motion: Int = 5,
    var duration: Int = 5,
    var x: Int = 0,
    var y: Int = 0,
    var z: Int = 0

)
