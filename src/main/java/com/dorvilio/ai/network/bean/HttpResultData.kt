/*
 * Holds a token and its expire_time as text, both nullable.
 */
package com.dorvilio.ai.network.bean

data class HttpResultData(
    val expire_time: String?,
    val token: String?
)
