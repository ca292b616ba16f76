package com.dorvilio.ai.foundation

import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.standin.events
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The analytics job: a screen's registerEvent reaches the backend (api/dc/v1/events) with the
 * common params of every event, and a custom param of the same name wins over the common one.
 */
@RunWith(RobolectricTestRunner::class)
class EventReportTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun aRegisteredEventReachesTheBackendWithTheCommonParams() {
        // The stored campaign and source become common params; the custom utm_campaign below is
        // there to collide with the stored campaign.
        AppConfig.saveCampaign("spring")
        AppConfig.saveSource("store")

        EventUploadUtil.registerEvent("template_click", "home", mapOf("utm_campaign" to "banner", "group" to "hot"))

        // Delivery is asynchronous, so the test waits on the server's list before reading it.
        standIn.waitUntil { standIn.server.events.any { it.get("event_id")?.asString == "template_click" } }
        // last picks the newest matching event.
        val event = standIn.server.events.last { it.get("event_id")?.asString == "template_click" }
        assertEquals("home", event.get("page_name").asString)
        val params = event.getAsJsonObject("custom_paras")
        // The value is banner, not spring: the custom value wins over the stored campaign.
        assertEquals("banner", params.get("utm_campaign").asString)
        assertEquals("hot", params.get("group").asString)
        // utm_source and os_platform were never passed in; they arrive as common params.
        assertEquals("store", params.get("utm_source").asString)
        assertEquals("Android", params.get("os_platform").asString)
    }

    @Test
    fun aViewModelEventCarriesItsCustomParamsAndUrl() {
        val sent = { standIn.server.events.filter { it.get("event_id")?.asString == "purchase_premium_click" } }
        // Counting matches before the call lets the wait below tell the new event from any already
        // recorded.
        val before = sent().size
        // The app's shared event model, with what the plan page's subscribe tap passes.
        (RuntimeEnvironment.getApplication() as VeltaTixApplication).getGlobalViewModel(BaseEventModel::class.java)
            .registerEvent("purchase_premium_click", pageName = "purchase", customParams = mapOf("product_id" to "month"), url = "/page/pay")

        standIn.waitUntil { sent().size > before }
        val event = sent().last()
        assertEquals("month", event.getAsJsonObject("custom_paras").get("product_id")?.asString)
        assertEquals("/page/pay", event.get("url")?.asString)
    }
}
