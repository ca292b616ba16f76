/*
 * Exercises cropping a picker slot's picture, taking a photo with the system camera from the
 * picker, and the full-screen CropActivity. setUp installs the picture provider under MediaStore's
 * authority, clears the server's tasks and pay accounts, signs in as a guest and sets a preference
 * flag before any screen opens. The picker tests open TemplateNewSelectPicActivity through
 * openPicker, which gives the template as many empty image slots as asked. Because lists bind
 * items only after layout, pick and slotViews lay the window out before reading bound views.
 * Picker results are checked at the server, through the task it receives and the bytes uploaded to
 * it; the crop screen is checked through its result intent.
 */
package com.dorvilio.ai.creation

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.network.bean.GenInput
import com.dorvilio.ai.network.bean.ImageItem
import com.dorvilio.ai.network.bean.InputValue
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.template.SelectPicFragment
import com.dorvilio.ai.ui.template.TemplateNewSelectPicActivity
import com.dorvilio.ai.ui.template.dialog.DialogCropFragment
import com.dorvilio.ai.util.SPManager
import com.dorvilio.standin.tasks
import com.veltatix.libcropimage.CropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 5: the crop dialog on a slot, the full-screen crop, and a photo taken with the system camera. */
@RunWith(RobolectricTestRunner::class)
class CropCameraTest {

    /**
     * The rule gives the server whose tasks and media are read below, and waitUntil, which is used
     * to wait on each asynchronous step.
     */
    @get:Rule
    val standIn = StandInRule()

    /**
     * A fresh provider per test; openPicker waits until the grid holds at least as many items as
     * it has rows.
     */
    private lateinit var pictures: DevicePictures

    @Before
    fun setUp() {
        pictures = DevicePictures.install()
        // freshStart clears every task and removes every "pay.account." entry, so no earlier
        // test's jobs or credits leak in.
        standIn.freshStart()
        loginAsGuest(standIn)
        SPManager.put("isAgreeEvnevikPhotoInfoCollect", true)
    }

    @Test
    fun aSlotsCropDialogCropsThePictureThatGoesUp() {
        // Twice as wide as tall, so a 1:1 crop visibly changes its shape; as the only picture, it
        // is the one index 0 picks.
        pictures.add("wide.jpg", RED, width = 240, height = 120)
        val activity = openPicker(slots = 1)
        pick(activity, 0)
        slotViews(activity)[0].findViewById<View>(R.id.flCrop).performClick()
        // The dialog is added asynchronously, so the test waits for its tag and then for its ratio
        // list's adapter before touching either.
        standIn.waitUntil { activity.supportFragmentManager.findFragmentByTag("DialogCropFragment") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("DialogCropFragment") as DialogCropFragment
        standIn.waitUntil { dialog.view?.findViewById<RecyclerView>(R.id.fl_panel_recyclerView)?.adapter != null }
        // The dialog's view is laid out on its own so that the ratio list binds the items
        // boundItems returns.
        layOut(dialog.requireView())
        val ratios = dialog.requireView().findViewById<RecyclerView>(R.id.fl_panel_recyclerView)
        // The ratios offered by the crop; 1:1 is chosen, then the crop confirmed.
        ratios.boundItems().first { it.findViewById<android.widget.TextView>(R.id.tv_crop_type).text == "1:1" }.performClick()
        dialog.requireView().findViewById<View>(R.id.v_crop_i_success).performClick()
        // The dialog's removal marks the crop as applied to the slot before create is tapped.
        standIn.waitUntil { activity.supportFragmentManager.findFragmentByTag("DialogCropFragment") == null }

        activity.findViewById<View>(R.id.btnCreate).performClick()
        standIn.waitUntil { standIn.server.tasks().isNotEmpty() }
        // The task's params.images holds the uploaded name, which keys server.media; the pair's
        // second part holds the uploaded bytes.
        val name = standIn.server.tasks().single().getAsJsonObject("params").getAsJsonArray("images")[0].asString
        val uploaded = standIn.server.media.getValue(name).second
        val picture = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size)
        // Equal sides show that the 1:1 crop, and not the 240x120 original, was uploaded.
        assertEquals(picture.width, picture.height)
    }

    @Test
    fun thePickersCameraTakesAPhotoThatFillsTheSlot() {
        // Without a resolving activity and the CAMERA permission, the capture intent would not be
        // started.
        installCameraApp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val activity = openPicker(slots = 1)
        picker(activity).requireView().findViewById<View>(R.id.icPhoto).performClick()
        standIn.waitUntil { true }

        // The capture is started for a result, so it is read from the activity's
        // started-for-result intents, not through nextStarted.
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera app writes its photo where the app asked, then answers OK.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The output uri's path starts with "/external/"; stripping that prefix maps, say,
        // "/external/a/b.jpg" to a/b.jpg under external storage, where the app will look for the
        // photo.
        val file = File(Environment.getExternalStorageDirectory(), output.path!!.removePrefix("/external/"))
        // The folders may not exist yet, so they are made before the JPEG is written.
        DevicePictures.jpeg(file.apply { parentFile!!.mkdirs() }, BLUE)
        // The answer carries no data intent; the photo is found only through the EXTRA_OUTPUT
        // location written above.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        standIn.waitUntil { true }

        // An enabled create button is how the filled slot shows, and the tap must then yield a
        // task on the server.
        assertTrue(activity.findViewById<View>(R.id.btnCreate).isEnabled)
        activity.findViewById<View>(R.id.btnCreate).performClick()
        standIn.waitUntil { standIn.server.tasks().isNotEmpty() }
    }

    @Test
    fun theFullScreenCropReturnsTheCroppedFile() {
        // A 100x300 picture, three times as tall as wide, so a square result proves the crop.
        val photo = DevicePictures.jpeg(File(RuntimeEnvironment.getApplication().cacheDir, "tall.jpg"), RED, 100, 300)
        val intent = Intent(RuntimeEnvironment.getApplication(), CropActivity::class.java)
            .putExtras(Bundle().apply {
                putString(CropActivity.INTENT_ORIGIN_PATH, photo.absolutePath)
                // Only "1:1" is offered, so confirming without picking a ratio crops square.
                putStringArrayList(CropActivity.FROM_CROP_EFFECT_WH_RATIO, arrayListOf("1:1"))
            })
        val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        // The crop screen's window is laid out so its views have a size before the tap.
        layOut(crop.window.decorView)
        standIn.waitUntil { crop.findViewById<View?>(R.id.v_crop_i_success) != null }
        crop.findViewById<View>(R.id.v_crop_i_success).performClick()
        standIn.waitUntil { crop.isFinishing }

        // The result hands back the original path, the ratio used and the path of the cropped
        // file.
        val result = shadowOf(crop).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        assertEquals(photo.absolutePath, result.getStringExtra(CropActivity.INTENT_ORIGIN_PATH))
        assertEquals("1:1", result.getStringExtra(CropActivity.INTENT_RATIO))
        val cropped = BitmapFactory.decodeFile(result.getStringExtra(CropActivity.INTENT_CROP_PATH))
        assertEquals(cropped.width, cropped.height)
    }

    private fun openPicker(slots: Int): TemplateNewSelectPicActivity {
        val template = templateFromServer("tpl-1012").apply {
            // The template's inputs become a single "images" input with [slots] empty ImageItems,
            // so the picker shows exactly that many slots.
            gen_params!!.inputs = listOf(GenInput("images", null, null, null,
                InputValue.ImageList(List(slots) { ImageItem(url = null) }), "array", null, null))
        }
        val activity = startWithBundle(TemplateNewSelectPicActivity::class.java, Bundle().apply {
            putParcelable("template", template)
            putDouble("credits", 6.4)
        }).get()
        // The grid loads from the provider asynchronously; ">=" lets it hold more items than the
        // pictures added.
        standIn.waitUntil { grid(activity).adapter!!.itemCount >= pictures.rows.size }
        layOut(activity.window.decorView)
        return activity
    }

    private fun picker(activity: TemplateNewSelectPicActivity) =
        activity.supportFragmentManager.findFragmentByTag("SelectPicFragment") as SelectPicFragment

    /**
     * The device-picture grid inside the picker fragment, as opposed to rcHorizontal, the row of
     * slots.
     */
    private fun grid(activity: TemplateNewSelectPicActivity): RecyclerView = picker(activity).requireView().findViewById(R.id.recyclerView)

    private fun slotViews(activity: TemplateNewSelectPicActivity): List<View> {
        layOut(activity.window.decorView)
        return picker(activity).requireView().findViewById<RecyclerView>(R.id.rcHorizontal).boundItems()
    }

    private fun pick(activity: TemplateNewSelectPicActivity, index: Int) {
        layOut(activity.window.decorView)
        // Only items with ivShow count as pictures, so [index] skips any other kinds of items in
        // the grid.
        grid(activity).boundItems().filter { it.findViewById<View?>(R.id.ivShow) != null }[index]
            .performClick()
        // Taps on one view are debounced for 800 ms, so letting 1000 ms pass keeps the next tap
        // from being swallowed.
        idle(1000)
    }

    /** A camera app on the device, so the capture intent resolves. */
    private fun installCameraApp() {
        // The package and class names only need to exist for the intent to resolve; no activity
        // behind them is started.
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Capture" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), info)
    }
}
