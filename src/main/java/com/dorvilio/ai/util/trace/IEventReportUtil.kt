package com.dorvilio.ai.util.trace

/**
 * 打点上报回调
 */
fun interface IEventReportUtil {
    /**
     * 事件上报
     * @param eventId 事件唯一标识
     * @param params 自定义参数
     * @param type 埋点平台标识
     */
    fun logEvent(eventId: String, params: Map<String, Any?>, type: Int)
}
