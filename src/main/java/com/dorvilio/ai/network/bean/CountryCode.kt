/*
 * Wraps one country code, which defaults to null when omitted.
 */
package com.dorvilio.ai.network.bean

data class CountryCode(
    val countryCode: String? = null
)
