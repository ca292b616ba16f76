/*
 * Immutable value pairing story_id with an is_regen flag and an integer regen_list.
 */
package com.dorvilio.ai.network.bean

data class AiStoryShotAsync(
    val story_id: String,
    val is_regen: Boolean,
    val regen_list: List<Int>,
)
