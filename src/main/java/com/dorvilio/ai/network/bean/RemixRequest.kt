/*
 * Pairs an originalContentId with a userId, both required non-null strings.
 */
package com.dorvilio.ai.network.bean

data class RemixRequest(
    val originalContentId: String,
    val userId: String
)
