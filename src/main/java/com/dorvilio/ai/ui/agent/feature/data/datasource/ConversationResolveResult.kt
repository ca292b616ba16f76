package com.dorvilio.ai.ui.agent.feature.data.datasource

/**
 * 会话 ID 解析结果：[conversationId] 可能为 null；[requestSucceeded] 表示请求是否成功。
 */
data class ConversationResolveResult(
    val conversationId: String?,
    val requestSucceeded: Boolean
)
