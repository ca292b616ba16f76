/*
 * A ViewModel base that sends analytics events and notification reports to the config repository.
 * Each request runs in launchGo with no loading dialog. Each method builds a JSON request body
 * with gsonSerializeNulls and passes it to one repository call.
 */
package com.dorvilio.ai.base

import com.dravevel.mvvm.base.BaseViewModel
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.network.bean.AfPurchase
import com.dorvilio.ai.network.bean.EventData
import com.dorvilio.ai.network.bean.SendNotifyResponse
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody

open class BaseEventModel: BaseViewModel() {

    /**
     * Renaming the property getter on the JVM avoids a clash with the explicit
     * getConfigRepository() below, which would otherwise compile to the same signature.
     */
    @get:JvmName("configRepositoryValue")
    val configRepository: ConfigRepository by lazy { InjectorUtil.getConfigRepository() }

    fun getConfigRepository() = configRepository

    fun registerAppsFlyerSpentCreditsEvent(
        afContentId: String? = null,
        afContentType: String? = null,
        afPrice: Float? = null,
    ) {
    }

    fun registerEvent(eventId: String,
                      fromEvent: String = "",
                      fromPage : String = "",
                      pageName: String,
                      loginType: String? = null,
                      eventType: String? = null,
                      contentId: String = "",
                      sourceAction: String = "",
                      afPurchase: AfPurchase? = null,
                      customParams: Map<String, String?>? = null,
                      url: String? = null,
                      toFirebase : Boolean = false){
        launchGo({
            // Empty values are left out rather than sent as empty strings; custom params go in as
            // given, less their nulls. The map is empty when only eventId and pageName are given.
            val eventParam: MutableMap<String, String> =  mutableMapOf<String, String>().apply {
                // Custom params are written after these fixed keys, so a custom key such as
                // "from_page" replaces the value set here. For example, fromEvent "home" with
                // custom params a=1 and b=null gives {from_event=home, a=1}.
                if (fromEvent.isNotEmpty())this["from_event"]= fromEvent
                if (fromPage.isNotEmpty()) this["from_page"] = fromPage
                if (contentId.isNotEmpty())this["content_id"] = contentId
                if (sourceAction.isNotEmpty()) this["source_action"] = sourceAction
                customParams?.forEach { (key, value) -> value?.let { this[key] = it } }
            }
            val requestEventBody = gsonSerializeNulls.toJson(
                EventData(custom_paras = eventParam, event_id = eventId, page_name = pageName, url = url)
            ).toRequestBody()
            configRepository.requestEvents(requestEventBody)
        }, isShowDialog = false)
    }

    /**
     * 上报通知
     */
    fun sendNotify(contentId: String, userId: String, relateType: Int) {
        launchGo({
            // relateType goes into the JSON as a number while the two ids stay strings.
            val json = gsonSerializeNulls.toJson(mapOf("contentId" to contentId, "userId" to userId,
                "relateType" to relateType))
            val requestEventBody = json.toRequestBody()
            // Failures of the repository call are caught and printed here, so they do not
            // propagate out of this block.
            try {
                val res: SendNotifyResponse = configRepository.sendNotify(requestEventBody)
                if (res.code == 200 && res.message == "success") {
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        },{
            it.printStackTrace()
        }, isShowDialog = false)
    }
}
