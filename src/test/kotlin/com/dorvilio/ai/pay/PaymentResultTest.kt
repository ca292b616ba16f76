/*
 * Drives two payment-result paths into the app: a WeChat Pay callback sent through the SDK's
 * message channel into WXPayEntryActivity, and a payment result that a web page posts through the
 * JavaScript bridge. Each test signs in through `standIn`, opens PlanRecommendActivity, clears the
 * server's request log, triggers the result, and then checks the toast. It also checks that the
 * account was read again with GET /prod-api/trade/v1/account and that the cached trade info still
 * shows an unpaid account. weChatCallback resolves the intent that the SDK starts, so the activity
 * that runs is the one the manifest maps the address to.
 */
package com.dorvilio.ai.pay

import android.os.Bundle
import android.webkit.WebView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.ui.WebViewActivity
import com.dorvilio.ai.ui.pay.GetCreditsPurchaseFragment
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.startWebUrl
import com.dorvilio.ai.webview.WebViewJsBridge
import com.dorvilio.ai.webview.event.StripePaymentResultEvent
import com.evnevik.ai.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** J4: WeChat Pay's callback activity and its broadcast; the web page's payment result. */
@RunWith(RobolectricTestRunner::class)
class PaymentResultTest {
    /**
     * Kotlin needs the getter target because JUnit finds rules through public getters or fields,
     * not through Kotlin properties.
     */
    @get:Rule val standIn = StandInRule()

    /**
     * The callback WeChat sends through its SDK channel to `<the app's package>.wxapi.WXPayEntryActivity`,
     * started as the system starts the activity that the address names.
     */
    private fun weChatCallback(errCode: Int): ActivityController<WXPayEntryActivity> {
        // The error code is the only field the tests vary: 0 leads to the success toast and -2
        // leads to the cancel toast below.
        val resp = PayResp().apply { this.errCode = errCode; prepayId = "wx-prepay"; transaction = "t1" }
        // The target class is built from the app's package, while WXPayEntryActivity is imported
        // from another package, so only the manifest's mapping ties the two together.
        val args = MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            bundle = Bundle().apply {
                resp.toBundle(this)
                putString("wx_token_key", "com.tencent.mm.openapi.token")
            }
        }
        // Asserting the send makes a refused message fail here rather than later as a missing
        // started activity.
        assertTrue(MMessageActV2.send(app, args))
        // Robolectric records started activities instead of running them, so this takes the intent
        // that the send produced.
        val intent = shadowOf(app).nextStartedActivity
        // Resolution goes through the manifest, so this fails if the address the SDK targets does
        // not lead to WXPayEntryActivity.
        assertEquals(WXPayEntryActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<WXPayEntryActivity>, intent).setup()
    }

    @Test
    fun `WeChat's success callback reaches the credits page, which re-reads the still unpaid account`() {
        standIn.signInByPhone("13800138010")
        // Skip type 4 opens the credits tab, whose GetCreditsPurchaseFragment is awaited next.
        val plans = launch(PlanRecommendActivity::class.java, startIntent(PlanRecommendActivity::class.java,
            Bundle().apply { putInt("keySkipType", 4); putString("bundle_key_from", "template_tab") })).get()
        standIn.waitUntil { plans.supportFragmentManager.fragments.any { it is GetCreditsPurchaseFragment } }
        // Cleared so that the account check below counts only requests made after the callback.
        standIn.server.log.clear()

        val callback = weChatCallback(0).get()
        // The entry activity finishes itself as soon as it has handled the response.
        assertTrue(callback.isFinishing)
        standIn.waitUntil { latestToastText() == "支付成功" }
        assertTrue(standIn.server.log.contains("GET /prod-api/trade/v1/account"))
        // Nothing was paid on the server, so the re-read account keeps grade 0 and its starting 20
        // credits.
        assertEquals(0, AppConfig.getTradeInfoData()!!.grade)
        assertEquals(20, AppConfig.getTradeInfoData()!!.credits)

        // The controller is not kept; only the cancel toast for code -2 is checked.
        weChatCallback(-2)
        standIn.waitUntil { latestToastText() == "取消支付" }
    }

    @Test
    fun `the web page's payment result is posted and the plan page re-reads the account when it shows again`() {
        standIn.signInAsGuest()
        val events = mutableListOf<StripePaymentResultEvent>()
        // The subscription starts before the page posts, or the event would be missed; the finally
        // block cancels it so it does not outlive the test.
        val job = CoroutineEventBus.subscribe<StripePaymentResultEvent> { events += it }
        try {
            val plans = launch(PlanRecommendActivity::class.java, startIntent(PlanRecommendActivity::class.java,
                Bundle().apply { putInt("keySkipType", 1); putString("bundle_key_from", "template_tab") }))

            AppConfig.isAgreePublicTerms = true
            app.startWebUrl(standIn.server.url("web/bridge.html"))
            val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            // Pausing and stopping the plan page, as if the web page covered it, makes the later
            // restart count as the page showing again.
            plans.pause().stop()
            // The NativeBridge object is taken from the web view's shadow and called directly, as
            // script on the page would call it.
            val bridge = shadowOf(web.get().findViewById<WebView>(R.id.web_view))
                .getJavascriptInterface("NativeBridge") as WebViewJsBridge
            // The JSON fields paymentResult and paymentName become the event's two values, checked
            // as StripePaymentResultEvent(true, "card").
            bridge.onPaymentResult("""{"paymentResult":true,"paymentName":"card"}""")
            standIn.waitUntil { events.isNotEmpty() }
            assertEquals(StripePaymentResultEvent(true, "card"), events.single())

            standIn.server.log.clear()
            // The web page is closed before the plan page restarts, so the account request awaited
            // next comes from the plan page resuming.
            web.pause().stop().destroy()
            plans.restart().resume()
            standIn.waitUntil { standIn.server.log.contains("GET /prod-api/trade/v1/account") }
            assertEquals(0, AppConfig.getTradeInfoData()!!.grade)
        } finally {
            job.cancel()
        }
    }
}
