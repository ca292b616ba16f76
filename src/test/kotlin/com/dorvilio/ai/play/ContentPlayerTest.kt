package com.dorvilio.ai.play

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.BusinessSubAsset
import com.dorvilio.ai.network.bean.BusinessSubAssetMedia
import com.dorvilio.ai.account.signInAsGuest
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.ui.player.content.business.agent.BaseAgentAssetPlayFragment
import com.dorvilio.ai.ui.player.content.business.history.BaseAgentHistoryPlayFragment
import com.dorvilio.ai.ui.player.content.discover.DiscoverPlayFragment
import com.dorvilio.ai.ui.player.content.history.HistoryFailedFactory
import com.dorvilio.ai.ui.player.content.history.HistoryGeneratingFactory
import com.dorvilio.ai.ui.player.content.history.HistoryImagePlayFactory
import com.dorvilio.ai.ui.player.content.history.HistoryPlayFragment
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.SPManager
import com.dorvilio.standin.payAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The content player (ui.player.content.PlayActivity) as its callers open it: historyV2's grid and the
 * task-done banner (history), the agent chat's pictures (agent_page), links (any other origin).
 */
@RunWith(RobolectricTestRunner::class)
class ContentPlayerTest {

    @get:Rule
    val standIn = StandInRule()

    @Before
    fun login() {
        standIn.signInAsGuest()
        // The stand-in keeps one account per device across tests: start each with the seed's daily credits.
        standIn.server.payAccount(AppConfig.userId).addProperty("credits", 20)
    }

    private fun open(vararg extras: Pair<String, String?>): PlayActivity =
        launch(PlayActivity::class.java, Bundle().apply { extras.forEach { (k, v) -> putString(k, v) } }).get()

    private fun viewer(player: PlayActivity): Fragment = player.supportFragmentManager.fragments.first()

    private fun pager(player: PlayActivity): ViewPager2 = viewer(player).requireView().findViewById(R.id.viewPager2)

    /** What historyV2's grid does on a tap: the history in the shared list, its id and origin. */
    private fun openHistory(historyId: String): PlayActivity {
        sharedList().setHistoriesList(listOf(standIn.history(historyId)))
        return open("bundle_key_select_id" to historyId, "bundle_key_from" to "history")
    }

    @Test
    fun `the origin picks the viewer`() {
        val historyId = standIn.finishedTask("image")
        assertTrue(viewer(openHistory(historyId)) is HistoryPlayFragment)

        sharedList().setBusinessAssetList(listOf(agentAsset()))
        assertTrue(viewer(open("bundle_key_select_id" to "turn-1", "bundle_key_from" to "agent_page")) is BaseAgentAssetPlayFragment)
        assertTrue(viewer(open("bundle_key_select_id" to "turn-1", "bundle_key_from" to "business_asset_list")) is BaseAgentHistoryPlayFragment)
        assertTrue(viewer(open("content_ids" to "tpl-1021")) is DiscoverPlayFragment)
    }

    @Test
    fun `a finished picture opens on its image page, and its watermark button sends a free user to the plans`() {
        val player = openHistory(standIn.finishedTask("image"))
        val pager = pager(player)
        standIn.waitUntil { currentPage(pager) is HistoryImagePlayFactory.HistoryItem }
        val page = currentPage(pager)!!.itemView

        page.findViewById<View>(R.id.ic_watermark).performClick()
        standIn.waitUntil { startedActivity()?.component?.className == PlanRecommendActivity::class.java.name }
        assertEquals(1, startedActivity()!!.getBundleExtra("bundle")!!.getInt("keySkipType"))
    }

    @Test
    fun `retrying a failed task without credits offers credits`() {
        SPManager.put("key_sp_confirm_18", true)
        val player = openHistory(standIn.failedTask())
        val pager = pager(player)
        standIn.waitUntil { currentPage(pager) is HistoryFailedFactory.HistoryItem }
        standIn.server.payAccount(AppConfig.userId).addProperty("credits", 0)

        viewer(player).requireView().findViewById<View>(R.id.img_retry).performClick()
        // GetCreditsDialog shows its own sheet, the one with the continue button.
        standIn.waitUntil { latestDialog()?.findViewById<View>(R.id.layoutContinue) != null }
    }

    @Test
    fun `a queued task offers the speed-up to members only`() {
        val player = openHistory(standIn.queuedTask())
        val pager = pager(player)
        standIn.waitUntil { currentPage(pager) is HistoryGeneratingFactory.HistoryItem }
        val page = currentPage(pager)!!.itemView
        assertEquals(View.GONE, page.findViewById<View>(R.id.bg_speed_up).visibility)

        page.findViewById<View>(R.id.getVipLayout).performClick()
        standIn.waitUntil { startedActivity()?.component?.className == PlanRecommendActivity::class.java.name }
    }

    @Test
    fun `a link's works load from the stand-in`() {
        val player = open("content_ids" to "tpl-1021,tpl-1013")
        val pager = pager(player)
        standIn.waitUntil { pager.adapter?.itemCount == 2 && currentPage(pager) != null }
        assertTrue(standIn.server.log.contains("POST /capi/content/v1list"))
    }

    @Test
    fun `the agent's pictures open on the picture tapped`() {
        sharedList().setBusinessAssetList(listOf(agentAsset()))
        val player = open("bundle_key_select_id" to "turn-1", "bundle_key_select_sub_id" to "box-2", "bundle_key_from" to "agent_page")
        val pager = pager(player)
        standIn.waitUntil { currentPage(pager) != null }
        val inner = currentPage(pager)!!.itemView.findViewById<ViewPager2>(R.id.viewPager2)
        assertEquals(1, inner.currentItem)
    }

    private fun agentAsset() = BusinessAsset(
        "turn-1", "image",
        mutableListOf("box-1", "box-2").map { id ->
            BusinessSubAsset(0, BusinessSubAssetMedia(standIn.server.url("media/tpl-1011.png"), null), id)
        }.toMutableList()
    )
}
