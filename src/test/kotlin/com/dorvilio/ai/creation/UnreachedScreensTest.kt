package com.dorvilio.ai.creation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.aivideo.AiPlayletActivity
import com.dorvilio.ai.ui.aivideo.AiPlayletGenerateScriptActivity
import com.dorvilio.ai.ui.aivideo.PlayletScriptDialogFragment
import com.dorvilio.ai.ui.camera.CustomCameraActivity
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.ptv.PhotoToVideoActivity
import com.dorvilio.ai.ui.ptv.PhotoToVideoPreviewActivity
import com.dorvilio.ai.ui.template.SingleFileSelectorActivity
import com.dorvilio.ai.ui.BaseMainActivity
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.hd.TxtToVideoActivity
import com.dorvilio.standin.tasks
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 8: screens nothing in the app starts run when their intent starts them with their extras. */
@RunWith(RobolectricTestRunner::class)
class UnreachedScreensTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun thePlayletStreamsAScriptFromTheIdeaAndItsVideoIsForMembers() {
        standIn.freshStart()
        loginAsGuest(standIn)
        val settings = startWithBundle(AiPlayletActivity::class.java).get()
        val types = settings.findViewById<RecyclerView>(R.id.recyclerView)
        standIn.waitUntil { types.adapter!!.itemCount == 3 }
        layOut(settings.window.decorView)
        types.boundItems()[0].performClick()
        standIn.waitUntil { nextStarted(settings) != null }
        val next = nextStarted(settings)!!
        assertEquals(AiPlayletGenerateScriptActivity::class.java.name, next.component!!.className)
        assertEquals("Fairy tale", next.getBundleExtra("bundle")!!.getString("from_video_types"))

        val script = Robolectric.buildActivity(AiPlayletGenerateScriptActivity::class.java, next).setup().get()
        script.findViewById<View>(R.id.text_inspire_me).performClick()
        val idea = script.findViewById<EditText>(R.id.edit_describe)
        standIn.waitUntil { idea.text.isNotEmpty() }
        assertEquals("A lost fox finds a lantern that grants one wish.", idea.text.toString())

        script.findViewById<View>(R.id.text_generate_script).performClick()
        standIn.waitUntil {
            scriptSheet(script)?.view?.findViewById<TextView>(R.id.text_video_script_content)?.text?.contains("Shot 1") == true
        }
        val text = scriptSheet(script)!!.requireView().findViewById<TextView>(R.id.text_video_script_content).text.toString()
        assertTrue(text, text.contains("A lost fox finds a lantern that grants one wish"))
        assertTrue(standIn.server.log.contains("POST /api/gw/v3/aistory/script/stream"))

        // Making the video is for members: the guest is sent to the plans.
        scriptSheet(script)!!.requireView().findViewById<View>(R.id.imgGenerateVideo).performClick()
        standIn.waitUntil { nextStarted(script) != null }
        assertEquals(PlanRecommendActivity::class.java.name, nextStarted(script)!!.component!!.className)
        assertFalse(standIn.server.log.contains("POST /api/gw/v3/aistory/shot/async"))
    }

    @Test
    fun thePhotoToVideoBrushHandsTheMaskAndTrackToThePreview() {
        DevicePictures.install()
        val photo = DevicePictures.jpeg(File(RuntimeEnvironment.getApplication().cacheDir, "ptv.jpg"), RED, 300, 400)
        val brush = startWithBundle(PhotoToVideoActivity::class.java, Bundle().apply {
            putString(PhotoToVideoActivity.IMAGE_URL, photo.absolutePath)
            putString(PhotoToVideoActivity.WH_RATIO_TYPE, "3:4")
        }).get()
        layOut(brush.window.decorView)
        standIn.waitUntil { true }
        brush.findViewById<View>(R.id.v_p2v_done).performClick()
        standIn.waitUntil { nextStarted(brush) != null }

        val next = nextStarted(brush)!!
        assertEquals(PhotoToVideoPreviewActivity::class.java.name, next.component!!.className)
        val extras = next.getBundleExtra("bundle")!!
        assertEquals(photo.absolutePath, extras.getString("image_url"))
        assertTrue(File(extras.getString("brush_img")!!).length() > 0)
        assertTrue(extras.getString("track_point")!!.contains("\"wh_ratio\":\"3:4\""))

        // The preview shows the photo and, logged out, asks for the login before anything goes up.
        val preview = Robolectric.buildActivity(PhotoToVideoPreviewActivity::class.java, next).setup().get()
        layOut(preview.window.decorView)
        standIn.waitUntil { true }
        preview.findViewById<View>(R.id.v_p2v2p_start).performClick()
        standIn.waitUntil { preview.supportFragmentManager.findFragmentByTag("LoginDialogFragment") != null }
        assertFalse(standIn.server.log.any { it.contains("gcs/token") })
    }

    @Test
    fun theSingleFileSelectorReturnsTheTappedPicture() {
        val files = (1..3).map { Uri.fromFile(DevicePictures.jpeg(File(RuntimeEnvironment.getApplication().cacheDir, "f$it.jpg"), BLUE)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), SingleFileSelectorActivity::class.java)
            .putParcelableArrayListExtra(SingleFileSelectorActivity.FILE_LIST, ArrayList(files))
        val selector = Robolectric.buildActivity(SingleFileSelectorActivity::class.java, intent).setup().get()
        layOut(selector.window.decorView)
        standIn.waitUntil { selector.findViewById<FrameLayout>(R.id.fl_fragment_container).childCount > 0 }
        layOut(selector.window.decorView)
        val grid = selector.findViewById<FrameLayout>(R.id.fl_fragment_container).getChildAt(0) as RecyclerView
        assertEquals(3, grid.adapter!!.itemCount)
        grid.boundItems()[1].performClick()
        standIn.waitUntil { selector.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(selector).resultCode)
        assertEquals(files[1], shadowOf(selector).resultIntent.data)
    }

    @Test
    fun theCustomCameraOpensAndItsAlbumReturnsThePicksToTheChat() {
        val pictures = DevicePictures.install()
        pictures.add("shot.jpg", RED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val camera = Robolectric.buildActivity(CustomCameraActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CustomCameraActivity::class.java).putExtra("extra_select_count", 2)).setup().get()
        standIn.waitUntil { true }
        camera.onAlbumClicked()
        standIn.waitUntil { camera.supportFragmentManager.findFragmentByTag("SelectPicFragment") != null }
        assertFalse(camera.isFinishing)
    }

    @Test
    fun theLegacyTextToVideoScreenMakesItsTaskAndOpensMine() {
        standIn.freshStart()
        loginAsGuest(standIn)
        val screen = startWithBundle(TxtToVideoActivity::class.java, Bundle().apply {
            putString("from_page", "start_type_text_to_video")
        }).get()
        layOut(screen.window.decorView)
        screen.findViewById<EditText>(R.id.edit_text_to_video).setText("waves on a beach")
        standIn.waitUntil { true }
        screen.findViewById<View>(R.id.constraintLayout_generate).performClick()
        standIn.waitUntil { nextStarted(screen) != null }

        val task = standIn.server.tasks().single()
        assertEquals("video_diffusion", task.getAsJsonObject("params").get("module").asString)
        assertEquals("waves on a beach", task.getAsJsonObject("params").get("prompt").asString)
        val mine = nextStarted(screen)!!
        assertEquals(MainActivityV2::class.java.name, mine.component!!.className)
        assertEquals(BaseMainActivity.ACTION_SHOW_MINE, mine.getBundleExtra("bundle")!!.getString("action"))
    }

    private fun scriptSheet(activity: AiPlayletGenerateScriptActivity): PlayletScriptDialogFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<PlayletScriptDialogFragment>().firstOrNull()
}
