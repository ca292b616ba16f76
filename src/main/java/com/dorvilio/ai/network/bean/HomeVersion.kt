/*
 * Holds a default version string and the list of supported versions.
 */
package com.dorvilio.ai.network.bean

data class HomeVersion(
    val default: String,
    val supported: List<String>
)
