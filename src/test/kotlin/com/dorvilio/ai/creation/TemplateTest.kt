/*
 * Robolectric tests of the template list by tag and of the template photo picker that leads to
 * task creation. The list tests load tag groups into the shared SharedTagTemplateViewModel, either
 * before or after TemplateListActivity opens. They then check its tabs, the selected tag's grid
 * and the player intent that a tap produces. The picker tests install device pictures, open
 * TemplateNewSelectPicActivity with a template and its price through openPicker, and pick with
 * pickPhoto. They confirm the photo-use dialog with agreeToPhotoUse, then check uploads, crops,
 * credit routing and the task sent. In setUp the pictures are installed before the rule is reset
 * and the guest is logged in.
 */
package com.dorvilio.ai.creation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.GenInput
import com.dorvilio.ai.network.bean.InputValue
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.start.startMain
import com.dorvilio.ai.tapOnScreen
import com.dorvilio.ai.ui.BaseMainActivity
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.model.SharedTagTemplateViewModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.player.wink.WinkPlayActivity
import com.dorvilio.ai.ui.template.SelectPicFragment
import com.dorvilio.ai.ui.template.TemplateListActivity
import com.dorvilio.ai.ui.template.TemplateListAdapter
import com.dorvilio.ai.ui.template.TemplateNewSelectPicActivity
import com.dorvilio.ai.util.SPManager
import com.dorvilio.standin.tasks
import com.veltatix.libcropimage.CropFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 1 and 2: the template list by tag, and using a template (pick, crop, create with its upload). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class TemplateTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Assigned in setUp before every test. The tests add their own photos to it.
     */
    private lateinit var pictures: DevicePictures

    @Before
    fun setUp() {
        pictures = DevicePictures.install()
        standIn.freshStart()
        loginAsGuest(standIn)
    }

    @Test
    fun seeAllOpensTheTagsTemplatesAndATapOpensThePlayer() {
        // The tag groups are loaded before the list opens, so its tabs are built at creation.
        // tagsLoadedAfterTheListOpensBecomeItsTabs covers the opposite order.
        val templates = VeltaTixApplication.instance!!.getGlobalViewModel(SharedTagTemplateViewModel::class.java)
        templates.getFirstPageTemplateGroupData()
        standIn.waitUntil { templates.tagTemplates.isNotEmpty() }

        // tag_id 102 selects the second group, so the title is "Scenery" and the pager sits on
        // page 1.
        val list = startWithBundle(TemplateListActivity::class.java, Bundle().apply { putInt("tag_id", 102) }).get()
        standIn.waitUntil { list.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        // One tab per template group (the banner is no tab), the asked tag selected.
        assertEquals(listOf("Portrait", "Scenery"), viewsOf<TextView>(list.window.decorView)
            .filter { it.id == R.id.tabText }.map { it.text.toString() })
        assertEquals("Scenery", list.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(1, list.findViewById<ViewPager2>(R.id.viewPager2_menu).currentItem)

        // The asked tag's grid (the pager's own list of pages is a RecyclerView too), no error panel over it.
        layOut(list.window.decorView)
        assertTrue(viewsOf<View>(list.window.decorView).none { it.id == R.id.layoutError && it.isShown })
        // The grid is chosen by its adapter's template uuids, because the ViewPager2's own pages
        // are also a RecyclerView found by viewsOf.
        val grid = viewsOf<RecyclerView>(list.window.decorView)
            .first { it.isShown && (it.adapter as? TemplateListAdapter)?.data?.map { t -> t.uuid } == listOf("tpl-1021", "tpl-1022") }
        // Tapping the second row (tpl-1022) passes the whole tag's id list with index 1, so the
        // player can page through the tag.
        grid.boundItems()[1].tapOnScreen()
        standIn.waitUntil { true }
        val player = nextStarted(list)!!
        assertEquals(WinkPlayActivity::class.java.name, player.component!!.className)
        val extras = player.getBundleExtra("bundle")!!
        assertEquals(listOf("tpl-1021", "tpl-1022"), extras.getStringArrayList("content_ids"))
        assertEquals(1, extras.getInt("index"))
        assertEquals("launch_template_tag", extras.getString("launch_player_type"))

        // The row's use-template title does what a tap on the row does.
        shadowOf(list).nextStartedActivity
        grid.boundItems()[1].findViewById<View>(R.id.tv_use_template).tapOnScreen()
        standIn.waitUntil { nextStarted(list) != null }
        assertEquals(WinkPlayActivity::class.java.name, nextStarted(list)!!.component!!.className)
        assertEquals(1, nextStarted(list)!!.getBundleExtra("bundle")!!.getInt("index"))
    }

    @Test
    fun tagsLoadedAfterTheListOpensBecomeItsTabs() {
        val templates = VeltaTixApplication.instance!!.getGlobalViewModel(SharedTagTemplateViewModel::class.java)
        // The shared view model must start empty here, so the tabs can only come from the load
        // after the list has opened.
        assertTrue(templates.tagTemplates.isEmpty())
        val list = startWithBundle(TemplateListActivity::class.java).get()

        templates.getFirstPageTemplateGroupData()
        standIn.waitUntil { viewsOf<TextView>(list.window.decorView).any { it.id == R.id.tabText } }
        assertEquals(listOf("Portrait", "Scenery"), viewsOf<TextView>(list.window.decorView)
            .filter { it.id == R.id.tabText }.map { it.text.toString() })
    }

    @Test
    fun createUploadsThePickedPhotoAndMakesTheTask() {
        pictures.add("beach.jpg", RED)
        pictures.add("cat.jpg", BLUE)
        // The main frame runs below the picker (singleTask), stopped while the picker shows.
        val main = startMain()
        // The main frame must exist for assertTaskBanner at the end. It is stopped now because the
        // picker covers it.
        main.pause().stop()
        // Comic: 8 credits at 0.8 cost 6.4, the guest has 20.
        val activity = openPicker(templateFromServer("tpl-1012"), credits = 6.4)
        pickPhoto(activity, "cat.jpg")
        // A template with one image input enables Create after a single pick.
        assertTrue(activity.findViewById<View>(R.id.btnCreate).isEnabled)

        activity.findViewById<View>(R.id.btnCreate).tapOnScreen()
        agreeToPhotoUse()
        standIn.waitUntil { nextStarted(activity)?.component?.className == MainActivityV2::class.java.name }

        // The picture went up to the object store, and the task was made from its name.
        val task = standIn.server.tasks().single()
        val name = task.getAsJsonObject("params").getAsJsonArray("images")[0].asString
        // Uploaded picture names start with j_.
        assertTrue(name.startsWith("j_"))
        val upload = standIn.server.media.getValue(name)
        assertTrue("${upload.first} ${upload.second.size}", upload.first.startsWith("image/jpeg"))
        assertTrue(standIn.server.log.toString(), standIn.server.log.any { it.startsWith("PUT /") && it.endsWith(name) })
        // The last /async request must be the image-style generate path, which shows this
        // template's task went to that endpoint.
        assertEquals("api/gw/v3/image/img_style/async".let { "POST /$it" }, standIn.server.log.last { it.contains("/async") })
        val toMain = nextStarted(activity)!!
        assertEquals(MainActivityV2::class.java.name, toMain.component!!.className)
        assertEquals(BaseMainActivity.ACTION_AFTER_EFFECT_TASK_CREATED, toMain.getBundleExtra("bundle")!!.getString("action"))

        standIn.assertTaskBanner(activity, main, toMain, task.get("history_id").asString)
    }

    @Test
    fun shortOfCreditsOpensThePlanPageAndUploadsNothing() {
        pictures.add("beach.jpg", RED)
        // Sunset: 30 credits, the guest has 20.
        val activity = openPicker(templateFromServer("tpl-1021"), credits = 30.0)
        pickPhoto(activity, "beach.jpg")
        activity.findViewById<View>(R.id.btnCreate).tapOnScreen()
        agreeToPhotoUse()
        standIn.waitUntil { nextStarted(activity) != null }

        val plan = nextStarted(activity)!!
        assertEquals(PlanRecommendActivity::class.java.name, plan.component!!.className)
        // The plan page is opened with keySkipType 1 in its bundle, and neither a task nor an
        // upload happens before it.
        assertEquals(1, plan.getBundleExtra("bundle")!!.getInt("keySkipType"))
        assertTrue(standIn.server.tasks().isEmpty())
        assertFalse(standIn.server.log.any { it.startsWith("PUT ") })
    }

    @Test
    fun withEnoughCreditsTheSameTemplateMakesItsTask() {
        standIn.giveCredits(100)
        pictures.add("beach.jpg", RED)
        val activity = openPicker(templateFromServer("tpl-1021"), credits = 30.0)
        // Waits until the stored trade info shows the 100 credits given, so the credit check at
        // Create sees 100 and not the guest's 20.
        standIn.waitUntil { com.dorvilio.ai.util.AppConfig.getTradeInfoData()?.credits == 100 }
        pickPhoto(activity, "beach.jpg")
        activity.findViewById<View>(R.id.btnCreate).tapOnScreen()
        agreeToPhotoUse()
        standIn.waitUntil { nextStarted(activity) != null }

        assertEquals(MainActivityV2::class.java.name, nextStarted(activity)!!.component!!.className)
        assertEquals("video", standIn.server.tasks().single().get("content_type").asString)
    }

    @Test
    fun aCropTemplateCropsThePickToItsRatioBeforeCreating() {
        // Oil painting asks for a crop to 3:4 (its inputs: crop true, wh_ratio 3:4 or 1:1); its params carry the
        // custom_params object the code writes the inner ratio into.
        val template = templateFromServer("tpl-1011")
        // 400×200 is wider than 3:4, so the crop has to cut the width. The uploaded bitmap's
        // width/height must come out near 0.75, within 0.02.
        pictures.add("wide.jpg", RED, width = 400, height = 200)
        val activity = openPicker(template, credits = 6.4)
        pickPhoto(activity, "wide.jpg")
        // The pick does not select directly: the crop fragment shows first, and Create then uses
        // the cropped picture.
        standIn.waitUntil { activity.supportFragmentManager.findFragmentByTag("CropFragment")?.isVisible == true }

        activity.findViewById<View>(R.id.btnCreate).tapOnScreen()
        agreeToPhotoUse()
        standIn.waitUntil(15_000) { nextStarted(activity) != null }

        val task = standIn.server.tasks().single()
        val uploaded = standIn.server.media.getValue(task.getAsJsonObject("params").getAsJsonArray("images")[0].asString).second
        val picture = android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size)
        assertEquals("the crop is 3:4", 0.75, picture.width.toDouble() / picture.height, 0.02)
        assertEquals("3:4", task.getAsJsonObject("params").getAsJsonObject("params").get("wh_ratio").asString)
    }

    @Test
    fun slotsFillInTurnAndTheCreateButtonWaitsForAllOfThem() {
        // Replaces the inputs with one image list of two empty slots, so Create needs two picks.
        val template = templateFromServer("tpl-1012").withInputs(
            GenInput("images", null, null, null,
                InputValue.ImageList(listOf(com.dorvilio.ai.network.bean.ImageItem(url = null), com.dorvilio.ai.network.bean.ImageItem(url = null))),
                "array", null, null),
        )
        listOf("a.jpg", "b.jpg", "c.jpg").forEach { pictures.add(it, RED) }
        val activity = openPicker(template, credits = 6.4)

        pickPhoto(activity, "a.jpg")
        assertFalse("one of two slots filled", activity.findViewById<View>(R.id.btnCreate).isEnabled)
        pickPhoto(activity, "b.jpg")
        assertTrue(activity.findViewById<View>(R.id.btnCreate).isEnabled)
        // With every slot full a third pick replaces the active slot instead of adding one.
        pickPhoto(activity, "c.jpg")
        val viewModel = activity.templateViewModelForTest()
        assertEquals(2, viewModel.currentPhotos.value!!.size)
        // The third pick c.jpg replaced the second slot, which was active, so the order is a then
        // c and the count stays 2.
        assertEquals(listOf("a.jpg", "c.jpg"), viewModel.currentPhotos.value!!.map { java.io.File(it.path!!).name })
        // Picking the same photo again changes nothing.
        pickPhoto(activity, "a.jpg")
        // a.jpg is already in a slot, so the list is unchanged.
        assertEquals(listOf("a.jpg", "c.jpg"), viewModel.currentPhotos.value!!.map { java.io.File(it.path!!).name })
    }

    // ---- helpers ------------------------------------------------------------------------------------

    private fun openPicker(template: AiAssetsData, credits: Double): TemplateNewSelectPicActivity {
        val activity = startWithBundle(TemplateNewSelectPicActivity::class.java, Bundle().apply {
            putParcelable("template", template)
            putDouble("credits", credits)
            putString("mode", "pro")
        }).get()
        // Waits until the grid holds at least one item per installed picture before any pick is
        // made.
        standIn.waitUntil { grid(activity).adapter!!.itemCount >= pictures.rows.size }
        return activity
    }

    private fun grid(activity: TemplateNewSelectPicActivity): RecyclerView =
        (activity.supportFragmentManager.findFragmentByTag("SelectPicFragment") as SelectPicFragment)
            .requireView().findViewById(R.id.recyclerView)

    /** Taps the grid item showing the picture [name]. */
    private fun pickPhoto(activity: TemplateNewSelectPicActivity, name: String) {
        layOut(activity.window.decorView)
        val index = pictures.rows.sortedByDescending { it.id }.indexOfFirst { it.file.name == name }
        grid(activity).boundItems().filter { it.findViewById<View?>(R.id.ivShow) != null }[index].tapOnScreen()
        idle(1000)
    }

    /** The evnevik build asks once for the use of the user's photos; the user agrees. */
    private fun agreeToPhotoUse() {
        // Passes either when the agreement is already stored or when the dialog appears. It taps
        // the dialog only if one is shown, then waits until the agreement is stored.
        standIn.waitUntil { SPManager.getBoolean("isAgreeEvnevikPhotoInfoCollect", false) || shownDialogWith(R.id.btn_right) != null }
        shownDialogWith(R.id.btn_right)?.findViewById<View>(R.id.btn_right)?.tapOnScreen()
        standIn.waitUntil { SPManager.getBoolean("isAgreeEvnevikPhotoInfoCollect", false) }
    }

    /**
     * apply changes the template in place and returns the same object. gen_params must be
     * non-null.
     */
    private fun AiAssetsData.withInputs(vararg inputs: GenInput): AiAssetsData = apply { gen_params!!.inputs = inputs.toList() }

    /**
     * Gives the tests the activity's templateViewModel, to read the slots' current photos.
     */
    private fun TemplateNewSelectPicActivity.templateViewModelForTest() = templateViewModel
}
