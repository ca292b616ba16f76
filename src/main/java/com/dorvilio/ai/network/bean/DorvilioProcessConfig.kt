/*
 * Carries two optional lists of country strings, and either list is null when absent.
 */
package com.dorvilio.ai.network.bean

data class DorvilioProcessConfig(
    val country: List<String>? = null,
    val subscribeCountry: List<String>? = null
)
