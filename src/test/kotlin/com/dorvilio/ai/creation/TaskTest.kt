/*
 * Tests of the app-wide GenerationTaskViewModel: submitting tasks, polling their status, the
 * finished banner, skipping the queue, retrying and the task limit. Most tests call the view model
 * directly instead of going through a screen. They collect its LiveData events with observeForever
 * and check the rule's server task list and request log. Polling is counted by the number of POST
 * /capi/content/app/assets/batch lines in that log. Each test starts from a reset rule and a guest
 * session.
 */
package com.dorvilio.ai.creation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.generation.BaseGenerationActivity
import com.dorvilio.ai.ui.generation.GenerationActivity
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.ui.template.TemplateNewSelectPicActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.standin.payAccount
import com.dorvilio.standin.tasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4: task submit and polling, the "task finished" banner, queue skip, retry and the task limit. */
@RunWith(RobolectricTestRunner::class)
class TaskTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * A getter, so each use fetches the shared instance from the application;
     * VeltaTixApplication.instance must already exist.
     */
    private val tasks get() = VeltaTixApplication.instance!!.getGlobalViewModel(GenerationTaskViewModel::class.java)

    @Before
    fun setUp() {
        standIn.freshStart()
        loginAsGuest(standIn)
    }

    @Test
    fun aFinishedTaskShowsTheBannerThatLeadsToTheHistory() {
        val screen = startWithBundle(GenerationActivity::class.java, Bundle().apply {
            putBoolean(BaseGenerationActivity.BUNDLE_IS_IMAGE, true)
        }).get()
        // The task is submitted while the generation screen is shown, so that the finished banner
        // can appear over it.
        tasks.generate(isImage = true, module = "txt2img", version = "v1", url = "api/gw/v3/image/txt2img/async", prompt = "a kite")

        val banner = standIn.waitForBanner(screen)
        assertEquals(screen.getString(R.string.task_completed), banner.findViewById<TextView>(R.id.tv_title).text.toString())
        val historyId = standIn.server.tasks().single().get("history_id").asString
        // Polled until done: first queued, then finished.
        assertTrue(standIn.server.log.count { it == "POST /capi/content/app/assets/batch" } >= 2)

        banner.performClick()
        standIn.waitUntil { nextStarted(screen) != null }
        val history = nextStarted(screen)!!
        assertEquals(PlayActivity::class.java.name, history.component!!.className)
        // The banner opens the player on the history item. Its bundle carries the task's history
        // id and "history" as the origin.
        assertEquals(historyId, history.getBundleExtra("bundle")!!.getString("bundle_key_select_id"))
        assertEquals("history", history.getBundleExtra("bundle")!!.getString("bundle_key_from"))
    }

    @Test
    fun pollingEndsWithTheTaskFailedWhenItsInputIsMissing() {
        val statuses = mutableListOf<List<HistoriesVo>>()
        // The observer is never removed, so statuses holds every status list the view model
        // emitted during the test.
        tasks.generationTaskStatusEvent.observeForever { statuses += it }
        // The picture named here was never uploaded.
        tasks.generate(isImage = true, module = "img2img", version = "v1", url = "api/gw/v3/image/img2img/async",
            prompt = "a kite", imageNames = listOf("j_never_uploaded"))
        // Waits until the single tracked task reports failed. The image name was never uploaded,
        // so the task cannot succeed.
        standIn.waitUntil(15_000) { statuses.lastOrNull()?.singleOrNull()?.isFailed() == true }

        assertTrue(statuses.first().single().isWaiting())
        val last = statuses.last().single()
        assertFalse(last.isSuccess())
        // Polling stops at the end state.
        val polls = standIn.server.log.count { it == "POST /capi/content/app/assets/batch" }
        // Advances the main looper by 10 seconds of scheduled time, sleeps briefly for background
        // work, then runs whatever that posted. An unchanged poll count afterwards shows that no
        // further poll was scheduled after the end state.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        Thread.sleep(200)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(polls, standIn.server.log.count { it == "POST /capi/content/app/assets/batch" })
    }

    @Test
    fun queueSkipIsForMembers() {
        val events = mutableListOf<SuccessData>()
        tasks.event.observeForever { events += it }
        val created = mutableListOf<GenerationTaskViewModel.Companion.GenerationTaskCreateEvent>()
        tasks.generationTaskCreatedEvent.observeForever { created += it }
        tasks.generate(isImage = true, module = "txt2img", version = "v1", url = "api/gw/v3/image/txt2img/async", prompt = "a kite")
        standIn.waitUntil { created.isNotEmpty() }

        var refused: Throwable? = null
        // The callback receives the refusal as a Throwable. The same refusal also arrives on
        // tasks.event as the failed type.
        tasks.speedUpToSkipQueue(created.single().historyId) { refused = it }
        standIn.waitUntil { refused != null }
        assertEquals(GenerationTaskViewModel.EVENT_SPEED_UP_TO_SKIP_QUEUE_FAILED, events.last().type)

        // Grade 1 on the user's pay account makes the same request succeed. refused may still hold
        // the first error, so the success is awaited through the event type instead.
        standIn.server.payAccount(AppConfig.getUserId()).addProperty("grade", 1)
        tasks.speedUpToSkipQueue(created.single().historyId) { refused = it }
        standIn.waitUntil { events.last().type == GenerationTaskViewModel.EVENT_SPEED_UP_TO_SKIP_QUEUE_SUCCESS }
    }

    @Test
    fun aFailedTaskIsMadeAgainFromItsParams() {
        val created = mutableListOf<GenerationTaskViewModel.Companion.GenerationTaskCreateEvent>()
        tasks.generationTaskCreatedEvent.observeForever { created += it }
        tasks.generate(isImage = true, module = "txt2img", version = "v1", url = "api/gw/v3/image/txt2img/async", prompt = "a kite")
        standIn.waitUntil { created.size == 1 }
        val first = standIn.server.tasks().single()

        // What the history player's retry sends: the task's own params to its generate path.
        tasks.generateAiAssets(first.getAsJsonObject("params").toString(), "/api/gw/v3/image/txt2img/async", emptyList(), false)
        standIn.waitUntil { created.size == 2 }
        val again = standIn.server.tasks().last()
        assertEquals(first.getAsJsonObject("params"), again.getAsJsonObject("params"))
        assertFalse(first.get("history_id") == again.get("history_id"))
    }

    @Test
    fun overTheTaskLimitTheTemplateScreenShowsTheLimitInsteadOfUploading() {
        // Three of the user's tasks wait in the queue (made elsewhere, so this app's polling does not move them on).
        repeat(3) { standIn.server.tasks() += queuedTask(AppConfig.getUserId()) }
        val pictures = DevicePictures.install()
        pictures.add("beach.jpg", RED)
        SPManager.put("isAgreeEvnevikPhotoInfoCollect", true)
        val activity = startWithBundle(TemplateNewSelectPicActivity::class.java, Bundle().apply {
            putParcelable("template", templateFromServer("tpl-1012"))
            // credits is the template's price passed to the picker screen.
            putDouble("credits", 6.4)
        }).get()
        layOut(activity.window.decorView)
        val grid = viewsOf<androidx.recyclerview.widget.RecyclerView>(activity.window.decorView).first { it.id == R.id.recyclerView }
        standIn.waitUntil { grid.adapter!!.itemCount >= 1 }
        layOut(activity.window.decorView)
        grid.boundItems().first { it.findViewById<View?>(R.id.ivShow) != null }.performClick()
        activity.findViewById<View>(R.id.btnCreate).performClick()
        standIn.waitUntil { standIn.server.log.any { it == "GET /api/gw/v3/history/task_limit" } }
        standIn.waitUntil { true }

        // No PUT at all means that the picked photo was never uploaded once the limit was reached.
        // The log is the failure message, to show what was sent instead.
        assertFalse(standIn.server.log.toString(), standIn.server.log.any { it.startsWith("PUT ") })
        assertEquals(3, standIn.server.tasks().size)
        // The loading overlay must be hidden again after the limit check stops the create.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_loading_overlay).visibility)
    }

    private fun queuedTask(userId: String) = com.google.gson.JsonParser.parseString("""{"history_id": "h_${System.nanoTime()}",
        "user_id": "$userId", "task_id": "t_${System.nanoTime()}", "content_type": "image", "algo_type": "txt2img",
        "params": {"prompt": "kite"}, "process": {}, "polls": 1,
        "sub_assets": [{"content_id": "c_1", "sub_task_id": "s_${System.nanoTime()}", "status": -4, "task_completion": 0}]}""").asJsonObject
}
