/*
 * Follows the app's first start: the Application's setup before consent, the splash with its terms
 * dialog, the automatic guest login with its retries, and the foreground loading of config and
 * template groups. Each test begins with coldStart, so no activity left by an earlier test is
 * still on AppManager's list. The splash path is driven with launchFromManifest, termsDialog and
 * tap from Screens.kt. Network effects are checked against the request log of the rule's server,
 * and waitUntil is used where a result arrives asynchronously.
 */
package com.dorvilio.ai.start

import android.view.View
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.model.GuestFlowEvent
import com.dorvilio.ai.ui.model.SharedTagTemplateViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DynamicConfigManager
import com.dorvilio.ai.viewmodel.ConfigQueryViewModel
import com.dorvilio.ai.viewmodel.GuestFlowViewModel
import com.dorvilio.standin.accounts
import com.veltatix.base.router.registry.CustomRouteRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 1–4: the Application's init, the splash with its terms gate, the guest login, the config. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val standIn = StandInRule()

    @Before
    fun setUp() = coldStart()

    /**
     * Cast in the getter, so that getGlobalViewModel from the app's own Application class can be
     * used.
     */
    private val app get() = RuntimeEnvironment.getApplication() as VivaApplication

    @Test
    fun applicationInitRegistersTheRoutesAndWaitsForTheTerms() {
        assertTrue(RuntimeEnvironment.getApplication() is VivaApplication)
        // Route registration runs at Application init, so "/page/main" already maps to
        // MainActivityV2 before any consent.
        assertEquals(MainActivityV2::class.java, CustomRouteRegistry.find("/page/main")?.destination)
        // Nothing that needs the user's consent runs before the terms are agreed.
        assertEquals("", AppConfig.getDeviceID())
        // An empty request log shows that no call, the guest login included, reached the server
        // before the terms.
        assertTrue(standIn.server.log.isEmpty())
    }

    @Test
    fun agreeingToTheTermsLogsInAsGuestAndOpensTheMainFrame() {
        val splash = launchFromManifest().get()
        val terms = termsDialog()
        assertNotNull("the terms dialog shows on the first start", terms)

        // A single tap on agree must store the consent, start the main frame and finish the
        // splash; the next three assertions check each of these.
        terms!!.findViewById<View>(R.id.text_agree).tap()
        assertTrue(AppConfig.isAgreePublicTerms())
        assertEquals(MainActivityV2::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)

        // The guest login runs by itself and stores what the later starts read.
        standIn.waitUntil { AppConfig.isLogin() && AppConfig.getTradeInfoData() != null }
        // The stored login records platform "auto" and a guest user, and the trade info must
        // belong to the same user id.
        val login = AppConfig.getLoginData()!!
        assertEquals("auto", login.platform)
        assertTrue(login.guest_user)
        assertEquals(login.id, AppConfig.getTradeInfoData()!!.userId)
        // The counterpart of the first test's empty device ID: it is filled only after consent.
        assertTrue(AppConfig.getDeviceID().isNotEmpty())
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = launchFromManifest().get()
        termsDialog()!!.findViewById<View>(R.id.text_disagree).tap()
        assertTrue(splash.isFinishing)
        // Disagreeing starts nothing, and both the consent and the login stay unset.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(AppConfig.isAgreePublicTerms())
        assertFalse(AppConfig.isLogin())
    }

    @Test
    fun laterStartsSkipTheTerms() {
        // Consent stored from an earlier start means no dialog, and the splash goes straight to
        // the main frame.
        AppConfig.isAgreePublicTerms = true
        val splash = launchFromManifest().get()
        assertNull(termsDialog())
        assertEquals(MainActivityV2::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun guestLoginRetriesUntilTheServerAnswers() {
        // The server refuses the first two guest logins. The flow therefore posts three times and
        // succeeds on the third, which is why both counts below are 3.
        standIn.server.accounts.refusedGuestLogins = 2
        val flow = app.getGlobalViewModel(GuestFlowViewModel::class.java)
        val events = mutableListOf<GuestFlowEvent>()
        // observeForever needs no lifecycle owner, so every event is recorded, the retry events
        // included.
        flow.events.observeForever { events += it }

        flow.startGuestLoginIfNeeded()
        standIn.waitUntil { AppConfig.isLogin() }

        assertEquals(3, standIn.server.log.count { it == "POST /prod-api/user/oauth/guest/app" })
        // The last retry event carries attempt 3, so the attempt that succeeds is numbered from 1.
        assertEquals(3, events.filterIsInstance<GuestFlowEvent.GuestLoginRetrying>().last().attempt)
        // The retries end in success (a main frame left open by another test may add its bind check after it).
        assertTrue(events.last { it !is GuestFlowEvent.GuestCheckBindResult } is GuestFlowEvent.GuestLoginSucceeded)
        // Once logged in, another start asks for nothing more.
        flow.startGuestLoginIfNeeded()
        // An always-true wait gives any request that the second call might start a chance to reach
        // the log before the count.
        standIn.waitUntil { true }
        assertEquals(3, standIn.server.log.count { it == "POST /prod-api/user/oauth/guest/app" })
    }

    @Test
    fun foregroundLoadsTheConfigTheCountryAndTheTemplateGroups() {
        AppConfig.isAgreePublicTerms = true
        val application = VeltaTixApplication.instance!!
        // Starts the foreground loading that fills both view models read below.
        application.tryLoadTemplateData()
        val config = application.getGlobalViewModel(ConfigQueryViewModel::class.java)
        val templates = application.getGlobalViewModel(SharedTagTemplateViewModel::class.java)
        standIn.waitUntil { config.configQueryComplete.value == true && templates.tagTemplates.isNotEmpty() }

        // The country code and the dynamic config entry are taken from the server's config answer.
        assertEquals("CN", AppConfig.getCountryCode())
        assertTrue(DynamicConfigManager.getDynamicConfig("dorvilio_process").isNotEmpty())
        // All three groups, ids 100 to 102, arrive in order; hasNextPage being false means they
        // fit on one page.
        assertEquals(listOf(100, 101, 102), templates.tagTemplates.map { it.tag.id })
        assertFalse(templates.hasNextPage)
    }
}
