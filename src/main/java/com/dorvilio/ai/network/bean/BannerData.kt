/*
 * Holds one banner's image, video, path and raw configuration; viewType defaults to 1.
 */
package com.dorvilio.ai.network.bean

data class BannerData(
    val image_uuid: String?,
    val image_type: String?,
    val path: String?,
    val conf_json: Any?,
    var viewType:Int=1,
    val video_uuid: String?,
)
