/*
 * Checks how streamed events become a turn and how a turn, streamed or read from the history,
 * becomes the chat's items. The helpers build code-0 events for turn "t1" and an accumulator whose
 * turn is already open with the user's "hi". Each streaming test feeds events through applyEvent,
 * then reads getCurrentTurn through convertTurn, keeping only the assistant's items. The history
 * test parses JSON pages with gson and passes them to setAll, then prependPage. No test shares
 * state with another, since each builds its own accumulator.
 */
package com.dorvilio.ai.agent

import com.dorvilio.ai.ui.agent.core.utils.ConversationJsonUtils
import com.dorvilio.ai.ui.agent.feature.data.datasource.SseTurnAccumulator
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoDataDto
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoEventDto
import com.dorvilio.ai.ui.agent.feature.domain.model.ContentItem
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationData
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationListMerger
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItemConverter
import com.dorvilio.ai.ui.agent.feature.domain.model.MediaGenerationState
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnDetailItem
import com.dorvilio.ai.util.gson
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules a streamed turn rests on: how the accumulator builds the turn from SSE events, and how a
 * turn (streamed or from the history) maps to the chat's items.
 */
@RunWith(RobolectricTestRunner::class)
class AgentTurnRulesTest {

    /**
     * Text events differ only by step, so the deltas of one step can be split over several calls
     * and interleaved with other steps.
     */
    private fun text(step: String, delta: String) = AlgoEventDto(
        code = 0, stepId = step, turnId = "t1",
        data = AlgoDataDto(type = "text", role = "assistant", result = JsonPrimitive(delta)),
    )

    /**
     * All image events share step "s_img", so each call updates the same media step; gson turns
     * the maps into a JSON array of result objects.
     */
    private fun image(vararg results: Map<String, Any>) = AlgoEventDto(
        code = 0, stepId = "s_img", turnId = "t1",
        data = AlgoDataDto(type = "image", role = "assistant", result = gson.toJsonTree(results.toList())),
    )

    /**
     * Every test starts from this open turn, which is why assistantItems can assert that
     * getCurrentTurn is non-null.
     */
    private fun newTurn() = SseTurnAccumulator().apply {
        startTurn("t1", TurnDetailItem(role = "user", content = listOf(ContentItem(type = "text", text = "hi"))))
    }

    /**
     * convertTurn also yields the user's "hi" item; the role filter drops it so that assertions
     * count only the assistant's items.
     */
    private fun assistantItems(acc: SseTurnAccumulator): List<ConversationUiItem> =
        ConversationUiItemConverter.convertTurn(acc.getCurrentTurn()!!).filter { it.role == "assistant" }

    @Test
    fun textDeltasAppendPerStepInOrderOfFirstAppearance() {
        val acc = newTurn()
        // Order s1, s2, s1: the expected "Hello", "Other" shows deltas joining per step, with s1
        // keeping the place of its first event.
        acc.applyEvent(text("s1", "Hel"))
        acc.applyEvent(text("s2", "Other"))
        acc.applyEvent(text("s1", "lo"))

        val texts = assistantItems(acc).map { (it as ConversationUiItem.TextItem).text }
        assertEquals(listOf("Hello", "Other"), texts)
    }

    @Test
    fun mediaStepsMergeByStableIdAndScaleProgress() {
        val acc = newTurn()
        // Progress 40 is expected as 0.4f and 0.5 as 0.5f, so whole percentages and fractions end
        // up on the same 0..1 scale; status 2 reads as PROCESSING.
        acc.applyEvent(image(mapOf("box_id" to "b1", "status" to 2, "progress" to 40)))
        acc.applyEvent(image(mapOf("box_id" to "b2", "status" to 2, "progress" to 0.5)))
        // Both results arrive on one step, so they form one image group.
        val group = assistantItems(acc).single() as ConversationUiItem.ImageGroupItem
        assertEquals(listOf(0.4f, 0.5f), group.images.map { it.generationProgress })

        // This event lists only b1, yet both boxes remain in their first order, so results merge
        // by box_id and do not replace the step's list; status 1 with a url reads as SUCCESS.
        acc.applyEvent(image(mapOf("box_id" to "b1", "status" to 1, "url" to "http://host/r1.png")))
        val merged = (assistantItems(acc).single() as ConversationUiItem.ImageGroupItem).images
        assertEquals(listOf("b1", "b2"), merged.map { it.boxId })
        assertEquals(MediaGenerationState.SUCCESS, merged[0].generationState)
        assertEquals("http://host/r1.png", merged[0].url)
        assertEquals(MediaGenerationState.PROCESSING, merged[1].generationState)
    }

    @Test
    fun businessErrorEventFailsTheTurnAndShowsItsMessage() {
        val acc = newTurn()
        acc.applyEvent(text("s1", "Sure"))
        // An event with code 2007, a message and no step or data, arriving after a text delta.
        acc.applyEvent(AlgoEventDto(code = 2007, message = "No credits available", turnId = "t1"))
        // markCompleted hands back the finished turn, whose status the error has already set.
        val done = acc.markCompleted()!!

        assertEquals(ConversationJsonUtils.TurnStatus.FAILED, ConversationJsonUtils.parseTurnStatus(done.status))
        val texts = assistantItems(acc).map { (it as ConversationUiItem.TextItem).text }
        // The error's message is added as one more text item after the text already streamed.
        assertEquals(listOf("Sure", "No credits available"), texts)
    }

    @Test
    fun historyPageMapsToItemsAndEarlierPagesGoFirst() {
        // One turn "t2", still processing: the user sent two pictures and a text, and the
        // assistant sent a text step s1 and an image step s2 where b1 finished with a url and b2
        // finished without one.
        val page0 = gson.fromJson(
            """{"total":2,"conversation_id":"c1","turns":[{"turn_id":"t2","status":"processing","turn_detail":[
              {"role":"user","content":[{"type":"image","url":"http://host/j_1"},{"type":"image","url":"http://host/j_2"},
                {"type":"text","text":"draw a cat"}]},
              {"role":"assistant","content":[{"type":"text","step_id":"s1","data":{"type":"text","result":"Sure"}},
                {"type":"image","step_id":"s2","data":{"type":"image","result":[{"box_id":"b1","status":1,"url":"http://host/r.png"},
                {"box_id":"b2","status":1}]}}]}]}]}""",
            ConversationData::class.java,
        )
        val items = ConversationListMerger.setAll(page0)
        // Consecutive pictures make one group; a finished result without a url is not shown.
        assertEquals(
            listOf("ImageGroupItem:2", "TextItem:draw a cat", "TextItem:Sure", "ImageGroupItem:1"),
            items.map {
                // Items become "Kind:detail" labels, so one assertion covers both order and
                // content; any other kind shows up by its class name in the failure.
                when (it) {
                    is ConversationUiItem.ImageGroupItem -> "ImageGroupItem:${it.images.size}"
                    is ConversationUiItem.TextItem -> "TextItem:${it.text}"
                    else -> it::class.simpleName
                }
            },
        )
        // "processing" maps to IN_PROGRESS, and the turn's status is carried by each of its items,
        // including the user's pictures.
        assertEquals(ConversationJsonUtils.TurnStatus.IN_PROGRESS, items.first().turnStatus)
        // A step's item id joins the turn and step ids: "t2" and "s1" give "t2_step_s1".
        assertEquals("t2_step_s1", items[2].itemId)

        // An earlier page holding the older turn "t1", which has only the user's text.
        val page1 = gson.fromJson(
            """{"turns":[{"turn_id":"t1","status":"completed","turn_detail":[{"role":"user","content":[{"type":"text","text":"hi"}]}]}]}""",
            ConversationData::class.java,
        )
        // prependPage puts the earlier page's one item ahead of the four from t2.
        val all = ConversationListMerger.prependPage(items, page1)
        assertEquals(listOf("t1", "t2", "t2", "t2", "t2"), all.map { it.turnId })
    }
}
