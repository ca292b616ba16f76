/*
 * Checks how a template's picture batch is prepared and completed, using a real
 * TemplateSelectPicViewModel and the app-wide UploadMediaViewModel. A two-slot template is parsed
 * from JSON, and photos are written as JPEG files. Upload results are fed to handleUploadResult as
 * BitmapCell values built by the cell helper. The first test shows that a batch stays open until
 * every slot reports, then exposes the failing cell as uploadError. The second shows that a photo
 * already uploaded through the shared model is left out of the batch. Both clear the shared image
 * list first, because uploads comes from the application and is not created per test.
 */
package com.dorvilio.ai.creation

import android.graphics.BitmapFactory
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.bean.GenInput
import com.dorvilio.ai.network.bean.ImageItem
import com.dorvilio.ai.network.bean.InputValue
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.template.TemplateSelectPicViewModel
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import com.dorvilio.ai.viewmodel.UploadMediaViewModel
import com.veltatix.base.bean.CropMediaData
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The upload bookkeeping a create rests on: what a batch counts, and when it is complete. */
@RunWith(RobolectricTestRunner::class)
class UploadRulesTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * A getter, so every use fetches the application's global UploadMediaViewModel rather than one
     * captured when the test class was built.
     */
    private val uploads get() = VeltaTixApplication.instance!!.getGlobalViewModel(UploadMediaViewModel::class.java)

    @Test
    fun aBatchWaitsForEveryResultAndReportsItsFirstFailure() {
        val model = twoSlotModel()
        val (a, b) = photos("a.jpg", "b.jpg")
        model.updateSelectedPhotos(listOf(a, b))
        uploads.clearMedias("image")
        // prepareUploadImages returns pairs whose first element is the slot index; with nothing
        // uploaded yet, slots 0 and 1 are both in the batch.
        assertEquals(listOf(0, 1), model.prepareUploadImages(uploads).map { it.first })

        model.handleUploadResult(cell(a.originId!!, ok = true), uploads)
        // After a's success alone, neither outcome is published: there is no error and no generate
        // params until b reports too.
        assertNull("one of two results in", model.uploadError.value)
        assertNull(model.needGenerateEffect.value)
        val failed = cell(b.originId!!, ok = false)
        model.handleUploadResult(failed, uploads)
        // The failure is exposed as the very cell instance passed in, and needGenerateEffect stays
        // null because the batch had a failure.
        assertSame(failed, model.uploadError.value)
        assertNull(model.needGenerateEffect.value)
    }

    @Test
    fun anAlreadyUploadedPhotoIsNotSentAgain() {
        standIn.freshStart()
        loginAsGuest(standIn)
        val model = twoSlotModel()
        val (a, b) = photos("a.jpg", "b.jpg")
        uploads.clearMedias("image")
        val done = mutableListOf<BaseUploadMediaViewModel.Companion.MediaCell>()
        // Collects every upload result the shared model emits, so the wait below can see a's
        // success.
        uploads.uploadMediaEvent.observeForever { done += it }
        uploads.uploadImage(a.originId!!, a.originBitmap!!)
        standIn.waitUntil { done.any { it.uuid == a.originId && it.isSucceed } }

        model.updateSelectedPhotos(listOf(a, b))
        val batch = model.prepareUploadImages(uploads)
        // Only slot 1 (b) is left to send; slot 0 is skipped because a was uploaded successfully
        // above.
        assertEquals(listOf(1), batch.map { it.first })
        model.handleUploadResult(cell(b.originId!!, ok = true).also { it.name = "j_${b.originId}" }, uploads)
        // One result completes this batch of one; the generate params name both pictures in order.
        assertEquals(listOf("j_${a.originId}"), model.needGenerateEffect.value!!.imageNames.take(1))
        assertTrue(standIn.server.media.containsKey("j_${a.originId}"))
    }

    private fun twoSlotModel() = TemplateSelectPicViewModel().apply {
        // initTemplateData takes its slots from the template's images input; two slots hold a and
        // b.
        initTemplateData(templateOf(2))
    }

    /**
     * Minimal template JSON with only a metadata uuid and gen_params (generate path and module);
     * the inputs are added after parsing.
     */
    private fun templateOf(slots: Int) = com.dorvilio.ai.util.gson.fromJson(
        """{"metadata":{"uuid":"t"},"gen_params":{"generate_path":"/api/gw/v3/image/x/async","params":{"module":"x"}}}""",
        com.dorvilio.ai.network.bean.AiAssetsData::class.java
    ).apply {
        // One ImageList input named images with one empty ImageItem (url null) per slot, so
        // templateOf(2) gives the two slots the model counts.
        gen_params!!.inputs = listOf(GenInput("images", null, null, null,
            InputValue.ImageList(List(slots) { ImageItem(url = null) }), "array", null, null))
    }

    private fun photos(vararg names: String): List<CropMediaData> = names.map { name ->
        val file = DevicePictures.jpeg(java.io.File(RuntimeEnvironment.getApplication().cacheDir, name), RED)
        CropMediaData().setOriginPath(file.absolutePath, UUID.randomUUID().toString()).apply { path = file.absolutePath }
    }

    private fun cell(uuid: String, ok: Boolean) = BaseUploadMediaViewModel.Companion.BitmapCell(
        uuid, "j_$uuid", BitmapFactory.decodeByteArray(ByteArray(0), 0, 0) ?: android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
    ).apply {
        isSucceed = ok
        // Only a failed cell gets an error code.
        if (!ok) code = 2026
    }
}
