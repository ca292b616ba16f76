/*
 * Holds one message record as immutable values.
 */
package com.dorvilio.ai.network.bean

/**
 * The icon and action fields can be omitted and default to null.
 */
data class MessageData(
    val id: String,
    val title: String,
    val content: String,
    val timestamp: Long,
    val isRead: Boolean,
    val type: Int,
    val icon: String? = null,
    val actionType: String? = null,
    val actionData: String? = null
)
