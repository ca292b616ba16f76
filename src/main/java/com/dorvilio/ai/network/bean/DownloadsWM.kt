/*
 * Holds one optional URL, which defaults to null when not given.
 */
package com.dorvilio.ai.network.bean

data class DownloadsWM(
    val url: String? =null
)
