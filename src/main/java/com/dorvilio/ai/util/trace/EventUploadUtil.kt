/*
 * Sends analytics events by two routes: a delegate called at once on the caller's thread, and a
 * queue that uploads events to the server one at a time. registerEvent feeds both routes, while
 * reportEvent reaches only the delegate. Queued tasks go from registerEvent into a bounded
 * channel. A single coroutine, started when the object is first used, drains that channel through
 * uploadEvent. Upload failures become an error_info event sent to the delegate, so they never
 * re-enter the queue.
 */
package com.dorvilio.ai.util.trace

import com.veltatix.base.manager.AppManager
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.bean.EventData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

object EventUploadUtil {

    /** 旧版本平台标识（兼容老统计端） */
    const val PLATFORM_OLD_VERSION = 0

    /** 默认统计平台（新版） */
    const val PLATFORM_DEFAULT = 1

    /**
     * Parallelism 1 keeps the consumer loop and the send coroutines from running at the same time.
     */
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * SupervisorJob keeps a failed child from cancelling the scope, and with it the consumer loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /** 自定义事件上报委托 */
    @Volatile
    var eventReportDelegate: IEventReportUtil? = null

    /** 自定义埋点事件数据 */
    data class EventTask(
        val eventId: String,
        val pageName: String,
        val paramsMap: Map<String, String>,
        val url: String?
    )

    /**
     * When 200 tasks are waiting, send suspends its own launched coroutine rather than blocking
     * the caller of registerEvent.
     */
    private val eventChannel = Channel<EventTask>(capacity = 200)

    init {
        // 单线程依次消费通道中的事件并上报
        scope.launch {
            for (event in eventChannel) {
                uploadEvent(event)
            }
        }
    }

    /**
     * Copies the base params and then adds the custom ones, so a custom key wins: base {a=1} with
     * custom {a=2} gives {a=2}.
     */
    fun buildEventParamsMap(customParams: Map<String, String>? = null): Map<String, String> {
        val result = AppConfig.getAnalyticsBaseParams().toMutableMap()
        customParams?.let { result.putAll(it) }
        return result
    }

    private suspend fun uploadEvent(event: EventTask) {
        try {
            val data = EventData(
                custom_paras = event.paramsMap,
                event_id = event.eventId,
                page_name = event.pageName,
                url = event.url
            )
            val jsonData = gsonSerializeNulls.toJson(data)
            val body = jsonData.toRequestBody()
            InjectorUtil.getConfigRepository().requestEvents(body)
        } catch (e: Exception) {
            // A null exception message becomes an empty string in both error fields.
            val errorMap = mutableMapOf(
                "error_type" to "10",
                "error_code" to (e.message ?:""),
                "error_message" to (e.message ?:"")
            )
            reportEvent(
                eventName = "error_info",
                customParams = errorMap)
        }
    }

    /**
     * 注册（统计）用户行为
     *
     * @param eventId 用户行为关键词
     * @param pageName 页面名字
     * @param url 路由
     */
    @Deprecated(message = "will delete in future")
    fun registerEvent(
        eventId: String,
        pageName: String? = null,
        customParams: Map<String, String>? = null,
        url: String? = null

    ) {
        val params: Map<String, String> = customParams ?: emptyMap()
        // A null or blank page name falls back to the current activity's simple class name, or to
        // an empty string when there is no current activity.
        val name = if (pageName.isNullOrBlank()) {
            AppManager.getInstance().currentActivity()?.javaClass?.simpleName ?: ""
        } else {
            pageName
        }

        // Only the delegate's copy gets page_name, sent with type 0, which matches
        // PLATFORM_OLD_VERSION. The queued task keeps the page name in its own field and the base
        // params in its map.
        val logParams = params.toMutableMap()
        logParams["page_name"] = name
        eventReportDelegate?.logEvent(eventId, logParams, 0)
        // 通过通道异步发送和处理
        scope.launch {
            eventChannel.send(
                EventTask(
                    eventId = eventId,
                    pageName = name,
                    paramsMap = buildEventParamsMap(params),
                    url = url
                )
            )
        }
    }

    /**
     * 上报自定义事件（项目自定义统计平台）
     * @param eventName 事件名
     * @param platform 平台标识，默认使用 [PLATFORM_DEFAULT]
     * @param customParams 自定义参数
     */
    fun reportEvent(
        eventName: String,
        customParams: Map<String, Any?>? = emptyMap(),
        platform: Int = PLATFORM_DEFAULT
    ) {
        // A null customParams becomes an empty map, and with no delegate set the event goes
        // nowhere.
        eventReportDelegate?.logEvent(eventName, customParams ?: emptyMap(), platform)
    }
}
