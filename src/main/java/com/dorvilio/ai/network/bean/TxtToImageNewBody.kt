package com.dorvilio.ai.network.bean

import java.util.UUID

/**
 * Body of a text-to-image request (txt2img and the image modules of the generate path).
 */
data class TxtToImageNewBody(
    val request_id: String = UUID.randomUUID().toString(),
    val module: String = "",
    val version: String? = null,
    val signature: String? = null,
    val model_id: String? = null,
    val prompt: String = "",
    val images: List<String> = emptyList(),
    val params: ParamsTextToImageData,
    val from: String? = null,
    val source: String? = null,
    val ad_channel: String? = null,
)
