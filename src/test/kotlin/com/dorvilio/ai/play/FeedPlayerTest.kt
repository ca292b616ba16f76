/*
 * Checks the feed PlayActivity as the discover feed opens it. feedPage fetches the feed's first
 * page through the app's repository. openFromFeed puts those works into sharedList and launches
 * with the extras the feed passes. The tests then page to the end to trigger a load more, toggle a
 * like against the server's likes set and the work objects themselves, copy a work's link from the
 * share sheet, and file a report. Results are read from standIn.server's log, state and
 * playReports, and from the clipboard.
 */
package com.dorvilio.ai.play

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.databinding.ItemPlayBinding
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.account.signInAsGuest
import com.dorvilio.ai.tapOnScreen
import com.dorvilio.ai.ui.player.BasePlayAdapter
import com.dorvilio.ai.ui.player.PlayActivity
import com.dorvilio.ai.util.parseJsonToAiAssetsListData
import com.dorvilio.standin.playReports
import com.dravevel.mvvm.extend.getOrThrow
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/**
 * The feed player (ui.player.PlayActivity) as the discover feed opens it: the feed's works in the
 * shared list, the extras the feed passes, the stand-in answering the next page, likes, the share
 * sheet and reports.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class FeedPlayerTest {

    @get:Rule
    val standIn = StandInRule()

    @Before
    fun login() = standIn.signInAsGuest()

    private fun feedPage(): List<AiAssetsData> = runBlocking {
        // Page 1, 20 items, source "hot": the same page and source the extras in openFromFeed
        // claim. getOrThrow fails the test if the request fails.
        InjectorUtil.getConfigRepository().getHomeMainPageList(true, 1, 20, "hot", "", null)
            .getOrThrow().parseJsonToAiAssetsListData().data
    }

    /** What the discover feed does on a tap (BaseHomeAIToolsFragment's item click). */
    private fun openFromFeed(works: List<AiAssetsData>, index: Int): PlayActivity {
        // toMutableList copies the list but not its elements, so the model holds the same
        // AiAssetsData objects and the like test can read isFavorited on works[0].
        sharedList().setAiAssetList(works.toMutableList())
        val extras = Bundle().apply {
            putInt("index", index)
            putInt("page_index", 1)
            putString("source", "hot")
            putString("offset", null)
            putString("launch_player_type", "launch_home")
        }
        return launch(PlayActivity::class.java, extras).get()
    }

    private fun pageBinding(pager: ViewPager2): ItemPlayBinding =
        (currentPage(pager) as BasePlayAdapter.PlayVideoHolder).binding

    @Test
    fun `the feed pages through the shared works and asks the stand-in for the next page at its end`() {
        val works = feedPage()
        val player = openFromFeed(works, 2)
        val pager = player.findViewById<ViewPager2>(R.id.viewPager2)
        // Opened at index 2, the pager must show all the works and start on the third one.
        standIn.waitUntil { pager.adapter?.itemCount == works.size && pager.currentItem == 2 }

        // autoLoadMore asks for the next page; the adapter must then grow past the works given and
        // the discover list request must appear in the log.
        player.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        standIn.waitUntil { pager.adapter!!.itemCount > works.size }
        assertTrue(standIn.server.log.any { it.startsWith("POST /prod-api/content/app/v1/discover/list") })
    }

    @Test
    fun `the heart likes a work and a second tap takes the like back`() {
        val works = feedPage()
        val player = openFromFeed(works, 0)
        val pager = player.findViewById<ViewPager2>(R.id.viewPager2)
        standIn.waitUntil { currentPage(pager) != null }
        val uuid = works[0].metadata!!.uuid!!
        @Suppress("UNCHECKED_CAST")
        val likes = standIn.server.state["likes"] as MutableSet<String>

        pageBinding(pager).llPlayLike.tapOnScreen()
        // A like must reach both the server's set and the shared work's favourite flag.
        standIn.waitUntil { uuid in likes && works[0].display!!.stat!!.isFavorited }

        standIn.settle() // the like button takes one tap per 800 ms
        pageBinding(pager).llPlayLike.tapOnScreen()
        standIn.waitUntil { uuid !in likes && !works[0].display!!.stat!!.isFavorited }
    }

    @Test
    fun `the share sheet copies the work's link and reports it`() {
        val works = feedPage()
        val player = openFromFeed(works, 0)
        val pager = player.findViewById<ViewPager2>(R.id.viewPager2)
        standIn.waitUntil { currentPage(pager) != null }
        val uuid = works[0].metadata!!.uuid!!

        pageBinding(pager).llPlayMenu.tapOnScreen()
        standIn.waitUntil { latestDialog() != null }
        sheetRow(latestDialog()!!, string(R.string.copy_link))!!.tapOnScreen()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied link must contain the work's uuid.
        standIn.waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.contains(uuid) == true }

        standIn.settle() // the menu button takes one tap per 800 ms
        pageBinding(pager).llPlayMenu.tapOnScreen()
        // Waits until the shown dialog has a report row, not merely until some dialog is shown.
        standIn.waitUntil { latestDialog()?.let { sheetRow(it, string(R.string.report)) } != null }
        sheetRow(latestDialog()!!, string(R.string.report))!!.tapOnScreen()
        standIn.waitUntil { latestDialog()?.findViewById<View>(R.id.button_report_menu_pornography) != null }
        val report = latestDialog()!!
        // The reason buttons are looked up in the report dialog's window.
        val reasons = report.window!!.decorView
        reasons.findViewById<View>(R.id.button_report_menu_pornography).tapOnScreen()
        reasons.findViewById<View>(R.id.button_report_submit).tapOnScreen()
        standIn.waitUntil { standIn.server.playReports().isNotEmpty() }
        // The report names the work by its uuid.
        assertEquals(uuid, standIn.server.playReports().last().getAsJsonArray("images")[0].asString)
    }
}
