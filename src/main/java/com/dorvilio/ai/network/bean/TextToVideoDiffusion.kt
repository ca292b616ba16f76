/*
 * Every field has a default, so instances can be built without arguments.
 */
package com.dorvilio.ai.network.bean

data class TextToVideoDiffusion(
    val consumption_level: String = "",
    val task_id: String = "",
    val code: Int = 0,
    val message: String = ""
)
