package com.dorvilio.ai.network.bean

/**
 * 发送通知请求数据
 */
data class SendNotifyRequest(
    val contentId: String,
    val userId: String,
    val relateType: Int
)
