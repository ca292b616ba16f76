package com.dorvilio.ai.network.bean

/**
 * Unread-count answer (bare, no envelope): data is the number of unread messages.
 */
data class UnreadCountResponse(
    val code: Int,
    val message: String?,
    val data: Int
) {
    fun hasUnreadMessages() = code == 0 && data > 0
}
