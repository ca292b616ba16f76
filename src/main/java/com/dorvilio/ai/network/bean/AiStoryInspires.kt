/*
 * Wraps a single nullable text content value returned by the server.
 */
package com.dorvilio.ai.network.bean

data class AiStoryInspires(
    val content: String?,
)
