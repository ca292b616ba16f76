/*
 * Launches a route entry's destination Activity for a request, either as a plain start or for a
 * result, and wraps the outcome in a RouterResult tagged with the CUSTOM channel. navigation first
 * rejects a request code paired with a non-Activity context, then builds the Intent through
 * createIntent and starts it. Any exception thrown while building or starting becomes a Failure
 * carrying the throwable instead of propagating.
 */
package com.veltatix.base.router.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import com.veltatix.base.router.core.RouterLogger
import com.veltatix.base.router.model.RouteEntry
import com.veltatix.base.router.model.RouterChannel
import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.model.RouterResult

/**
 * 自定义路由适配器：
 * - 为“自定义 Activity”场景打开目标
 * - 统一启动参数（extras/flags）并返回标准结果
 */
@StabilityInferred(parameters = 1)
object CustomRouterAdapter {

    /**
     * 执行自定义页面导航。
     */
    fun navigation(
        context: Context,
        request: RouterRequest,
        routeEntry: RouteEntry,
        requestCode: Int? = null
    ): RouterResult {
        // Checked before runCatching so the Activity cast below cannot fail, and this Failure
        // carries no throwable.
        if (requestCode != null && context !is Activity) {
            return RouterResult.Failure(
                path = request.path,
                channel = RouterChannel.CUSTOM,
                reason = "startActivityForResult requires an Activity context"
            )
        }

        return runCatching {
            val intent = createIntent(context, request, routeEntry)
            if (requestCode != null) {
                (context as Activity).startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
            // Reached only when the start call returns without throwing, so a thrown start skips
            // this log and yields a Failure.
            RouterLogger.d("custom route hit path=${request.path}, target=${routeEntry.destination.name}")
            RouterResult.Success(
                path = request.path,
                channel = RouterChannel.CUSTOM,
                destinationPath = routeEntry.path,
                destinationName = routeEntry.destination.name
            )
        }.getOrElse { throwable ->
            RouterLogger.e("custom route failed, path=${request.path}", throwable)
            // Reason names the destination class, while path still reports the requested path.
            RouterResult.Failure(
                path = request.path,
                channel = RouterChannel.CUSTOM,
                reason = "custom route failed for ${routeEntry.destination.name}",
                throwable = throwable
            )
        }
    }

    fun createIntent(context: Context, request: RouterRequest, routeEntry: RouteEntry): Intent {
        val intent = Intent(context, routeEntry.destination).also {
            it.putExtras(request.copyExtras())
            // A non-Activity context such as an Application needs FLAG_ACTIVITY_NEW_TASK to start
            // an Activity, while an Activity context launches into its own task without it.
            if (context !is Activity) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return intent
    }
}
