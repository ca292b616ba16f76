package com.dorvilio.ai.network.bean

/**
 * 发送通知响应数据
 */
data class SendNotifyResponse(
    val code: Int,
    val message: String,
    val data: Boolean
)
