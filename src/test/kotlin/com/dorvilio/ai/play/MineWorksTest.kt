/*
 * Checks Mine › History and Mine › Favourites as reached from the main frame. openMine builds
 * MainActivityV2, taps the Mine tab and finds the MineFragment by its tag. page() then finds the
 * resumed history or favourites page, and grid() finds its list. A tap on a grid row starts a
 * player, which the tests read from the intents that Robolectric records. closeMain destroys the
 * main frame after each test.
 */
package com.dorvilio.ai.play

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.account.signInAsGuest
import com.dorvilio.ai.account.tap
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.tapOnScreen
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.mine.MineFragment
import com.dorvilio.ai.ui.mine.favorite.FavoriteItemFragment
import com.dorvilio.ai.ui.mine.historyV2.HistoryItemFragment
import com.dorvilio.ai.ui.player.PlayActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.toRequestBody
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Mine › History (historyV2) and Mine › Favourites, reached from the main frame's Mine tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class MineWorksTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Held so closeMain can destroy the main frame; it stays null in any test that never calls
     * openMine.
     */
    private var mainFrame: ActivityController<MainActivityV2>? = null

    /** The main frame ends with its test, so its pages stop listening to the app-wide login events. */
    @After
    fun closeMain() {
        mainFrame?.destroy()
    }

    private fun openMine(): MineFragment {
        // setup runs the main frame up to resumed, and also keeps its controller for closeMain.
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().also { mainFrame = it }.get()
        main.findViewById<View>(R.id.tab_mine_layout).tap()
        // The cast fails the test if no fragment carries the FRAGMENT_MINE tag.
        return main.supportFragmentManager.findFragmentByTag("FRAGMENT_MINE") as MineFragment
    }

    @Test
    fun `the history grid lists the user's tasks and a tap opens the result viewer`() {
        standIn.signInAsGuest()
        // The task is finished before the main frame opens, so the first history load already
        // includes it.
        val picture = standIn.finishedTask("image")
        val mine = openMine()
        // rowOf stays null until the grid's adapter lists the history and its holder is laid out.
        standIn.waitUntil { page<HistoryItemFragment>(mine)?.let { rowOf(grid(it), picture) } != null }
        rowOf(grid(page<HistoryItemFragment>(mine)!!), picture)!!.tapOnScreen()
        standIn.settle()

        // nextStartedActivity takes the intent out of the queue of recorded starts.
        val viewer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(com.dorvilio.ai.ui.player.content.PlayActivity::class.java.name, viewer.component?.className)
        val extras = viewer.getBundleExtra("bundle")!!
        assertEquals("history", extras.getString("bundle_key_from"))
        assertEquals(picture, extras.getString("bundle_key_select_id"))
        // The grid shares exactly the tapped history with the player through sharedList.
        assertEquals(picture, sharedList().historiesList.value!!.single().historyId)
    }

    @Test
    fun `the favourites grid lists the liked works, opens the feed player and takes a like back`() {
        standIn.signInAsGuest()
        // The like is made through the repository before the main frame opens, so the favourites
        // page lists it on its first load.
        runBlocking {
            // The work is one of the discover feed's, as the user saw it there.
            InjectorUtil.getConfigRepository().getHomeMainPageList(true, 1, 20, "hot", "", null)
            InjectorUtil.getConfigRepository().requestLike(
                """{"url":"work-3","user_id":"${AppConfig.userId}","media_type":"image","history_id":"","params":{}}""".toRequestBody()
            )
        }
        val mine = openMine()
        // Index 1 of the Mine pager is the favourites page.
        mine.requireView().findViewById<ViewPager2>(R.id.viewPager2_menu).currentItem = 1
        standIn.waitUntil { page<FavoriteItemFragment>(mine)?.let { grid(it).childCount } == 1 }
        val favourites = page<FavoriteItemFragment>(mine)!!
        val row = grid(favourites).getChildAt(0)

        // The picture opens the feed player rather than the content player, with launch_favorite
        // as its launch type.
        row.findViewById<View>(R.id.img_video).tapOnScreen()
        standIn.settle()
        val player = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, player.component?.className)
        assertEquals("launch_favorite", player.getBundleExtra("bundle")!!.getString("launch_player_type"))

        // The heart on the row takes the like back; the server's set and the grid must both drop
        // the work.
        row.findViewById<View>(R.id.img_like).tapOnScreen()
        @Suppress("UNCHECKED_CAST")
        val likes = standIn.server.state["likes"] as Set<String>
        standIn.waitUntil { "work-3" !in likes && grid(favourites).childCount == 0 }
    }
}
