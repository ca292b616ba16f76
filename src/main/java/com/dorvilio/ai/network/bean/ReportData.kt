/*
 * Holds reported content and its reason, both as required non-null strings.
 */
package com.dorvilio.ai.network.bean

data class ReportData(
    val content: String,
    val reason: String
)
