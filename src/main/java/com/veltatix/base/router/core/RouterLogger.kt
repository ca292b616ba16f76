/*
 * Sends only error messages, with any throwable, to Logcat under one tag; d and w discard their
 * input.
 */
package com.veltatix.base.router.core

import android.util.Log

/**
 * 路由管理器的轻量日志出口。
 *
 * 默认只保留 error 日志，debug/warning 不输出。
 */
internal object RouterLogger {

    private const val TAG = "RouterManager"

    fun d(message: String) {
    }

    fun w(message: String) {
    }

    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
