/*
 * Runs the agent chat tab end to end against the rule's server: opening a new chat, sending text
 * and reading the streamed answer, paging through history, sending a turn again, the intro and the
 * credits header, and the reset after logout. AgentChatScreen opens the main frame on the agent
 * tab and exposes the view model's items, page state and input state. Most checks read that state
 * rather than the views. Waits go through standIn.waitUntil, and the server's request log counts
 * which endpoints the app called.
 */
package com.dorvilio.ai.agent

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.start.startMain
import com.dorvilio.ai.ui.agent.HomeAgentFragment
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.presentation.adapter.AgentChatHistoryHeaderAdapter
import com.dorvilio.ai.ui.agent.feature.presentation.contract.CurrentPageState
import com.dorvilio.ai.ui.agent.widget.AgentIntroAnimView
import com.dorvilio.standin.agentEventDelayMs
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.OnLogoutEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 1, 2, 5 and 8: open the chat, send text and get the streamed reply, retry, the frame around it. */
@RunWith(RobolectricTestRunner::class)
class AgentChatTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Created along with the rule for each test; nothing is opened until open() is called.
     */
    private val screen = AgentChatScreen(standIn)

    @Test
    fun openingANewChatMakesAProjectAndShowsTheEmptyState() {
        screen.open()

        assertEquals(CurrentPageState.EMPTY, screen.pageState)
        assertTrue(screen.chat.mBinding.topVideoTipLayout.root.isVisible)
        assertFalse(screen.chat.mBinding.layoutError.isVisible)
        // A new chat creates one project and reads its detail once, and it asks for no history
        // because none exists yet.
        assertEquals(1, screen.requests("/project/create").size)
        assertEquals(1, screen.requests("/project/detail").size)
        assertTrue(screen.requests("/conversation/history").isEmpty())
    }

    @Test
    fun textMessageStreamsItsReplyAndEmptyMessagesAreNotSent() {
        screen.open()
        screen.send("hello")
        // The user's bubble shows while the turn runs, with the input held.
        assertEquals(listOf("hello"), screen.texts("user"))
        // The input stays held while the turn runs; it is checked before waitForReply, while the
        // answer is still streaming.
        assertFalse(screen.inputEnabled)
        screen.waitForReply()

        assertEquals(listOf("I got \u201Chello\u201D. How can I help you create with it?"), screen.texts("assistant"))
        assertTrue(screen.inputEnabled)
        // The input field is cleared once the answer is in.
        assertEquals("", screen.input.tvInput.text.toString())

        // Blank text is refused in the app: the test waits for the typing_your_needs toast and
        // then checks that the turn count did not change.
        val turns = screen.requests("/conversation/turn").size
        screen.send("   ")
        standIn.waitUntil { latestToastText() == screen.main.getString(R.string.typing_your_needs) }
        assertEquals(turns, screen.requests("/conversation/turn").size)
    }

    @Test
    fun aLongReplySentAtOnceArrivesWhole() {
        screen.open()
        // A delay of 0 makes the events arrive back to back; it is set back to 30 afterwards so
        // later steps keep the usual pace.
        standIn.server.agentEventDelayMs = 0
        // About a hundred text events, more than the stream's default buffer holds.
        val text = "a".repeat(1200)
        screen.send(text)
        screen.waitForReply()
        standIn.server.agentEventDelayMs = 30

        assertEquals(listOf("I got \u201C$text\u201D. How can I help you create with it?"), screen.texts("assistant"))
    }

    @Test
    fun historyLoadsWithItsEarlierPages() {
        screen.open()
        standIn.server.agentEventDelayMs = 0
        // This sends 21 turns, message 0 to message 20, which is one more than the first history
        // page holds.
        repeat(21) { i ->
            screen.send("message $i")
            screen.waitForReply()
        }
        standIn.server.agentEventDelayMs = 30
        // Opening the tab again reads the conversation back from the history: the newest 20 turns first.
        screen.controller.pause().stop().destroy()
        val main = startMain("tab" to "agent").get()
        val chat = main.supportFragmentManager.findFragmentByTag("FRAGMENT_AGENT") as HomeAgentFragment
        standIn.waitUntil { chat.mViewModel.uiState.value.currentPageState == CurrentPageState.NORMAL }
        val state = chat.mViewModel.uiState.value
        // The newest 20 turns are message 1 to message 20. Message 0 is left on the earlier page,
        // which is why hasPrePage is true.
        assertEquals((1..20).map { "message $it" }, state.userTexts())
        assertTrue(state.pageConfig.hasPrePage)
        // The chat opens at its newest message; the user scrolls up to the history header.
        val rv = chat.mBinding.rvAgentChat
        val layout = rv.layoutManager as LinearLayoutManager
        // First the list must settle on its last adapter position. A first visible position above
        // 0 then shows that the header at position 0 is off screen.
        standIn.waitUntil { layout.findLastVisibleItemPosition() == rv.adapter!!.itemCount - 1 }
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        rv.scrollToPosition(0)
        standIn.waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
        val header = rv.findViewHolderForAdapterPosition(0)
        assertTrue(header is AgentChatHistoryHeaderAdapter.HistoryHeaderViewHolder)

        header!!.itemView.performClick()
        // Tapping the header loads the earlier page. 21 turns, each with one user item and one
        // assistant item, make 42 items. With message 0 back, no earlier page is left.
        standIn.waitUntil { chat.mViewModel.uiState.value.currentItems.size == 42 }
        assertEquals((0..20).map { "message $it" }, chat.mViewModel.uiState.value.userTexts())
        assertFalse(chat.mViewModel.uiState.value.pageConfig.hasPrePage)
    }

    @Test
    fun theLastTurnCanBeSentAgain() {
        screen.open()
        screen.send("hello")
        screen.waitForReply()
        val lastUser = screen.items.last { it.role == "user" }
        // rowOf scrolls the last user item into view and waits until it is bound, so the retry
        // button can be found on its row.
        val retry = screen.rowOf(lastUser)!!.findViewById<View>(R.id.ivRetry)
        assertTrue(retry.isVisible)

        retry.performClick()
        // A retry adds a second user bubble with the same text and sends a second turn request.
        standIn.waitUntil { screen.texts("user").size == 2 }
        screen.waitForReply()
        assertEquals(listOf("hello", "hello"), screen.texts("user"))
        assertEquals(2, screen.requests("/conversation/turn").size)
    }

    @Test
    fun introHeaderAndResetOnLogout() {
        screen.open()
        // First open: the intro plays over the frame until it is skipped.
        val intro = findIntro(screen.main.window.decorView)
        assertTrue(intro != null)
        intro!!.findViewById<View>(R.id.bg_skip_btn).performClick()
        // Skipping removes the intro view from its parent.
        standIn.waitUntil { intro.parent == null }

        // The header shows the account's credits.
        assertTrue(screen.chat.mBinding.topEndBackground.isVisible)
        // The header shows the account's credits as plain text, and a fresh account here has 20.
        assertEquals("20", screen.chat.mBinding.topEndText.text.toString())

        screen.send("hello")
        screen.waitForReply()
        // Logging out resets the chat, which then loads again: the same user's conversation comes back.
        val histories = screen.requests("/conversation/history").size
        // The logout event is posted on the event bus directly, without going through the settings
        // screen.
        CoroutineEventBus.post(OnLogoutEvent())
        // The count taken before the post separates the reload's history request from the ones
        // made earlier.
        standIn.waitUntil { screen.requests("/conversation/history").size > histories }
        standIn.waitUntil { screen.texts("user") == listOf("hello") }
    }

    /**
     * Searches depth first from the given view and returns the first AgentIntroAnimView it finds,
     * or null when none is attached.
     */
    private fun findIntro(v: View): AgentIntroAnimView? = when (v) {
        is AgentIntroAnimView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findIntro(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Uses the same filter as AgentChatScreen.texts, but on a given state, because this test reads
     * the view model of a second fragment.
     */
    private fun com.dorvilio.ai.ui.agent.feature.presentation.contract.AgentChatUiState.userTexts() =
        currentItems.filter { it.role == "user" }.filterIsInstance<ConversationUiItem.TextItem>().map { it.text }
}
