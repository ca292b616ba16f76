package com.dorvilio.ai.network.bean

/**
 * Represent one entry of the credit gift configuration.
 */
data class CreditGiftConfig(
    val platform: String,
    val countryCodes: String,
    val credits: Int,
    val enabled: Boolean
)
