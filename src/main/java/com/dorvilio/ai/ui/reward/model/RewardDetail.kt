/*
 * Describes one reward tier: record timestamps, level, count, credits, version and role.
 */
package com.dorvilio.ai.ui.reward.model

data class RewardDetail(
    val ID: Int,
    val CreatedAt: String?,
    val UpdatedAt: String?,
    val DeletedAt: String?,
    val nums: Int,
    val credits: Int,
    val level: Int,
    val version: String,
    val role: String
)
