package com.dorvilio.net

/**
 * 对外统一的网络配置（超时、重试、日志、User-Agent、代理等）。
 */
data class NetConfig(
    val connectTimeoutMs: Long = 15_000L,
    val readTimeoutMs: Long = 30_000L,
    val writeTimeoutMs: Long = 30_000L,
    val callTimeoutMs: Long = 0L,
    val enableRetryOnConnectionFailure: Boolean = false,
    val enableHttpLogging: Boolean = false,
    val userAgent: String? = null,
    /**
     * 是否强制禁用系统代理。
     */
    val disableSystemProxy: Boolean = true,
)
