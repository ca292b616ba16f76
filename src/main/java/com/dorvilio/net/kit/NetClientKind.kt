/*
 * Names the client variants a service can be built on, each with a string key.
 */
package com.dorvilio.net.kit

enum class NetClientKind(val key: String) {
    API("api"),
    DOWNLOAD("download"),
    DOWNLOAD_AUTHED("download_authed"),

    // Glide API
    GLIDE_NO_HEADER("glide_no_header"),
    GLIDE_WITH_HEADER("glide_with_header")
}
