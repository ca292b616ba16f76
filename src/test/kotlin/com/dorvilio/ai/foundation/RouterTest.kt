package com.dorvilio.ai.foundation

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.WebViewActivity
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.path.AppRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The router as the app sets it up (VeltaTixApplication: config and route tables): paths and deep
 * links resolve to their screens with their parameters; what resolves to nothing degrades to the
 * main page.
 */
@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun pathsAndDeepLinksOpenTheirScreenWithTheirParameters() {
        assertTrue(RouterManager.navigate(app, "brandapp://page/main?tab=agent"))
        nextStarted().let {
            assertEquals(MainActivityV2::class.java.name, it.component?.className)
            assertEquals("agent", it.getStringExtra("tab"))
            assertEquals("deeplink", it.getStringExtra("from"))
        }

        // A web link on the app's host whose first segment is a route root maps to the route too.
        assertTrue(RouterManager.navigate(app, "https://brand-one.example/page/main?tab=template"))
        assertEquals("template", nextStarted().getStringExtra("tab"))

        // Any other web link opens in the app's web page.
        assertTrue(RouterManager.navigate(app, "https://elsewhere.example/help?id=3"))
        nextStarted().let {
            assertEquals(WebViewActivity::class.java.name, it.component?.className)
            assertEquals("https://elsewhere.example/help?id=3", it.getStringExtra("load_url"))
        }

        assertTrue(RouterManager.build(AppRouter.Main.MainPage.path).withString("tab", "mine").navigation(app).isSuccess)
        assertEquals("mine", nextStarted().getStringExtra("tab"))
    }

    @Test
    fun aLinkParameterIsDecodedOnce() {
        // The link carries a web address whose own query holds escaped pluses.
        assertTrue(RouterManager.navigate(app, "brandapp://page/webview?load_url=https%3A%2F%2Felsewhere.example%2Ffind%3Fq%3Dc%252B%252B"))
        assertEquals("https://elsewhere.example/find?q=c%2B%2B", nextStarted().getStringExtra("load_url"))
    }

    @Test
    fun whatResolvesToNothingDegradesToTheMainPage() {
        // An unknown route of the app's scheme.
        assertTrue(RouterManager.navigate(app, "brandapp://page/nowhere"))
        nextStarted().let {
            assertEquals(MainActivityV2::class.java.name, it.component?.className)
            assertEquals("discover", it.getStringExtra("tab"))
            assertEquals("brandapp://page/nowhere", it.getStringExtra("router_original_path"))
        }

        // An unregistered internal path.
        assertTrue(RouterManager.build("/page/unknown").navigation(app).isSuccess)
        assertEquals("/page/unknown", nextStarted().getStringExtra("router_original_path"))

        // A scheme the app does not own goes home too; a required parameter missing does as well.
        assertTrue(RouterManager.navigate(app, "otherapp://page/main"))
        assertEquals(MainActivityV2::class.java.name, nextStarted().component?.className)
        assertTrue(RouterManager.navigate(app, "brandapp://page/templatePlayList"))
        assertEquals(MainActivityV2::class.java.name, nextStarted().component?.className)
        assertFalse(shadowOf(app).peekNextStartedActivity() != null)
    }
}
