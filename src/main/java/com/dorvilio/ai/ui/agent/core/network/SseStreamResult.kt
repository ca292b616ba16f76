/*
 * Models each outcome of a server-sent event stream as one sealed result: opened, event with
 * payload, closed, or failed.
 */
package com.dorvilio.ai.ui.agent.core.network

/**
 * Because T is covariant, the payload-free cases typed Nothing fit any SseStreamResult<T>.
 */
sealed interface SseStreamResult<out T> {
    data class Open(val code: Int, val message: String) : SseStreamResult<Nothing>
    data class Event<T>(val data: T, val eventId: String? = null) : SseStreamResult<T>
    data class Closed(val message: String = "closed") : SseStreamResult<Nothing>
    data class Error(
        val code: Int? = null,
        val message: String,
        val throwable: Throwable? = null,
    ) : SseStreamResult<Nothing>
}
