/*
 * Checks the content PlayActivity as each of its callers opens it. open passes string extras
 * through launch, which wraps them in the "bundle" extra. openHistory first puts the task's
 * history into sharedList, the way the history grid does before it launches. bundle_key_from picks
 * which viewer fragment the player hosts, and select ids pick the starting page. Tasks are made
 * through the app's own repository calls, and the results of download, retry, speed-up and the ⋮
 * menu are checked against standIn.server's tasks, playReports and recorded activity starts. login
 * runs before every test and resets the shared account's credits.
 */
package com.dorvilio.ai.play

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.BusinessSubAsset
import com.dorvilio.ai.network.bean.BusinessSubAssetMedia
import com.dorvilio.ai.account.signInAsGuest
import com.dorvilio.ai.tapOnScreen
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.ui.player.content.business.agent.BaseAgentAssetPlayFragment
import com.dorvilio.ai.ui.player.content.business.history.BaseAgentHistoryPlayFragment
import com.dorvilio.ai.ui.player.content.discover.DiscoverPlayFragment
import com.dorvilio.ai.ui.player.content.history.HistoryFailedFactory
import com.dorvilio.ai.ui.player.content.history.HistoryGeneratingFactory
import com.dorvilio.ai.ui.player.content.history.HistoryImagePlayFactory
import com.dorvilio.ai.ui.player.content.history.HistoryPlayFragment
import com.dorvilio.ai.ui.template.TemplateGenerateLinkDialogFragment
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.SPManager
import com.dorvilio.standin.payAccount
import com.dorvilio.standin.playReports
import com.dorvilio.standin.tasks
import com.veltatix.base.router.RouterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The content player (ui.player.content.PlayActivity) as its callers open it: historyV2's grid and the
 * task-done banner (history), the agent chat's pictures (agent_page), links (any other origin).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ContentPlayerTest {

    /**
     * A fresh rule for each test, holding the server that the task, report and credit checks read.
     */
    @get:Rule
    val standIn = StandInRule()

    @Before
    fun login() {
        // Every test runs signed in as a guest; the credits below are set on the account keyed by
        // AppConfig.userId.
        standIn.signInAsGuest()
        // The stand-in keeps one account per device across tests: start each with the seed's daily credits.
        standIn.server.payAccount(AppConfig.userId).addProperty("credits", 20)
    }

    /**
     * Each pair becomes a string extra, and a null value is stored as null. launch puts them under
     * "bundle" and runs the activity through setup.
     */
    private fun open(vararg extras: Pair<String, String?>): PlayActivity =
        launch(PlayActivity::class.java, Bundle().apply { extras.forEach { (k, v) -> putString(k, v) } }).get()

    /**
     * The tests rely on the player hosting its viewer as its first fragment.
     */
    private fun viewer(player: PlayActivity): Fragment = player.supportFragmentManager.fragments.first()

    /**
     * The viewer's own pager, not the page's inner pager found by the same id in the agent test.
     */
    private fun pager(player: PlayActivity): ViewPager2 = viewer(player).requireView().findViewById(R.id.viewPager2)

    /** What historyV2's grid does on a tap: the history in the shared list, its id and origin. */
    private fun openHistory(historyId: String): PlayActivity {
        // The list is filled before launch so the viewer can find the history by its id. Reading
        // the history through history() also moves the task on one poll step.
        sharedList().setHistoriesList(listOf(standIn.history(historyId)))
        return open("bundle_key_select_id" to historyId, "bundle_key_from" to "history")
    }

    @Test
    fun `the origin picks the viewer`() {
        // finishedTask polls twice after creating the task, which is enough for an image task to
        // show its result page here.
        val historyId = standIn.finishedTask("image")
        assertTrue(viewer(openHistory(historyId)) is HistoryPlayFragment)

        // Agent origins read the business asset list rather than histories; agentAsset is turn-1
        // with two sub assets.
        sharedList().setBusinessAssetList(listOf(agentAsset()))
        // The same select id with two different origins gives two different viewers. content_ids
        // with no origin gives the discover viewer.
        assertTrue(viewer(open("bundle_key_select_id" to "turn-1", "bundle_key_from" to "agent_page")) is BaseAgentAssetPlayFragment)
        assertTrue(viewer(open("bundle_key_select_id" to "turn-1", "bundle_key_from" to "business_asset_list")) is BaseAgentHistoryPlayFragment)
        assertTrue(viewer(open("content_ids" to "tpl-1021")) is DiscoverPlayFragment)
    }

    @Test
    fun `a finished picture's download offers no watermark-free copy to a free user`() {
        val player = openHistory(standIn.finishedTask("image"))
        val pager = pager(player)
        // Waits until the current holder is the image result page, not only until some page
        // exists.
        standIn.waitUntil { currentPage(pager) is HistoryImagePlayFactory.HistoryItem }
        standIn.settle()

        currentPage(pager)!!.itemView.findViewById<View>(R.id.bg_download).tapOnScreen()
        standIn.waitUntil { latestDialog()?.findViewById<View>(R.id.switch_no_watermark) != null }
        val sheet = latestDialog()!!
        // A guest is a free user, so the watermark-free switch is disabled. The button reads
        // download_x formatted with the image string.
        assertFalse(sheet.findViewById<View>(R.id.switch_no_watermark).isEnabled)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_x, string(R.string.image)), sheet.findViewById<TextView>(R.id.btn_download).text.toString())
    }

    @Test
    fun `retrying a failed task without credits offers credits`() {
        SPManager.put("key_sp_confirm_18", true)
        val player = openHistory(standIn.failedTask())
        val pager = pager(player)
        standIn.waitUntil { currentPage(pager) is HistoryFailedFactory.HistoryItem }
        // Credits drop to 0 only after the failed page is shown, so the retry tap is made with an
        // empty account.
        standIn.server.payAccount(AppConfig.userId).addProperty("credits", 0)

        // The retry button is looked up in the viewer's whole view, not in the page holder.
        viewer(player).requireView().findViewById<View>(R.id.img_retry).tapOnScreen()
        // GetCreditsDialog shows its own sheet, the one with the continue button.
        standIn.waitUntil { latestDialog()?.findViewById<View>(R.id.layoutContinue) != null }
    }

    @Test
    fun `a queued task offers the speed-up to members only`() {
        // queuedTask is never polled, so its page is the generating one.
        val player = openHistory(standIn.queuedTask())
        val pager = pager(player)
        standIn.waitUntil { currentPage(pager) is HistoryGeneratingFactory.HistoryItem }
        val page = currentPage(pager)!!.itemView
        // A guest does not get the speed-up button.
        assertEquals(View.GONE, page.findViewById<View>(R.id.bg_speed_up).visibility)

        page.findViewById<View>(R.id.getVipLayout).tapOnScreen()
        // startedActivity only peeks, so the recorded intent stays queued for later checks.
        standIn.waitUntil { startedActivity()?.component?.className == PlanRecommendActivity::class.java.name }
    }

    /** A finished picture's result viewer, on its image page; the ⋮ menu opened by its tap. */
    private fun openMenu(player: PlayActivity): View {
        // The menu button belongs to the image result page, so the caller must have opened a
        // finished picture.
        standIn.waitUntil { currentPage(pager(player)) is HistoryImagePlayFactory.HistoryItem }
        standIn.settle()
        player.findViewById<View>(R.id.img_menu).tapOnScreen()
        // latestPopup returns content only while the popup is showing, so a dismissed menu does
        // not count.
        standIn.waitUntil { latestPopup() != null }
        return latestPopup()!!
    }

    /**
     * The content_id of the task's first sub asset is the id that a report on that picture should
     * carry.
     */
    private fun contentIdOf(historyId: String): String =
        standIn.server.tasks().first { it.get("history_id").asString == historyId }
            .getAsJsonArray("sub_assets")[0].asJsonObject.get("content_id").asString

    @Test
    fun `the menu's details open how the work was made`() {
        val player = openHistory(standIn.finishedTask("image"))
        openMenu(player).findViewById<View>(R.id.btn_details).tapOnScreen()
        // The details dialog is a child fragment of the viewer; waiting on its view checks that it
        // was actually shown.
        standIn.waitUntil { viewer(player).childFragmentManager.fragments.any { it is TemplateGenerateLinkDialogFragment && it.view != null } }
    }

    @Test
    fun `the menu's report files the reason for the picture shown`() {
        val historyId = standIn.finishedTask("image")
        val player = openHistory(historyId)
        openMenu(player).findViewById<View>(R.id.btn_report).tapOnScreen()
        standIn.waitUntil { latestDialog()?.findViewById<View>(R.id.button_report_menu_political) != null }
        val sheet = latestDialog()!!
        sheet.findViewById<View>(R.id.button_report_menu_political).tapOnScreen()
        sheet.findViewById<View>(R.id.button_report_submit).tapOnScreen()
        standIn.waitUntil { standIn.server.playReports().isNotEmpty() }
        val report = standIn.server.playReports().last()
        // The report names the shown picture by its content id, and its reason is the localized
        // political string picked on the sheet.
        assertEquals(contentIdOf(historyId), report.getAsJsonArray("images")[0].asString)
        assertEquals(string(R.string.political), report.get("reason").asString)
    }

    @Test
    fun `the menu's delete asks first, then deletes the result and closes the viewer`() {
        val historyId = standIn.finishedTask("image")
        val player = openHistory(historyId)
        openMenu(player).findViewById<View>(R.id.btn_delete).tapOnScreen()
        standIn.waitUntil { latestDialog()?.findViewById<View>(R.id.tv_delete_confirm) != null }
        // Asking for confirmation alone deletes nothing: the task is still stored.
        assertTrue(standIn.server.tasks().any { it.get("history_id").asString == historyId })

        latestDialog()!!.findViewById<View>(R.id.tv_delete_confirm).tapOnScreen()
        standIn.waitUntil { standIn.server.tasks().none { it.get("history_id").asString == historyId } }
        // Once the task is gone the player closes itself.
        standIn.waitUntil { player.isFinishing }
    }

    @Test
    fun `the menu deletes the page shown after a swipe, not the page it first opened on`() {
        val first = standIn.finishedTask("image")
        val second = standIn.finishedTask("image")
        // The order of the list puts first on page 0 and second on page 1.
        sharedList().setHistoriesList(listOf(standIn.history(first), standIn.history(second)))
        val player = open("bundle_key_select_id" to first, "bundle_key_from" to "history")
        openMenu(player)
        // The user closes the menu with a tap outside it.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()

        // Moving to page 1 makes second the shown page before the menu opens again.
        pager(player).currentItem = 1
        openMenu(player).findViewById<View>(R.id.btn_delete).tapOnScreen()
        standIn.waitUntil { latestDialog()?.findViewById<View>(R.id.tv_delete_confirm) != null }
        latestDialog()!!.findViewById<View>(R.id.tv_delete_confirm).tapOnScreen()
        standIn.waitUntil { standIn.server.tasks().none { it.get("history_id").asString == second } }
        // Only the shown page is deleted; first stays.
        assertTrue(standIn.server.tasks().any { it.get("history_id").asString == first })
    }

    @Test
    fun `a link's works load from the stand-in`() {
        // The router's link to a Discover work (made from the "Comic" template) and to a template.
        RouterManager.navigate(RuntimeEnvironment.getApplication(), "dorvilio://page/contentPlay?content_ids=work-12,tpl-1013")
        val player = Robolectric.buildActivity(PlayActivity::class.java, startedActivity()).setup().get()
        val pager = pager(player)
        // An item count of 2 means both ids in the link were loaded.
        standIn.waitUntil { pager.adapter?.itemCount == 2 && currentPage(pager) != null }
        assertTrue(standIn.server.log.contains("POST /capi/content/v1list"))
        val prompt = currentPage(pager)!!.itemView.findViewById<TextView>(R.id.tv_upload_prompt)
        // The prompt's text is checked against the template's name, so the wait passes only once
        // the loaded work has been bound to the page.
        standIn.waitUntil { prompt.text.startsWith("Comic") }
    }

    @Test
    fun `the agent's pictures open on the picture tapped`() {
        sharedList().setBusinessAssetList(listOf(agentAsset()))
        // box-2 is the second sub asset of turn-1, so the inner pager should open at index 1.
        val player = open("bundle_key_select_id" to "turn-1", "bundle_key_select_sub_id" to "box-2", "bundle_key_from" to "agent_page")
        val pager = pager(player)
        standIn.waitUntil { currentPage(pager) != null }
        val inner = currentPage(pager)!!.itemView.findViewById<ViewPager2>(R.id.viewPager2)
        assertEquals(1, inner.currentItem)
    }

    /**
     * Two sub assets share one media URL on the server and differ only by their ids, box-1 and
     * box-2.
     */
    private fun agentAsset() = BusinessAsset(
        "turn-1", "image",
        mutableListOf("box-1", "box-2").map { id ->
            BusinessSubAsset(0, BusinessSubAssetMedia(standIn.server.url("media/tpl-1011.png"), null), id)
        }.toMutableList()
    )
}
