package com.dorvilio.net

import com.dorvilio.net.common_config_provider.OkHttpProvider
import com.dorvilio.net.kit.NetClientKind
import okhttp3.OkHttpClient

/**
 * 统一对外入口：业务侧通过此处获取 OkHttpClient。
 *
 * 说明：
 * - API/下载等业务 client 从 OkHttpProvider 按 [NetClientKind] 获取
 * - glide client 通过 includeApiHeaders 决定是否带 API header
 */
object NetKit {
    /**
     * Read on every access, so whether one instance is reused depends on OkHttpProvider.
     */
    val apiClient: OkHttpClient
        get() = OkHttpProvider.client(NetClientKind.API)

    val authedDownloadClient: OkHttpClient
        get() = OkHttpProvider.client(NetClientKind.DOWNLOAD_AUTHED)

    val downloadClient: OkHttpClient
        get() = OkHttpProvider.client(NetClientKind.DOWNLOAD)

    /**
     * Defaults to GLIDE_NO_HEADER; API headers are attached only when the caller passes true.
     */
    fun glideClient(includeApiHeaders: Boolean = false): OkHttpClient {
        return OkHttpProvider.client(
            if (includeApiHeaders) NetClientKind.GLIDE_WITH_HEADER else NetClientKind.GLIDE_NO_HEADER
        )
    }
}
