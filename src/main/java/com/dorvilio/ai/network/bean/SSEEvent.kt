/*
 * Pairs an event name string with an untyped, possibly null data payload.
 */
package com.dorvilio.ai.network.bean

data class SSEEvent(
    val event: String,
    val data: Any?
)
