/*
 * Merges several header providers into one map per call.
 */
package com.dorvilio.net.header

import java.util.concurrent.ConcurrentHashMap

class CompositeHeaderProvider(
    private val providers: List<HeaderProvider>,
) : HeaderProvider {
    override fun headers(): Map<String, String> {
        val map = ConcurrentHashMap<String, String>()
        // Providers are merged in list order, so on a duplicate key the later provider's value
        // wins.
        providers.forEach { map.putAll(it.headers()) }
        return map
    }
}
