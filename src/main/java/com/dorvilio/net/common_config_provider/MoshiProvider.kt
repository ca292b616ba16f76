package com.dorvilio.net.common_config_provider

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvilio.net.kit.RetrofitKit
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Moshi 单例（默认注册顺序可控）。
 *
 * 作用：
 * - 统一配置 Moshi，默认包含 [KotlinJsonAdapterFactory]。
 * - 支持“先注册→后注册”的工厂优先顺序控制。
 * - 支持 [Moshi.Builder] 钩子与类型化适配器热更新。
 *
 * 注意：
 * - 通过注册接口变更会自动清缓存（同时清理 [RetrofitKit] 的缓存），使用方会在访问时懒构建新的 [Moshi]。
 */
object MoshiProvider {

    /**
     * 针对特定类型的 [JsonAdapter] 封装。
     *
     * @param T 适配的领域類型
     * @property type 目标类型
     * @property adapter 对应的 JSON 适配器
     */
    data class TypedAdapter<T>(val type: Class<T>, val adapter: JsonAdapter<T>)

    // 构建缓存
    /**
     * 构建缓存的 [Moshi] 实例；需要重建时将其设为 `null`。
     */
    @Volatile private var cached: Moshi? = null

    // 钩子与扩展注册点（CopyOnWrite）
    private val builderHooksFirst = CopyOnWriteArrayList<(Moshi.Builder) -> Unit>()
    private val builderHooksLast  = CopyOnWriteArrayList<(Moshi.Builder) -> Unit>()
    private val factoriesFirst    = CopyOnWriteArrayList<JsonAdapter.Factory>()
    private val factoriesLast     = CopyOnWriteArrayList<JsonAdapter.Factory>()
    private val adaptersFirst     = CopyOnWriteArrayList<TypedAdapter<*>>()
    private val adaptersLast      = CopyOnWriteArrayList<TypedAdapter<*>>()

    /**
     * 注册类型化适配器（插入前端）。变更后会清缓存。
     *
     * @param type 目标类型
     * @param adapter 适配器实例
     */
    fun <T> addAdapterFirst(type: Class<T>, adapter: JsonAdapter<T>) {
        adaptersFirst += TypedAdapter(type, adapter)
        // The cached Moshi was built from the old lists, so it must be dropped for this adapter to
        // take effect.
        clear()
    }

    /**
     * 注册类型化适配器（插入后端）。变更后会清缓存。
     *
     * @param type 目标类型
     * @param adapter 适配器实例
     */
    fun <T> addAdapterLast(type: Class<T>, adapter: JsonAdapter<T>) {
        adaptersLast += TypedAdapter(type, adapter)
        clear()
    }

    /**
     * 注册自定义 [JsonAdapter.Factory]（插入前端）。变更后会清缓存。
     *
     * @param factory JsonAdapter 工厂
     */
    fun addFactoryFirst(factory: JsonAdapter.Factory) {
        factoriesFirst += factory
        clear()
    }

    /**
     * 注册自定义 [JsonAdapter.Factory]（插入后端）。变更后会清缓存。
     *
     * @param factory JsonAdapter 工厂
     */
    fun addFactoryLast(factory: JsonAdapter.Factory) {
        factoriesLast += factory
        clear()
    }

    /**
     * 注册 [Moshi.Builder] 钩子（插入前端）。变更后会清缓存。
     *
     * @param hook Builder 钩子
     */
    fun addHookFirst(hook: (Moshi.Builder) -> Unit) {
        builderHooksFirst += hook
        clear()
    }

    /**
     * 注册 [Moshi.Builder] 钩子（插入后端）。变更后会清缓存。
     *
     * @param hook Builder 钩子
     */
    fun addHookLast(hook: (Moshi.Builder) -> Unit) {
        builderHooksLast += hook
        clear()
    }

    /**
     * 清缓存（强制下次访问时重新构建 [Moshi]），并尽力清理 [RetrofitKit] 的构建缓存。
     */
    fun clear() {
        // Any exception from RetrofitKit is swallowed, so a registration never fails because of
        // it.
        synchronized(this) { cached = null }
        // 同步清 RetrofitKit 的构建缓存，失败时忽略
        runCatching { RetrofitKit.clearCaches() }
    }

    /**
     * 获取单例的 [Moshi] 实例（懒构建 + 双检锁）。
     *
     * 构建顺序与优先级：
     * 1) 前端钩子 → 前端类型化适配器 → 前端工厂
     * 2) 后端工厂 → 后端类型化适配器 → 后端钩子
     * 3) 最终追加 [KotlinJsonAdapterFactory]。
     *
     * @return 构建完成的 [Moshi] 实例
     */
    @Suppress("UNCHECKED_CAST")
    fun moshi(): Moshi {
        // The volatile read skips the lock once built. The second check under the lock stops two
        // threads from both building.
        cached?.let { return it }
        synchronized(this) {
            cached?.let { return it }

            // Moshi consults adapters in the order they were added. First hooks, adapters and
            // factories therefore outrank the Last ones.
            val builder = Moshi.Builder().apply {
                builderHooksFirst.forEach { it(this) }
                adaptersFirst.forEach {
                    // The cast only erases T. The type and adapter were paired with the same T
                    // when the TypedAdapter was created.
                    val typed = it as TypedAdapter<Any>
                    add(typed.type, typed.adapter)
                }
                factoriesFirst.forEach { add(it) }

                factoriesLast.forEach { add(it) }
                adaptersLast.forEach {
                    val typed = it as TypedAdapter<Any>
                    add(typed.type, typed.adapter)
                }
                // A Last hook's own add() calls still come before KotlinJsonAdapterFactory,
                // because addLast entries are consulted after all add() entries.
                builderHooksLast.forEach { it(this) }

                // 最后添加 Kotlin 适配器：想固定最高优先级就用 addFirst
                addLast(KotlinJsonAdapterFactory())
            }

            return builder.build().also { cached = it }
        }
    }
}
