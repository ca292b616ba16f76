/*
 * Checks the agent view model's reconnect rules on a broken answer stream, with no screen
 * involved. DroppingRepository wraps the app's real repository and cuts each successive stream
 * after a set number of results by emitting an EOF error. It also records the lastEventId each
 * stream call received and whether the loading card showed at each cut. chatWith logs in a guest,
 * builds the view model straight on that repository and waits for the empty page, and the tests
 * then send one message and read the records.
 */
package com.dorvilio.ai.agent

import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.agent.core.network.SseStreamResult
import com.dorvilio.ai.ui.agent.feature.api.AgentChatApi
import com.dorvilio.ai.ui.agent.feature.data.datasource.AgentChatDataSource
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoEventDto
import com.dorvilio.ai.ui.agent.feature.data.repository.AgentChatRepositoryImpl
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationEventAction
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.domain.model.MessageUiState
import com.dorvilio.ai.ui.agent.feature.domain.repository.AgentChatRepository
import com.dorvilio.ai.ui.agent.feature.presentation.contract.AgentChatIntent
import com.dorvilio.ai.ui.agent.feature.presentation.contract.CurrentPageState
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.AgentChatViewModel
import com.dorvilio.ai.ui.agent.feature.presentation.viewmodel.IAgentChatStringProvider
import com.dorvilio.ai.viewmodel.UploadMediaViewModel
import java.io.EOFException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 5's stream rules: a dropped connection reconnects with the last event id within the retry
 * budget; heartbeats carry no resume point and keep the loading card; past the budget the turn fails.
 */
@RunWith(RobolectricTestRunner::class)
class AgentStreamTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * The app's repository, with the connection dropping after the given number of stream results
     * on each successive stream (as okhttp-sse reports a dropped body: an error with the EOF).
     */
    private class DroppingRepository(
        private val real: AgentChatRepository,
        private val cuts: List<Int?>,
    ) : AgentChatRepository by real {
        // Gets one entry per streamConversation call, in call order; its size before the call also
        // picks which cut applies.
        val lastEventIds = mutableListOf<String?>()
        // Gets one entry per cut, recording whether the loading card was still in the items at
        // that moment.
        val loadingAtCut = mutableListOf<Boolean>()
        // Set by chatWith once the view model is built. A cut reads it, so it must be set before
        // any message is sent.
        lateinit var viewModel: AgentChatViewModel

        override fun streamConversation(turnId: String, lastEventId: String?, extraHeaders: Map<String, String>): Flow<SseStreamResult<AlgoEventDto>> {
            // The cut is chosen by the call's index. An index past the end of cuts gives null, and
            // null leaves the stream whole.
            val cut = cuts.getOrNull(lastEventIds.size)
            lastEventIds += lastEventId
            val stream = real.streamConversation(turnId, lastEventId, extraHeaders)
            return if (cut == null) stream else flow {
                // take(cut) passes the first cut results on and then stops collecting the real
                // stream.
                stream.take(cut).collect { emit(it) }
                loadingAtCut += viewModel.uiState.value.currentItems.any {
                    it is ConversationUiItem.EventItem && it.eventAction == ConversationEventAction.ASSISTANT_LOADING
                }
                // The code is 200 because the response itself started fine; only the body broke
                // off.
                emit(SseStreamResult.Error(code = 200, message = "unexpected end of stream", throwable = EOFException("unexpected end of stream")))
            }
        }
    }

    private fun chatWith(repository: DroppingRepository): AgentChatViewModel {
        loginAsGuest(standIn)
        val app = RuntimeEnvironment.getApplication() as VeltaTixApplication
        val vm = AgentChatViewModel(
            repository, AgentChatDataSource(repository), app.getGlobalViewModel(UploadMediaViewModel::class.java),
            object : IAgentChatStringProvider {
                override fun getString(resId: Int) = app.getString(resId)
                override fun getString(resId: Int, vararg args: Any) = app.getString(resId, *args)
            },
        )
        repository.viewModel = vm
        // The page can only reach EMPTY because each test first clears the server's agent state.
        standIn.waitUntil { vm.uiState.value.currentPageState == CurrentPageState.EMPTY }
        return vm
    }

    /**
     * Builds a new real repository on the app's shared Retrofit client.
     */
    private fun api() = AgentChatRepositoryImpl(RetrofitClient.instance.create(AgentChatApi::class.java))

    /**
     * Joins every assistant text item, so an answer that streamed into several items compares as
     * one string.
     */
    private fun AgentChatViewModel.assistantText() = uiState.value.currentItems
        .filter { it.role == "assistant" }.filterIsInstance<ConversationUiItem.TextItem>().joinToString("") { it.text }

    @Test
    fun droppedStreamReconnectsFromTheLastEvent() {
        standIn.server.state.keys.removeIf { it.startsWith("agent.") }
        // First drop after the opening and the heartbeat, the second after two text events.
        val repository = DroppingRepository(api(), listOf(2, 4))
        val vm = chatWith(repository)
        vm.dispatch(AgentChatIntent.SendUserMessage(messageText = "hello"))
        // Both conditions are needed: the input opens only when the turn ends, and the third
        // stream call is the resumed one.
        standIn.waitUntil { vm.uiState.value.agentChatInputUiState.enableInput && repository.lastEventIds.size == 3 }

        // The first call has no id. After the first cut only the opening and a heartbeat had
        // arrived, and heartbeats carry no id, so the second call sends null again. The second cut
        // came after text events, so the third call resumes from id 2. Index 2 is past the cuts,
        // so the third stream runs whole.
        assertEquals(listOf(null, null, "2"), repository.lastEventIds)
        // The loading card was still showing at the first cut, since a heartbeat keeps it, and
        // gone at the second, after text had arrived.
        assertEquals(listOf(true, false), repository.loadingAtCut)
        assertEquals("I got \u201Chello\u201D. How can I help you create with it?", vm.assistantText())
        assertEquals(MessageUiState.NONE, vm.uiState.value.currentItems.last { it.role == "user" }.messageUiState)
    }

    @Test
    fun aStreamThatKeepsDroppingFailsTheTurnAfterTheRetryBudget() {
        standIn.server.state.keys.removeIf { it.startsWith("agent.") }
        // Four cuts are listed so that every stream the app opens breaks, however many it tries.
        val repository = DroppingRepository(api(), listOf(3, 3, 3, 3))
        val vm = chatWith(repository)
        vm.dispatch(AgentChatIntent.SendUserMessage(messageText = "hello"))
        standIn.waitUntil {
            vm.uiState.value.currentItems.lastOrNull { it.role == "user" }?.messageUiState == MessageUiState.FAILED
        }

        // Only three calls are made, so the retry budget stops further reconnects and the fourth
        // cut is never used.
        assertEquals(3, repository.lastEventIds.size)
        // Even a failed turn opens the input again.
        assertTrue(vm.uiState.value.agentChatInputUiState.enableInput)
    }
}
