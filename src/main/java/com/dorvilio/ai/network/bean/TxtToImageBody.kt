/*
 * Holds the fields of a text-to-image request; all but params and ad_channel have defaults, so
 * callers must at least supply those two.
 */
package com.dorvilio.ai.network.bean

import java.util.UUID

/**
 * The request_id default is evaluated on each construction, so every new instance without an
 * explicit id gets a fresh random UUID string, while copy() keeps the existing id.
 */
data class TxtToImageBody(
    val request_id: String = UUID.randomUUID().toString(),
    val module: String = "",
    val version: String = "",
    val prompt: String = "string",
    val en_prompt: String = "",
    val negative_prompt: String = "",
    val en_negative_prompt: String = "",
    val magic_prompt: String = "",
    val images: List<String> = emptyList(),
    val masks: List<String> = emptyList(),
    val videos: List<String> = emptyList(),
    val audios: List<String> = emptyList(),
    val template_id: String? = "",
    val params: ParamsData,
    val ad_channel: String?
)
