/*
 * Offers call points for reporting a purchase with its revenue and ids, and for reporting an event
 * by its token.
 */
package com.dorvilio.ai.util.trace

object AdjustReportUtil {


    fun trackPayEvent(
        revenue: Double,
        productId: String,
        orderId: String,
        purchaseToken: String
    ) {
    }

    fun trackEvent(eventToken: String) {
    }
}
