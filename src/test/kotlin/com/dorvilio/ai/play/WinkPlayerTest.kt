/*
 * Launches the template player the way the template tab does, with a list of template ids and a
 * start index, and runs it against the server that StandInRule provides. openFromTemplateTab packs
 * the router Args into an intent and returns a fully set-up activity. page waits until the pager's
 * current page is a WinkPlayVideoViewHolder before returning it. Each test signs in first, as a
 * guest or by phone, because the sign-in state decides whether the use-template buttons open the
 * login dialog or the pick screen.
 */
package com.dorvilio.ai.play

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.account.signInAsGuest
import com.dorvilio.ai.account.signInWithPhone
import com.dorvilio.ai.tapOnScreen
import com.dorvilio.ai.ui.login.LoginDialogFragment
import com.dorvilio.ai.ui.player.wink.WinkPlayActivity
import com.dorvilio.ai.ui.player.wink.viewholders.WinkPlayVideoViewHolder
import com.dorvilio.ai.ui.template.TemplateNewSelectPicActivity
import com.dorvilio.ai.util.SPManager
import com.veltatix.base.router.path.AppRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The template player (WinkPlayActivity) as the template tab opens it: the group's template ids and
 * the tapped one's index, the details and strategies from the stand-in, and "use template" priced
 * by the SKU call before the pick screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class WinkPlayerTest {

    @get:Rule
    val standIn = StandInRule()

    @Before
    fun grantStorage() {
        // Grants both the newer media permissions and the older storage ones, so the permission
        // check passes whichever set the running API level asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Stored before any activity is built in the test, so every screen started afterwards
        // already reads it as true.
        SPManager.put("key_sp_confirm_18", true)
    }

    /** What the template tab passes through the router (BaseHomeTemplateFragment). */
    private fun openFromTemplateTab(ids: List<String>, index: Int): WinkPlayActivity {
        // The Args are positional: the start index, then the two strings, then the id list. For
        // example, index 1 with three ids starts the pager on "tpl-1021".
        val args = AppRouter.WinkPlay.WinkPlayActivity.Args(index, "Scenery", "launch_template", ids, fromForReport = "template_tab")
        val intent = Intent(RuntimeEnvironment.getApplication(), WinkPlayActivity::class.java)
            .putExtras(AppRouter.WinkPlay.WinkPlayActivity.Args.toBundle(args))
        // setup() runs create, start, resume and visible, so the pager is laid out before a test
        // looks it up.
        return Robolectric.buildActivity(WinkPlayActivity::class.java, intent).setup().get()
    }

    /**
     * Pager pages bind after layout, so the current page is read only after the wait confirms that
     * it is a video holder; the cast on the next line relies on that wait.
     */
    private fun page(player: WinkPlayActivity): WinkPlayVideoViewHolder {
        val pager = player.findViewById<ViewPager2>(R.id.viewPager2)
        standIn.waitUntil { currentPage(pager) is WinkPlayVideoViewHolder }
        return currentPage(pager) as WinkPlayVideoViewHolder
    }

    @Test
    fun `the template tab's group plays from the tapped template`() {
        standIn.signInAsGuest()
        val player = openFromTemplateTab(listOf("tpl-1011", "tpl-1021", "tpl-1022"), 1)
        val pager = player.findViewById<ViewPager2>(R.id.viewPager2)
        // Both conditions must hold: the adapter has all three ids and the pager sits on index 1,
        // the template that was tapped.
        standIn.waitUntil { pager.adapter?.itemCount == 3 && pager.currentItem == 1 }
        assertTrue(standIn.server.log.contains("POST /capi/content/v1list"))
        // The strategy request carries a query string, so it is matched by prefix rather than by
        // equality.
        assertTrue(standIn.server.log.any { it.startsWith("GET /prod-api/commercial/v1/strategy/list") })
        assertEquals(View.VISIBLE, page(player).binding.tvHighTemplate.visibility)
        assertEquals(View.VISIBLE, page(player).binding.tvLowTemplate.visibility)
    }

    @Test
    fun `a guest is asked to log in before using a template`() {
        standIn.signInAsGuest()
        val player = openFromTemplateTab(listOf("tpl-1021"), 0)
        // As a guest, tapping the high button must add a LoginDialogFragment rather than start an
        // activity.
        page(player).binding.tvHighTemplate.tapOnScreen()
        standIn.waitUntil { player.supportFragmentManager.fragments.any { it is LoginDialogFragment } }
    }

    @Test
    fun `the high and low buttons open the pick screen at their price`() {
        standIn.signInWithPhone()
        val player = openFromTemplateTab(listOf("tpl-1021"), 0)

        page(player).binding.tvHighTemplate.tapOnScreen()
        // The wait only checks which activity was started. nextStartedActivity then removes that
        // intent from the shadow's queue, so the low button's check sees only its own start.
        standIn.waitUntil { startedActivity()?.component?.className == TemplateNewSelectPicActivity::class.java.name }
        val high = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getBundleExtra("bundle")!!
        // The high button is priced at 30 credits in "pro" mode; the delta of 0.0 demands an exact
        // match.
        assertEquals(30.0, high.getDouble("credits"), 0.0)
        assertEquals("pro", high.getString("mode"))

        // Lets the first tap's pending work finish before the low button on the same page is
        // tapped.
        standIn.settle()
        page(player).binding.tvLowTemplate.tapOnScreen()
        standIn.waitUntil { startedActivity()?.component?.className == TemplateNewSelectPicActivity::class.java.name }
        val low = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getBundleExtra("bundle")!!
        // The low button passes 0 credits and "free" mode to the same pick screen.
        assertEquals(0.0, low.getDouble("credits"), 0.0)
        assertEquals("free", low.getString("mode"))
    }
}
