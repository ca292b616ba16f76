/*
 * Holds a navigation request: its target path, a Bundle of extras and a source tag.
 */
package com.veltatix.base.router.model

import android.os.Bundle

/**
 * A router navigation request with path and extras.
 */
data class RouterRequest(
    val path: String,
    val extras: Bundle = Bundle(),
    val source: String = SOURCE_NATIVE
) {
    /**
     * Returns a new Bundle, so the caller can change it without altering this request's extras.
     */
    fun copyExtras(): Bundle = Bundle(extras)

    companion object {
        const val SOURCE_NATIVE = "native"
        const val SOURCE_DEEPLINK = "deeplink"
        const val SOURCE_PUSH = "push"
    }
}
