/*
 * Immutable data value pairing a success flag with an optional payment name.
 */
package com.dorvilio.ai.webview.event

data class StripePaymentResultEvent(val success: Boolean, val paymentName: String = "")
