/*
 * Maps any integer position to a playable media item by cycling through a fixed list of video
 * URIs, so a pager can page past the list's end.
 */
package com.dorvilio.ai.ui.player

import androidx.media3.common.MediaItem

class MediaItemDatabase {
    private val mediaUris =
        mutableListOf(
            "https://media.example/1784C135-37EC-48B2-927B-AE5992EED3C1_cu_wm.mp4",
            "https://media.example/7da6aa9b-13db-449a-a66c-c7724e37f5f8_wm.mp4",
            "https://media.example/a01af281-2769-4bc2-a9b6-79dfb36c5312_wm.mp4",
            "https://media.example/618236d4-d0a1-4116-b5a0-9bf27d838b64_wm.mp4",
            "https://media.example/c241053a-b5a1-4a93-bde1-22cf13d3059f_wm.mp4",
            "https://media.example/a5b84f8e-4148-4b87-b7ba-c81d1f5d7d3c_wm.mp4",
            "https://media.example/8fa60162-8d58-4085-b115-4b2a542d650d_wm.mp4",
        )

    operator fun get(index: Int): MediaItem {
        /**
         * Wraps any index, including negative ones, onto the list of URIs.
         */
        val uriIndex = index.mod(mediaUris.size)
        return MediaItem.Builder()
            .setUri(mediaUris[uriIndex])
            .setMediaId(index.toString())
            .build()
    }

    fun getDataCount(): Int = mediaUris.size
}
