/*
 * An option with an optional id and name; both default to null.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

data class OptionValue(
    val id: Int? = null,
    val name: String? = null
)
