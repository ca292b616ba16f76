/*
 * Holds transfer progress as bytes done, total bytes, and percent.
 */
package com.dorvilio.net.service.file.model

data class Progress(
    val bytes: Long,
    val total: Long,
    val percent: Int
)
