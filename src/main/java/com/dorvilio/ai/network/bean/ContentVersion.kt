/*
 * Holds a download URL, a message and whether updating is forced.
 */
package com.dorvilio.ai.network.bean

data class ContentVersion(
    val download_url: String,
    val message: String,
    val require_force_update: Boolean
)
