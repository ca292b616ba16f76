package com.dorvilio.ai.agent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.start.startMain
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.ui.agent.HomeAgentFragment
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationEventAction
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem
import com.dorvilio.ai.ui.agent.feature.presentation.contract.CurrentPageState
import com.dorvilio.standin.payAccount
import org.robolectric.android.controller.ActivityController

/**
 * The agent tab as a user reaches it: logged in as a guest, the main frame opened with `tab=agent`.
 * The stand-in's agent state and the trade account start afresh for each test.
 */
class AgentChatScreen(val standIn: StandInRule) {
    lateinit var controller: ActivityController<MainActivityV2>
    val main: MainActivityV2 get() = controller.get()
    lateinit var chat: HomeAgentFragment

    val items: List<ConversationUiItem> get() = chat.mViewModel.uiState.value.currentItems
    val pageState: CurrentPageState get() = chat.mViewModel.uiState.value.currentPageState
    val inputEnabled: Boolean get() = chat.mViewModel.uiState.value.agentChatInputUiState.enableInput
    val input get() = chat.mBinding.bottomInputLayout

    fun open(): AgentChatScreen {
        standIn.server.state.keys.removeIf { it.startsWith("agent.") || it.startsWith("pay.account.") }
        loginAsGuest(standIn)
        controller = startMain("tab" to "agent")
        chat = main.supportFragmentManager.findFragmentByTag("FRAGMENT_AGENT") as HomeAgentFragment
        standIn.waitUntil { pageState != CurrentPageState.LOADING }
        return this
    }

    /** Types [text] and taps send, as the input bar offers it. */
    fun send(text: String) {
        input.tvInput.setText(text)
        standIn.waitUntil { input.ivSend.visibility == View.VISIBLE }
        input.ivSend.performClick()
    }

    /** Waits until the turn the user sent last has been answered and the input is open again. */
    fun waitForReply(timeoutMs: Long = 10_000) {
        standIn.waitUntil(timeoutMs) {
            inputEnabled && items.none { it is ConversationUiItem.EventItem && it.eventAction == ConversationEventAction.ASSISTANT_LOADING } &&
                items.lastOrNull()?.role == "assistant"
        }
    }

    fun texts(role: String): List<String> =
        items.filter { it.role == role }.filterIsInstance<ConversationUiItem.TextItem>().map { it.text }

    /** The list's row for [item], once it is laid out. */
    fun rowOf(item: ConversationUiItem): View? {
        val rv = chat.mBinding.rvAgentChat
        val index = items.indexOf(item).takeIf { it >= 0 } ?: return null
        // The history header is the concat adapter's first part.
        val position = index + (rv.adapter!!.itemCount - items.size)
        rv.scrollToPosition(position)
        // The row is bound at the list's next layout pass.
        standIn.waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return (rv.findViewHolderForAdapterPosition(position) as RecyclerView.ViewHolder?)?.itemView
    }

    /** The signed-in user's trade account on the stand-in. */
    fun account() = standIn.server.payAccount(AppConfig.getUserId())

    /** Requests the app sent to the stand-in, as "METHOD /path". */
    fun requests(path: String): List<String> = standIn.server.log.filter { it.endsWith(path) }
}
