/*
 * Holds a single nullable id string, so callers must handle a missing id.
 */
package com.dorvilio.ai.network.bean

data class ReportResultData(
    val id:String?,
)
