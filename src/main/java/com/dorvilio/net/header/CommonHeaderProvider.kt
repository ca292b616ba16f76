/*
 * Supplies app version and locale headers, invoking both lambdas anew on every headers() call.
 */
package com.dorvilio.net.header

class CommonHeaderProvider(
    private val appVersion: () -> String,
    private val locale: () -> String,
) : HeaderProvider {
    override fun headers(): Map<String, String> = mapOf(
        "X-App-Version" to appVersion(),
        "Accept-Language" to locale(),
    )
}
