/*
 * Robolectric tests of the generation screen, where a typed prompt and optional reference photos
 * become one task on the rule's server. Before each test the rule is reset, a guest session is
 * made, and the credit prices are fetched and stored in AppConfig for the screen's credits check.
 * Each test opens GenerationActivity through open, types with prompt and taps generateButton. It
 * then checks which activity was started next, which tasks and uploads the server recorded, and
 * what was persisted. Most tests set the SPManager flag key_sp_confirm_18 first, so that only the
 * test that wants the 18+ confirm dialog sees it.
 */
package com.dorvilio.ai.creation

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.network.bean.AiStorySettingsData
import com.dorvilio.ai.network.bean.AiStoryTabType
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.pay.signInByPhone
import com.dorvilio.ai.play.grid
import com.dorvilio.ai.play.page
import com.dorvilio.ai.play.rowOf
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.start.startMain
import com.dorvilio.ai.tapOnScreen
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.MainViewModel
import com.dorvilio.ai.ui.aivideo.AiPlayletGenerateScriptActivity
import com.dorvilio.ai.ui.aivideo.PlayletScriptDialogFragment
import com.dorvilio.ai.ui.generation.BaseGenerationActivity
import com.dorvilio.ai.ui.generation.GenerationActivity
import com.dorvilio.ai.ui.mine.historyV2.HistoryItemFragment
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.SPManager
import com.dorvilio.standin.tasks
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 3: the generation screen (text/image to image/video) behind the 18+ confirm and the credits check. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class GenerationTest {

    @get:Rule
    val standIn = StandInRule()

    @Before
    fun setUp() {
        standIn.freshStart()
        loginAsGuest(standIn)
        // The prices the main frame keeps (txt2img 4 credits, txt2video 30).
        val main = MainViewModel()
        main.requestCreditsPrice()
        standIn.waitUntil { main.creditsPriceData.value != null }
        AppConfig.saveCreditsPrices(main.creditsPriceData.value!!)
    }

    /**
     * The button follows the prompt both ways: disabled while empty, enabled with text, and
     * disabled again once cleared.
     */
    @Test
    fun anEmptyPromptCannotGenerate() {
        val screen = open(isImage = true)
        assertFalse(generateButton(screen).isEnabled)
        prompt(screen, "a red fox in the snow")
        assertTrue(generateButton(screen).isEnabled)
        prompt(screen, "")
        assertFalse(generateButton(screen).isEnabled)
    }

    @Test
    fun aPromptGeneratesAnImageAfterThe18PlusConfirm() {
        // The template tab's "Text to image" (for a signed-in user) opens the screen over the main frame
        // (singleTask), stopped meanwhile.
        standIn.signInByPhone("13800000021")
        val main = startMain()
        // The main frame loads the template tab asynchronously, so the wait holds until the
        // text-to-image entry is actually on screen before tapping it.
        standIn.waitUntil { main.get().findViewById<View?>(R.id.layout_txt2img)?.isShown == true }
        main.get().findViewById<View>(R.id.layout_txt2img).tapOnScreen()
        standIn.waitUntil { nextStarted(main.get()) != null }
        main.pause().stop()
        // Robolectric only records the intent of a started activity, so the generation screen is
        // built from the intent the main frame produced.
        val screen = Robolectric.buildActivity(GenerationActivity::class.java, nextStarted(main.get())).setup().get()
        standIn.waitUntil { true }
        prompt(screen, "a red fox in the snow")
        generateButton(screen).tapOnScreen()
        // key_sp_confirm_18 was never set in this test, so generating first shows the 18+ dialog.
        // Agreeing both stores the flag and lets the submit go ahead.
        standIn.waitUntil { shownDialogWith(R.id.btnAgree) != null }
        shownDialogWith(R.id.btnAgree)!!.findViewById<View>(R.id.btnAgree).tapOnScreen()
        standIn.waitUntil { nextStarted(screen)?.component?.className == MainActivityV2::class.java.name }

        assertTrue(SPManager.getBoolean("key_sp_confirm_18", false))
        val task = standIn.server.tasks().single()
        val input = task.getAsJsonObject("params")
        assertEquals("a red fox in the snow", input.get("prompt").asString)
        assertEquals("txt2img", input.get("module").asString)
        // The nested params object holds the model options. 1:1 is the ratio sent when the test
        // picks none.
        assertEquals("1:1", input.getAsJsonObject("params").get("wh_ratio").asString)
        val toMain = nextStarted(screen)!!
        assertEquals(MainActivityV2::class.java.name, toMain.component!!.className)

        standIn.assertTaskBanner(screen, main, toMain, task.get("history_id").asString)
    }

    @Test
    fun twoReferenceImagesPickedFromThePhotosGoUpWithThePromptInOneTask() {
        // The pictures must be installed before the picker opens, so that its grid lists them.
        val pictures = DevicePictures.install()
        pictures.add("cat.jpg", BLUE)
        pictures.add("dog.jpg", RED)
        // Grants the media permission up front, so the picker reads the photos without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        SPManager.put("key_sp_confirm_18", true)
        val screen = open(isImage = true)
        prompt(screen, "the cat as a painting")

        // The add tile opens the picker over the screen, on the device's photos; each pick adds one reference.
        for (pick in 0..1) {
            layOut(screen.window.decorView)
            // The last bound item of the reference row is the add tile, which opens
            // SelectPicFragment.
            screen.findViewById<RecyclerView>(R.id.rv_input_image).boundItems().last().tapOnScreen()
            standIn.waitUntil { screen.supportFragmentManager.findFragmentByTag("SelectPicFragment")?.isVisible == true }
            val photos = screen.findViewById<RecyclerView>(R.id.recyclerView)
            standIn.waitUntil { photos.adapter!!.itemCount > pictures.rows.size }
            layOut(screen.window.decorView)
            photos.boundItems().filter { it.findViewById<View?>(R.id.ivShow) != null }[pick].tapOnScreen()
            // A pick closes the picker, and its tag disappears from the fragment manager before
            // the next pass.
            standIn.waitUntil { screen.supportFragmentManager.findFragmentByTag("SelectPicFragment") == null }
        }

        layOut(screen.window.decorView)
        // 3 items: the two picked references plus the add tile, which stays last.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rv_input_image).boundItems().size)
        generateButton(screen).tapOnScreen()
        standIn.waitUntil { nextStarted(screen) != null }
        val input = standIn.server.tasks().single().getAsJsonObject("params")
        val names = input.getAsJsonArray("images").map { it.asString }
        assertEquals(2, names.toSet().size)
        // Each image name in the task must match an upload: a PUT whose path ends with that name.
        names.forEach { name -> assertTrue(standIn.server.log.any { it.startsWith("PUT /") && it.endsWith(name) }) }
        assertEquals("the cat as a painting", input.get("prompt").asString)

        // The banner sends the user to the Mine tab while the task runs; the task finishes there.
        val historyId = standIn.server.tasks().single().get("history_id").asString
        val main = Robolectric.buildActivity(MainActivityV2::class.java, nextStarted(screen)).setup().get()
        standIn.waitUntil { main.findViewById<View?>(R.id.tab_mine_layout)?.isShown == true }
        main.findViewById<View>(R.id.tab_mine_layout).tapOnScreen()
        // The longer timeout leaves room for the polling to carry the task from queued to
        // finished.
        standIn.waitUntil(15_000) { finishedInMine(main, historyId) }
    }

    /** Whether the Mine tab's history grid shows the task [historyId] finished, no longer "In queue". */
    private fun finishedInMine(main: MainActivityV2, historyId: String): Boolean {
        val mine = main.supportFragmentManager.findFragmentByTag("FRAGMENT_MINE") ?: return false
        val grid = grid(page<HistoryItemFragment>(mine) ?: return false)
        val row = rowOf(grid, historyId) ?: return false
        val task = (grid.adapter as AssemblyRecyclerAdapter).dataList.first { (it as? HistoriesVo)?.historyId == historyId }
        return (task as HistoriesVo).isSuccess() &&
            viewsOf<TextView>(row).none { it.isShown && it.text == main.getString(R.string.in_queue) }
    }

    @Test
    fun shortOfCreditsForAVideoOpensThePlanPage() {
        SPManager.put("key_sp_confirm_18", true)
        // isImage false selects the video mode, whose price setUp stored as 30 credits, above what
        // the guest holds. The check therefore routes to the plan page before any task is made.
        val screen = open(isImage = false)
        prompt(screen, "waves on a beach")
        generateButton(screen).tapOnScreen()
        standIn.waitUntil { nextStarted(screen) != null }

        val plan = nextStarted(screen)!!
        assertEquals(PlanRecommendActivity::class.java.name, plan.component!!.className)
        // The plan page gets its origin from the bundle's bundle_key_from, naming the video credit
        // shortfall.
        assertEquals("insufficient_credits_2v", plan.getBundleExtra("bundle")!!.getString("bundle_key_from"))
        assertTrue(standIn.server.tasks().isEmpty())
    }

    @Test
    fun aMemberOnlyModelOpensThePlanPageEvenWithCredits() {
        SPManager.put("key_sp_confirm_18", true)
        standIn.giveCredits(500)
        val screen = open(isImage = true)
        // Refreshes the trade info, so the credits check sees the 500 given. Once the wait passes,
        // the plan page can only come from the model choice and not from a lack of credits.
        screen.requestTradeInfo(false)
        standIn.waitUntil { AppConfig.getTradeInfoData()?.credits == 500 }
        // The Pro model is for members.
        val modelChip = screen.findViewById<android.view.ViewGroup>(R.id.ll_params_container).getChildAt(0)
        modelChip.tapOnScreen()
        standIn.waitUntil { true }
        // The model row of the detail panel: one card a model, in the config's order (Standard, Pro).
        layOut(screen.window.decorView)
        val details = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_params_detail)
        details.boundItems()[0].findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_section_list).boundItems()[1].tapOnScreen()
        prompt(screen, "a castle")
        generateButton(screen).tapOnScreen()
        standIn.waitUntil { nextStarted(screen) != null }

        assertEquals(PlanRecommendActivity::class.java.name, nextStarted(screen)!!.component!!.className)
        assertTrue(standIn.server.tasks().isEmpty())
    }

    @Test
    fun loggedOutTheGenerateButtonAsksForTheLogin() {
        SPManager.put("key_sp_confirm_18", true)
        // No session (logging out of an account only returns to the guest; here the guest sign-in never happened).
        AppConfig.putRefreshToken("")
        val screen = open(isImage = true)
        prompt(screen, "a red fox")
        generateButton(screen).tapOnScreen()
        standIn.waitUntil { screen.supportFragmentManager.findFragmentByTag("LoginDialogFragment") != null }
        assertNull(nextStarted(screen))
        assertTrue(standIn.server.tasks().isEmpty())
    }

    @Test
    fun thePlayletScriptSheetClosesWhenItsScreenIsRebuilt() {
        // The script screen as the playlet screen opens it, with a video type picked.
        val settings = AiStorySettingsData(listOf(AiStoryTabType(null, "Adventure", null)), listOf(AiStoryTabType(null, "Anime", null)))
        // The video type passed in, "Adventure", matches the single story type in the settings, so
        // the screen opens with that type selected.
        val controller = startWithBundle(AiPlayletGenerateScriptActivity::class.java, Bundle().apply {
            putString(AiPlayletGenerateScriptActivity.FROM_VIDEO_TYPES, "Adventure")
            putParcelable(AiPlayletGenerateScriptActivity.AI_STORY_SETTINGS_DATA, settings)
        })
        controller.get().findViewById<EditText>(R.id.edit_describe).setText("Two friends follow an old map.")
        controller.get().findViewById<View>(R.id.text_generate_script).performClick()
        standIn.waitUntil { controller.get().supportFragmentManager.findFragmentByTag(PlayletScriptDialogFragment.TAG) != null }

        // A rotation rebuilds the screen; the rebuilt sheet has no way back to it and closes.
        controller.recreate()
        standIn.waitUntil { true }
        assertNull(controller.get().supportFragmentManager.findFragmentByTag(PlayletScriptDialogFragment.TAG))
    }

    /**
     * The decor view is laid out so that every view has a size and position before tapOnScreen
     * targets it.
     */
    private fun open(isImage: Boolean): GenerationActivity {
        val screen = startWithBundle(GenerationActivity::class.java, Bundle().apply {
            putBoolean(BaseGenerationActivity.BUNDLE_IS_IMAGE, isImage)
        }).get()
        layOut(screen.window.decorView)
        standIn.waitUntil { true }
        return screen
    }

    private fun prompt(screen: GenerationActivity, text: String) {
        screen.findViewById<EditText>(R.id.edit_text_to_video).setText(text)
        standIn.waitUntil { true }
    }

    /**
     * The tappable area and the enabled state belong to the constraint layout around the button's
     * content, not to a child view.
     */
    private fun generateButton(screen: GenerationActivity): View = screen.findViewById(R.id.constraintLayout_generate)
}
