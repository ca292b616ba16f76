/*
 * Checks that a finished picture downloads into the gallery with its watermark for a non-member,
 * and without it for a member. setUp resets the server, signs in as a guest and makes a
 * text-to-image picture through the global GenerationTaskViewModel, keeping the main url of the
 * result. Each test opens the download sheet over a TemplateListActivity, and the sheet's callback
 * runs DownloadLoadingDialog.showDownload with the user's watermark choice. The saved gallery row
 * is then compared byte for byte with what the server serves.
 */
package com.dorvilio.ai.creation

import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.download.DownloadLoadingDialog
import com.dorvilio.ai.ui.template.TemplateListActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.showDownloadWatermarkDialog
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.standin.payAccount
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6: downloading a result with or without its watermark (members only) into the gallery. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    @get:Rule
    val standIn = StandInRule()

    private lateinit var gallery: DevicePictures
    private lateinit var result: String

    @Before
    fun setUp() {
        gallery = DevicePictures.install()
        standIn.freshStart()
        loginAsGuest(standIn)
        // A finished picture of the user's, as the history lists it.
        val tasks = VeltaTixApplication.instance!!.getGlobalViewModel(GenerationTaskViewModel::class.java)
        val statuses = mutableListOf<List<HistoriesVo>>()
        // observeForever records every posted status list without a lifecycle owner, so setUp can
        // wait until the latest list holds a single successful task.
        tasks.generationTaskStatusEvent.observeForever { statuses += it }
        tasks.generate(isImage = true, module = "txt2img", version = "v1", url = "api/gw/v3/image/txt2img/async", prompt = "a lighthouse")
        standIn.waitUntil(15_000) { statuses.lastOrNull()?.singleOrNull()?.isSuccess() == true }
        // The main url is expected to point at the watermarked file, as the first test asserts
        // with "_wm.jpg".
        result = statuses.last().single().subAssets!!.single().media!!.mainUrl!!
    }

    @Test
    fun aNonMemberDownloadsTheResultWithItsWatermarkIntoTheGallery() {
        val host = startWithBundle(TemplateListActivity::class.java).get()
        val sheet = host.showDownloadWatermarkDialog(work()) { removeWatermark ->
            DownloadLoadingDialog().showDownload(host, removeWatermark, result, true)
        }
        val noWatermark = sheet.findViewById<SwitchCompat>(R.id.switch_no_watermark)!!
        // For a non-member the no-watermark switch is disabled, so the download keeps the
        // watermark.
        assertFalse("no-watermark is for members", noWatermark.isEnabled)

        sheet.findViewById<View>(R.id.btn_download)!!.performClick()
        // insert adds a row before any bytes are written, so saved() waits for a row whose file
        // exists and is non-empty.
        standIn.waitUntil { saved() != null }

        assertTrue(result.endsWith("_wm.jpg"))
        assertArrayEquals(served(result), saved()!!.file.readBytes())
        // The gallery row keeps the RELATIVE_PATH the app passed to insert.
        assertEquals("Pictures", saved()!!.values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
    }

    @Test
    fun aMemberDownloadsItWithoutTheWatermark() {
        // Grade 1 on the user's pay account; requestTradeInfo reloads it, and the wait for isVip
        // makes sure the sheet sees a member.
        standIn.server.payAccount(AppConfig.getUserId()).addProperty("grade", 1)
        val host = startWithBundle(TemplateListActivity::class.java).get()
        host.requestTradeInfo(false)
        standIn.waitUntil { AppConfig.isVip() }
        val sheet = host.showDownloadWatermarkDialog(work()) { removeWatermark ->
            DownloadLoadingDialog().showDownload(host, removeWatermark, result, true)
        }
        val noWatermark = sheet.findViewById<SwitchCompat>(R.id.switch_no_watermark)!!
        assertTrue(noWatermark.isEnabled)
        noWatermark.isChecked = true

        sheet.findViewById<View>(R.id.btn_download)!!.performClick()
        standIn.waitUntil { saved() != null }

        // Removing "_wm" gives the clean file's name, for example "x_wm.jpg" becomes "x.jpg",
        // which the server also serves.
        assertArrayEquals(served(result.replace("_wm", "")), saved()!!.file.readBytes())
    }

    /**
     * A work that carries only its media type, which is all the sheet is given here.
     */
    private fun work(): AiAssetsData = gson.fromJson("""{"metadata":{"media_type":"image"}}""", AiAssetsData::class.java)

    /**
     * The media key is the part after "/media/", so a url ending in "/media/abc_wm.jpg" reads the
     * entry "abc_wm.jpg".
     */
    private fun served(url: String): ByteArray = standIn.server.media.getValue(url.substringAfter("/media/")).second

    /**
     * The latest gallery row whose file has been written, or null while none is.
     */
    private fun saved(): DevicePictures.Row? = gallery.rows.lastOrNull { it.file.exists() && it.file.length() > 0 }
}
