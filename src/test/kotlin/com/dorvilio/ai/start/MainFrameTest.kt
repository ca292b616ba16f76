package com.dorvilio.ai.start

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.generation.GenerationActivity
import com.dorvilio.ai.ui.login.LoginDialogFragment
import com.dorvilio.ai.ui.main.HomeAIToolsFragment
import com.dorvilio.ai.ui.main.HomeTemplateFragment
import com.dorvilio.ai.ui.player.PlayActivity
import com.dorvilio.ai.ui.player.wink.WinkPlayActivity
import com.dorvilio.ai.ui.template.TemplateListActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.standin.payAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 5–7: the main frame, the discover feed and the template tab, filled from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainFrameTest {

    @get:Rule
    val standIn = StandInRule()

    private fun MainActivityV2.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mainFrameShowsTheTemplateTabAndTheUnpaidAccount() {
        loginAsGuest(standIn)
        val main = startMain().get()
        // The credits the stand-in keeps for this guest (other tests of the JVM may have spent some).
        val credits = standIn.server.payAccount(AppConfig.getUserId()).get("credits").asInt
        standIn.waitUntil { main.text(R.id.title_user_credits_count) == credits.toString() }

        assertTrue(main.findViewById<View>(R.id.tab_template_layout).isSelected)
        assertTrue(main.supportFragmentManager.findFragmentByTag("FRAGMENT_TEMPLATE") is HomeTemplateFragment)
        assertFalse(main.findViewById<View>(R.id.tab_agent_layout).isVisible)
        // Unpaid: no plan, and this flavour keeps the title badge out of the title bar.
        assertFalse(AppConfig.isVip())
        assertEquals(main.getString(R.string.subscribe), main.text(R.id.title_user_level))
        assertFalse(main.findViewById<View>(R.id.title_user_level).isVisible)
        // Logged in: the reward strip shows.
        assertTrue(main.findViewById<View>(R.id.tv_reward).isShown)
        // The discount plan the stand-in offers an unpaid user shows its countdown entrance.
        standIn.waitUntil { main.mDiscountPlanEntranceView?.isShown == true }
        assertTrue(main.mDiscountPlanEntranceTimerView!!.text.matches(Regex("""\d\d:\d\d""")))
    }

    @Test
    fun tabExtraSelectsItsTabAndLoginGatesTheMineTab() {
        val main = startMain("tab" to "discover").get()
        assertTrue(main.findViewById<View>(R.id.tab_home_layout).isSelected)
        assertEquals(main.getString(R.string.discover), main.text(R.id.main_title))

        // The public feed loads and says so; then, not logged in, the Mine tab stays closed and says so.
        standIn.waitUntil { latestToastText() == main.getString(R.string.updated_content) }
        main.findViewById<View>(R.id.tab_mine_layout).tap()
        assertEquals(main.getString(R.string.poor_network_try), latestToastText())
        assertTrue(main.findViewById<View>(R.id.tab_home_layout).isSelected)
    }

    @Test
    fun discoverFeedPagesLikesAndOpensThePlayer() {
        loginAsGuest(standIn)
        val main = startMain("tab" to "discover").get()
        val feed = main.supportFragmentManager.findFragmentByTag("FRAGMENT_AI_TOOLS") as HomeAIToolsFragment
        standIn.waitUntil { feed.homeAdapter?.data?.size == 20 }

        // The next page comes when the list is pulled up.
        feed.mBinding.smartRefreshRecyclerView.autoLoadMore()
        standIn.waitUntil { feed.homeAdapter?.data?.size == 40 }

        val list = feed.mBinding.smartRefreshRecyclerView.getRecyclerView()
        standIn.waitUntil { list.childCount > 0 }
        // A like toggles (an earlier test of the JVM may have liked the work already).
        fun liked() = "work-1" in (standIn.server.state["likes"] as? Set<*> ?: emptySet<Any>())
        val wasLiked = liked()
        list.getChildAt(0).findViewById<View>(R.id.img_like).tap()
        standIn.waitUntil { liked() != wasLiked }
        // The stand-in's likes are shared by the tests of the JVM: this one leaves them as it found them.
        @Suppress("UNCHECKED_CAST")
        (standIn.server.state["likes"] as MutableSet<String>).let { if (wasLiked) it += "work-1" else it -= "work-1" }

        list.getChildAt(0).findViewById<View>(R.id.constraintLayout).tap()
        val play = shadowOf(main).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, play.component?.className)
        assertEquals(0, play.getBundleExtra("bundle")?.getInt("index") ?: play.getIntExtra("index", -1))
    }

    @Test
    fun templateTabShowsTheGroupsAndGatesGuests() {
        loginAsGuest(standIn)
        val main = startMain().get()
        val groups = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The banner, two groups and the end row.
        standIn.waitUntil { groups.adapter?.itemCount == 4 && groups.childCount >= 3 }

        // A guest is asked to log in before a template opens.
        groups.getChildAt(1).findViewById<View>(R.id.tv_show_all).tap()
        standIn.waitUntil { main.supportFragmentManager.fragments.any { it is LoginDialogFragment } }
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun templateTabOpensListPlayerAndGenerationForAnAccount() {
        loginAsGuest(standIn)
        AppConfig.putLoginData(AppConfig.getLoginData()!!.copy(guest_user = false, platform = "phone"))
        val main = startMain().get()
        val groups = main.findViewById<RecyclerView>(R.id.recyclerView)
        standIn.waitUntil { groups.adapter?.itemCount == 4 && groups.childCount >= 3 }
        val group = groups.getChildAt(1)

        group.findViewById<View>(R.id.tv_show_all).tap()
        shadowOf(main).nextStartedActivity.let {
            assertEquals(TemplateListActivity::class.java.name, it.component?.className)
            assertEquals(101, it.getBundleExtra("bundle")?.getInt("tag_id") ?: it.getIntExtra("tag_id", 0))
        }

        val items = group.findViewById<RecyclerView>(R.id.rv_template_list)
        standIn.waitUntil { items.childCount > 0 }
        items.getChildAt(0).tap()
        assertEquals(WinkPlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        main.findViewById<View>(R.id.layout_txt2img).tap()
        assertEquals(GenerationActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
