/*
 * Accepts analytics event parameters and discards them, because logEvent has an empty body and
 * records nothing.
 */
package com.dorvilio.ai.util

import kotlin.jvm.JvmOverloads

object FirebaseReportUtil {

    @JvmOverloads
    fun logEvent(
        eventId: String,
        fromEvent: String = "",
        fromPage: String = "",
        pageName: String,
        contentId: String = "",
        sourceAction: String = "",
        customParams: Map<String, String>? = null
    ) {
        // no-op
    }
}
