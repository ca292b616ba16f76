/*
 * Describes one download: its identifier, source URL, target file, and request headers, which
 * default to empty.
 */
package com.dorvilio.net.service.file.model

import java.io.File

/**
 * 单个下载描述
 * 你就用这个类把要下载的文件信息填进去。
 */
interface DownloadSpec {
    val id: String
    val url: String
    val outFile: File
    val headers: Map<String, String> get() = emptyMap()
}
