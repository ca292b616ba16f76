/*
 * Request body pairing an app token string with a role string.
 */
package com.dorvilio.ai.network.bean

data class UpdateAppTokenRequest(
    val appToken: String,
    val role: String
)
