/*
 * Checks that links passed to RouterManager.navigate open the right activity, and that
 * WebViewActivity loads its page and exposes a JavaScript bridge that works. opened builds a fresh
 * main activity for each link, navigates from it and returns the intent its shadow recorded, so
 * each assertion sees only that link's start. The web tests build WebViewActivity directly with
 * the LOAD_URL extra. They then call the bridge object registered on the shadow WebView, as page
 * script would, and wait on the rule for the effects that arrive on the main looper.
 */
package com.dorvilio.ai.start

import android.content.Intent
import android.webkit.WebView
import com.dorvilio.ai.BuildConfig
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.WebViewActivity
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.reward.RewardActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.webview.WebViewJsBridge
import com.google.gson.JsonParser
import com.veltatix.base.router.RouterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 8–9: links through the router, the web page and its bridge (the pay-type sync: pay/PayTypeSyncTest). */
@RunWith(RobolectricTestRunner::class)
class RouterWebTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * A getter, so each read returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun opened(link: String): Intent {
        // A new activity per link keeps one link's recorded start from being taken as another's.
        val from = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        RouterManager.navigate(from, link)
        return shadowOf(from).nextStartedActivity
    }

    @Test
    fun linksResolveToTheirScreens() {
        opened("brandapp://page/webview?load_url=${standIn.server.url("web/bridge.html")}").let {
            assertEquals(WebViewActivity::class.java.name, it.component?.className)
            // The URL may be a plain extra or sit inside the "bundle" extra, so the check accepts
            // either.
            assertEquals(standIn.server.url("web/bridge.html"), WebViewActivity.Companion.LOAD_URL.let { k ->
                it.getStringExtra(k) ?: it.getBundleExtra("bundle")?.getString(k)
            })
        }
        // A user path with a query parameter must still resolve to the plan screen.
        opened("brandapp://user/subscribe?keySkipType=1").let {
            assertEquals(PlanRecommendActivity::class.java.name, it.component?.className)
        }
        // A listed web host with an app path opens the app's screen; any other page the web view.
        opened("https://brand-one.example/page/reward?rewardId=reward_center").let {
            assertEquals(RewardActivity::class.java.name, it.component?.className)
        }
        opened("https://elsewhere.example/help").let {
            assertEquals(WebViewActivity::class.java.name, it.component?.className)
            // For a host that is not listed, the full URL is passed unchanged as the plain
            // load_url extra.
            assertEquals("https://elsewhere.example/help", it.getStringExtra("load_url"))
        }
        // The Mine tab's reward card builds its link with the app's own scheme.
        opened("dorvilio://page/reward?rewardId=reward_center&from=me").let {
            assertEquals(RewardActivity::class.java.name, it.component?.className)
        }
    }

    @Test
    fun unknownPathDegradesToTheDiscoverTabWithAToast() {
        // An unknown path does not fail. The router starts MainActivityV2 instead and shows the
        // toast checked next.
        val main = opened("brandapp://page/nowhere")
        assertEquals(MainActivityV2::class.java.name, main.component?.className)
        assertEquals("页面暂不可用", latestToastText())
        // The fallback intent is started for real. settleTaps then waits past the 250 ms
        // double-tap window, so the tab tap the app makes by itself has landed before the
        // selection is checked.
        val shown = Robolectric.buildActivity(MainActivityV2::class.java, main).setup().get()
        settleTaps()
        assertTrue(shown.findViewById<android.view.View>(R.id.tab_home_layout).isSelected)
    }

    @Test
    fun webPageLoadsAndTheBridgeAnswers() {
        // Logs in first so that getUserToken has a refresh token to return.
        loginAsGuest(standIn)
        val page = standIn.server.url("web/bridge.html")
        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.LOAD_URL, page)).setup().get()
        val view = web.findViewById<WebView>(R.id.web_view)
        // Robolectric's WebView runs no script, so the shadow's last loaded URL is what shows that
        // loadUrl got the exact page.
        assertEquals(page, shadowOf(view).lastLoadedUrl)

        // The interface is looked up by the name the bridge registers under, then called directly
        // in place of page script.
        val bridge = shadowOf(view).getJavascriptInterface(WebViewJsBridge.JS_BRIDGE_NAME) as WebViewJsBridge
        assertEquals(BuildConfig.VERSION_NAME, bridge.getAppVersion())
        // getUserToken returns a JSON string; parsing it lets the refresh_token be compared with
        // what AppConfig stores.
        val token = JsonParser.parseString(bridge.getUserToken()).asJsonObject
        assertEquals(AppConfig.getRefreshToken(), token.get("refresh_token").asString)
        bridge.showToast("hello")
        // The toast is posted, so latestToastText idles the main looper before reading it.
        standIn.waitUntil { latestToastText() == "hello" }
        bridge.closePage()
        standIn.waitUntil { web.isFinishing }
    }

    @Test
    fun bridgeLoginStartsTheGuestLogin() {
        // Consent is given but no login has happened, so a login that appears afterwards can only
        // come from the bridge call.
        AppConfig.isAgreePublicTerms = true
        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.LOAD_URL, standIn.server.url("web/bridge.html")))
            .setup().get()
        val bridge = shadowOf(web.findViewById<WebView>(R.id.web_view))
            .getJavascriptInterface(WebViewJsBridge.JS_BRIDGE_NAME) as WebViewJsBridge
        // Confirms the starting state; without it the later wait would also pass if a login
        // already existed.
        assertFalse(AppConfig.isLogin())
        bridge.userLogin()
        standIn.waitUntil { AppConfig.isLogin() }
    }
}
