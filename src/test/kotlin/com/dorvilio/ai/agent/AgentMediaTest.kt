/*
 * Tests the chat's media paths: a camera picture that is uploaded and then sent with text, a voice
 * message that is recorded, reviewed, sent and played, and a picture made by the agent that opens
 * in the content player and downloads. Each test opens the tab through AgentChatScreen and then
 * acts through the input bar and the list rows. The camera's picks reach the chat through the
 * app's shared AgentSharedImageViewModel before the camera's result is delivered. The server's
 * media map and request log show what was uploaded and fetched, and the account's credits show
 * what was paid.
 */
package com.dorvilio.ai.agent

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.MediaGenerationState
import com.dorvilio.ai.ui.agent.feature.presentation.contract.InputMode
import com.dorvilio.ai.ui.agent.manager.AgentVoiceManager
import com.dorvilio.ai.ui.camera.CustomCameraActivity
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.viewmodel.AgentSharedImageViewModel
import com.veltatix.base.bean.CropMediaData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Jobs 3, 4 and 6: pictures from the custom camera, voice messages, and the pictures the agent makes. */
@RunWith(RobolectricTestRunner::class)
class AgentMediaTest {

    @get:Rule
    val standIn = StandInRule()

    private val screen = AgentChatScreen(standIn)
    /**
     * A getter, so it reads the application from RuntimeEnvironment each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Writes a real 8×8 JPEG into the cache directory; the nanoTime in the name keeps each call's
     * file separate.
     */
    private fun picture(): File = File(app.cacheDir, "pick_${System.nanoTime()}.jpg").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** The agent's picture of the last turn, once it has been made. */
    private fun madePicture(): ConversationUiItem.ImageGroupItem {
        // Waits until some assistant picture group holds a picture in SUCCESS, then returns the
        // last assistant group, which belongs to the latest turn.
        standIn.waitUntil {
            screen.items.filterIsInstance<ConversationUiItem.ImageGroupItem>().any { group ->
                group.role == "assistant" && group.images.any { it.generationState == MediaGenerationState.SUCCESS }
            }
        }
        return screen.items.filterIsInstance<ConversationUiItem.ImageGroupItem>().last { it.role == "assistant" }
    }

    @Test
    fun cameraPictureIsUploadedThenSentWithTheText() {
        screen.open()
        screen.input.flCamera.performClick()
        // The camera is started for a result, and the test later answers that same intent.
        val camera = shadowOf(screen.main).nextStartedActivityForResult
        assertEquals(CustomCameraActivity::class.java.name, camera.intent.component!!.className)

        // The custom camera hands its picks back through the shared view model.
        val picked = picture()
        (app as VeltaTixApplication).getGlobalViewModel(AgentSharedImageViewModel::class.java)
            .setSelectedImages(listOf(CropMediaData().setOriginPath(picked.absolutePath, "pick-1")))
        // The images are set in the shared view model before this result arrives, so they are
        // already there when the chat handles RESULT_OK.
        shadowOf(screen.main).receiveResult(camera.intent, Activity.RESULT_OK, null)
        standIn.waitUntil { screen.chat.mBinding.rvSelectedMedias.isVisible }
        // The single pick shows as one item above the input.
        assertEquals(1, screen.chat.mBinding.rvSelectedMedias.adapter!!.itemCount)

        screen.send("make a picture like this")
        val made = madePicture()
        // The picture went to the storage stand-in, and the turn named it.
        val name = standIn.server.media.keys.single { it.startsWith("j_") }
        val user = screen.items.filterIsInstance<ConversationUiItem.ImageGroupItem>().first { it.role == "user" }
        assertEquals(name, user.images.single().remoteName)
        // The made picture's url is built on the server from the turn id and the box id.
        assertEquals(standIn.server.url("media/agent_${made.turnId}_${made.images.single().boxId}.png"), made.images.single().url)
        assertTrue(screen.texts("user").contains("make a picture like this"))
        // The picture was paid from the account's credits.
        assertEquals(12, screen.account()["credits"].asInt)
    }

    @Test
    fun voiceMessageIsRecordedReviewedSentAndPlayed() {
        screen.open()
        // The permission is granted before the mic tap, so the tap goes straight to recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        screen.input.ivMic.performClick()
        standIn.waitUntil { screen.chat.mViewModel.uiState.value.agentChatInputUiState.mode == InputMode.Recording }

        // The recorder stand-in of the host writes nothing; the clip the microphone would give is put in place.
        val voice = AgentVoiceManager.getInstance(app)
        // Any 2048 bytes will do here; the pattern only keeps the file from being empty when it is
        // uploaded.
        voice.currentRecordFile()!!.writeBytes(ByteArray(2048) { (it % 7).toByte() })
        screen.input.ivVoiceAction.performClick()
        // Stopping moves the input to Recorded, where send shows and delete is enabled for review.
        standIn.waitUntil { screen.chat.mViewModel.uiState.value.agentChatInputUiState.mode == InputMode.Recorded }
        assertTrue(screen.input.ivSend.isVisible)
        assertTrue(screen.input.ivVoiceDelete.isEnabled)

        screen.input.ivSend.performClick()
        screen.waitForReply()
        val audio = screen.items.filterIsInstance<ConversationUiItem.AudioItem>().single()
        val name = audio.audio.remoteName!!
        // A voice upload is named with the a_ prefix and must exist in the server's media map.
        assertTrue(name.startsWith("a_") && name in standIn.server.media)
        assertTrue(screen.texts("assistant").single().contains("a voice message"))

        // Tapping the bubble plays the copy kept for the uploaded clip.
        val played = voice.getAgentVoiceDownloadFile(audio.audio.url!!)
        assertTrue(played.exists())
        // ShadowMediaPlayer can only prepare a data source that has media info registered for it,
        // here a clip 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        screen.rowOf(audio)!!.findViewById<View>(R.id.viewBg).performClick()
        standIn.waitUntil { voice.isPlaying() }
        assertEquals(played.absolutePath, voice.currentPlaybackUrl)
    }

    @Test
    fun agentPictureOpensInTheContentPlayerAndDownloads() {
        screen.open()
        screen.send("draw a cat")
        val made = madePicture()
        // Waiting for the full reply after the picture is made keeps the row from changing while
        // it is looked up.
        screen.waitForReply()
        val inner = screen.rowOf(made)!!.findViewById<RecyclerView>(R.id.rvImage)
        // The tile takes taps once it shows the finished picture with its buttons.
        standIn.waitUntil { inner.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivChatImageItemDownload)?.isVisible == true }
        // The first tile of the inner list holds the single picture.
        val tile = inner.findViewHolderForAdapterPosition(0)!!.itemView

        tile.performClick()
        val player = shadowOf(screen.main).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, player.component!!.className)
        // The extras are read from the nested bundle when it exists, and otherwise from the intent
        // itself.
        val extras = player.getBundleExtra("bundle") ?: player.extras!!
        assertEquals("agent_page", extras.getString("bundle_key_from"))
        // The player is opened on the turn that made the picture.
        assertEquals(made.turnId, extras.getString("bundle_key_select_id"))

        // The download needs the media read permissions; without them the save would not go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        tile.findViewById<View>(R.id.ivChatImageItemDownload).performClick()
        standIn.waitUntil { screen.chat.mBinding.layoutSaveTips.isVisible }
        // The download fetched the same file name that the picture's url points to.
        assertTrue(standIn.server.log.any { it == "GET /media/agent_${made.turnId}_${made.images.single().boxId}.png" })
    }
}
