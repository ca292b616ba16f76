/*
 * Runs a suspending block up to times attempts with exponential backoff. The first times-1
 * attempts catch and log IOException and then wait. Any other exception propagates at once, and
 * the final attempt runs unguarded so its failure reaches the caller.
 */
package com.dorvilio.ai.ui.aivideo.down

import com.veltatix.base.utils.LogUtils
import java.io.IOException
import kotlinx.coroutines.delay

// 带指数退避的 IO 重试函数
suspend fun <T> retryIO(
    times: Int = 3,
    initialDelay: Long = 100, // 初始等待时间（毫秒）
    maxDelay: Long = 1000, // 最大等待时间（毫秒）
    factor: Double = 2.0, // 退避倍增因子
    block: suspend () -> T,
): T {
    var currentDelay = initialDelay
    // When times is 1 or less, the loop does not run and block is called only once.
    repeat(times - 1) { attempt ->
        try {
            return block()
        } catch (e: IOException) {
            if (LogUtils.getConfig().isLogSwitch()) {
                LogUtils.log(6, LogUtils.getConfig().globalTag, "RetryIO", "Attempt ${attempt + 1} failed", e)
            }
        }

        // 等待时间倍增，直到达到最大延迟
        delay(currentDelay)
        // With the defaults, the waits are 100 ms and then 200 ms before the third try; with more
        // attempts the delay would grow to 400, then 800, and then stay capped at 1000.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }

    // 最后一次尝试
    return block()
}
