package com.dorvilio.net.common_config_provider

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * 全局应用 [Context] 持有者（单例，进程级缓存）。
 *
 * 典型场景：
 * - 需要 Context 的 OkHttp/Retrofit 构建工具。
 * - 初始化阶段早于 Activity 存活期，但又需要 Context 的第三方 SDK。
 *
 * 提供者：
 * - 需将 AppContextProvider 合并进 manifest，由其调用 [init] 完成初始化。
 *   成功后即可直接调用 [context]、[processName]。
 *
 * 线程安全：
 * - 采用双检锁 + `@Volatile` 保证 [init] 的唯一性与可见性。
 */
object AppContextHolder {
    @Volatile
    private var appContext: Context? = null
    @Volatile
    private var processName: String? = null

    /**
     * 获取通过 [init] 保存的 [Context]。
     *
     * 若调用方早于初始化被访问，将抛出 [IllegalStateException]。
     *
     * @return 保存的 [Context]
     * @throws IllegalStateException 当尚未初始化时抛出
     */
    fun context(): Context {
        return appContext
            ?: error("AppContext not ready. Ensure AppContextProvider is merged into manifest.")
    }

    /**
     * 初始化应用的 [Context]，并解析当前进程名。
     *
     * 此函数是幂等的；若已初始化，后续调用将直接返回。
     *
     * @param context 任意 [Context]（按原样保存）
     */
    fun init(context: Context) {
        // Unlocked fast path. Only the first call stores a context; later calls with a different
        // context are ignored.
        if (appContext != null) return
        synchronized(this) {
            if (appContext == null) {
                appContext = context
                // This runs after appContext is set, so a thread on the fast path can briefly see
                // a ready context while processName() still returns "unknown".
                processName = resolveProcessName(context)
            }
        }
    }

    /**
     * 获取当前进程名。
     *
     * 进程名在 [init] 时通过 `ActivityManager.runningAppProcesses` 匹配当前 PID 解析，
     * 解析不到时回退到 [Context.getPackageName]；尚未初始化时返回 `"unknown"`。
     *
     * @return 当前进程名
     */
    fun processName(): String {
        return processName?:"unknown"
    }

    /**
     * 通过 [ActivityManager] 查询进程列表并匹配当前 PID 以解析进程名。
     *
     * 查询不到时回退到包名，确保总能返回一个可用的名字。
     *
     * @param context 非空 [Context]
     * @return 进程名或包名兜底值
     */
    private fun resolveProcessName(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val myPid = Process.myPid()
        // This is null when the service, the process list or a PID match is missing, and then the
        // package name is used.
        val procName = am?.runningAppProcesses?.firstOrNull { it.pid == myPid }?.processName
        // 兜底：极端情况下取包名，至少有值
        return procName ?: context.packageName
    }
}
