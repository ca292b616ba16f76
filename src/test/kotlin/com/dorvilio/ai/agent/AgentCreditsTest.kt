package com.dorvilio.ai.agent

import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationEventAction
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.agent.IncreaseCreditsEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: the agent's credits checks, which the server makes and the chat turns into the pay page. */
@RunWith(RobolectricTestRunner::class)
class AgentCreditsTest {

    @get:Rule
    val standIn = StandInRule()

    private val screen = AgentChatScreen(standIn)

    private fun buyRow() = screen.items.filterIsInstance<ConversationUiItem.EventItem>()
        .singleOrNull { it.eventAction == ConversationEventAction.BUY_CREDITS }

    @Test
    fun noCreditsShowsTheBuyRowThatOpensThePayPage() {
        screen.open()
        screen.account().addProperty("credits", 3)
        screen.send("draw a cat")
        standIn.waitUntil { buyRow() != null && screen.inputEnabled }

        // The server's refusal is the turn's answer; nothing was made or paid.
        assertEquals(listOf("No credits available"), screen.texts("assistant"))
        assertEquals(3, screen.account()["credits"].asInt)

        screen.rowOf(buyRow()!!)!!.performClick()
        standIn.waitUntil { shadowOf(screen.main).peekNextStartedActivity() != null }
        val pay = shadowOf(screen.main).nextStartedActivity
        assertEquals(PlanRecommendActivity::class.java.name, pay.component!!.className)
        val extras = pay.getBundleExtra("bundle") ?: pay.extras!!
        assertEquals(1, extras.getInt("keySkipType"))
        assertEquals("business", extras.getString("bundle_key_from"))
        assertTrue(extras.getBoolean("FLAG_SEND_INCREASE_CREDITS_EVENT"))

        // Credits bought later take the row away.
        CoroutineEventBus.post(IncreaseCreditsEvent(20))
        standIn.waitUntil { buyRow() == null }
    }

    @Test
    fun gradeTooLowLeadsToThePayPage() {
        screen.open()
        screen.send("make a video of a cat")
        standIn.waitUntil { screen.inputEnabled && screen.texts("assistant").isNotEmpty() }
        assertEquals(listOf("Underrated Account"), screen.texts("assistant"))

        // The grade check goes through the main frame: the first-week offer has no product here, so the
        // plan page opens.
        standIn.waitUntil { shadowOf(screen.main).peekNextStartedActivity() != null }
        val pay = shadowOf(screen.main).nextStartedActivity
        assertEquals(PlanRecommendActivity::class.java.name, pay.component!!.className)
        assertEquals(20, screen.account()["credits"].asInt)
    }
}
