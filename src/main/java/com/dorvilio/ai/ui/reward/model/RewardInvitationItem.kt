/*
 * Represents one reward section, identified by order and name, that carries invitation, ad or task
 * data.
 */
package com.dorvilio.ai.ui.reward.model

import com.google.gson.annotations.SerializedName

/**
 * Payloads that don't apply stay null or an empty list.
 */
data class RewardInvitationItem(
    val order: Int,
    val name: String,
    val data: InvitationData? = null,
    @field:SerializedName("ad_data") val adData: AdData? = null,
    @SerializedName("task_data") val taskData: List<TaskData> = emptyList(),
)
