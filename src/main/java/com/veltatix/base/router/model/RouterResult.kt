/*
 * Models each outcome of a routing attempt as one of four subtypes that share the requested path
 * and channel, so callers can branch on the subtype or check isSuccess.
 */
package com.veltatix.base.router.model

/**
 * 路由执行结果。
 */
sealed class RouterResult(
    open val path: String,
    open val channel: RouterChannel
) {
    data class Success(
        override val path: String,
        override val channel: RouterChannel,
        val destinationPath: String,
        val destinationName: String? = null
    ) : RouterResult(path, channel)

    /**
     * This and NotFound always pass RouterChannel.NONE up to the base class.
     */
    data class Intercepted(
        override val path: String,
        val reason: String,
        val interceptorName: String
    ) : RouterResult(path, RouterChannel.NONE)

    data class NotFound(
        override val path: String,
        val reason: String
    ) : RouterResult(path, RouterChannel.NONE)

    /**
     * Unlike the two above, Failure keeps the caller-given channel.
     */
    data class Failure(
        override val path: String,
        override val channel: RouterChannel,
        val reason: String,
        val throwable: Throwable? = null
    ) : RouterResult(path, channel)

    /**
     * True only for Success; Intercepted, NotFound and Failure all give false.
     */
    val isSuccess: Boolean
        get() = this is Success
}
