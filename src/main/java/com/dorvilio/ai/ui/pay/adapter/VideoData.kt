/*
 * Immutable holder of three strings for a video URL, cover URL and title, with value-based
 * equality and copy from being a data class.
 */
package com.dorvilio.ai.ui.pay.adapter

data class VideoData(
    val videoUrl: String,
    val coverUrl: String,
    val title: String
)
