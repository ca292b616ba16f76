/*
 * Describes one Activity route: its main path, alias paths and interceptors.
 */
package com.veltatix.base.router.model

import android.app.Activity
import com.veltatix.base.router.interceptor.RouterInterceptor

/**
 * One Activity route registration.
 */
data class RouteEntry(
    val path: String,
    val destination: Class<out Activity>,
    val aliasPaths: Set<String> = emptySet(),
    val interceptors: List<RouterInterceptor> = emptyList()
) {
    /**
     * The main path comes first, then the aliases in their order. An alias equal to the main path
     * appears only once.
     */
    fun allPaths(): Set<String> = linkedSetOf(path).apply {
        addAll(aliasPaths)
    }
}
