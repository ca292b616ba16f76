/*
 * Carries a media URL, with media_type defaulting to video.
 */
package com.dorvilio.ai.network.bean

data class ExplorePubData(
    val url: String,
    val history_id: Long?,
    val media_type: String = "video",
    val params: Params? = null
)
