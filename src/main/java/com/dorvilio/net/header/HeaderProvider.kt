/*
 * Contract for any source of request header name-value pairs, queried each time headers are
 * needed.
 */
package com.dorvilio.net.header

interface HeaderProvider {
    fun headers(): Map<String, String>
}
