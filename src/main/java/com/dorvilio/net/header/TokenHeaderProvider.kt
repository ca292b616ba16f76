/*
 * Adds a Bearer Authorization header when a token exists; a null token yields no headers at all.
 */
package com.dorvilio.net.header

class TokenHeaderProvider(
    private val tokenProvider: () -> String?,
) : HeaderProvider {
    override fun headers(): Map<String, String> {
        val token = tokenProvider() ?: return emptyMap()
        return mapOf("Authorization" to "Bearer $token")
    }
}
