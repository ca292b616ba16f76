/*
 * Holds an image_uuid, EffectParams and a prompt, all nullable, with snake_case field names.
 */
package com.dorvilio.ai.network.bean

data class EffectAsyncData(
    val image_uuid: String?,
    val params: EffectParams?,
    val prompt: String?
)
