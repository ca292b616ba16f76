/*
 * Collects a path and extras through chained with* calls and turns them into a RouterRequest
 * passed to RouterManager. Each navigation call builds a fresh request whose Bundle is a copy of
 * the collected extras, so later with* calls on the same builder do not change a request already
 * sent.
 */
package com.veltatix.base.router.builder

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.internal.RouterBundleCompat
import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult

/**
 * 路由请求构建器。
 *
 * 说明：
 * - 推荐使用该 Builder 类型显示构造路由请求
 * - 统一暴露 `navigation` 作为页面跳转语义入口
 */
@StabilityInferred(parameters = 0)
class RouterRequestBuilder internal constructor(
    private val path: String
) {
    /**
     * Later puts replace earlier values under the same key, for example withInt("id", 1) then
     * withInt("id", 2) leaves 2.
     */
    private val extras = Bundle()

    /**
     * 按照构建结果执行页面跳转并返回结构化结果。
     */
    fun navigation(context: Context): RouterResult {
        return RouterManager.navigation(context, build())
    }

    /**
     * 兼容 startActivityForResult 场景
     */
    fun navigation(activity: Activity, requestCode: Int): RouterResult {
        return RouterManager.navigation(activity, build(), requestCode)
    }

    /**
     * Both navigation overloads take the default source "native".
     */
    internal fun build(source: String = "native"): RouterRequest {
        return RouterRequest(
            path = path,
            extras = Bundle(extras),
            source = source
        )
    }

    fun withString(key: String, value: String?): RouterRequestBuilder {
        // A null value is skipped rather than stored, so any earlier value under the key stays.
        if (value != null) {
            extras.putString(key, value)
        }
        return this
    }

    fun withInt(key: String, value: Int): RouterRequestBuilder {
        extras.putInt(key, value)
        return this
    }

    fun withLong(key: String, value: Long): RouterRequestBuilder {
        extras.putLong(key, value)
        return this
    }

    fun withBoolean(key: String, value: Boolean): RouterRequestBuilder {
        extras.putBoolean(key, value)
        return this
    }

    fun withValue(key: String, value: Any?): RouterRequestBuilder {
        // How the value is stored, including null, is left to RouterBundleCompat.put.
        RouterBundleCompat.put(extras, key, value)
        return this
    }

    fun withBundle(bundle: Bundle?): RouterRequestBuilder {
        if (bundle == null) {
            return this
        }
        // putAll overwrites existing keys with the given bundle's values.
        extras.putAll(Bundle(bundle))
        return this
    }
}
