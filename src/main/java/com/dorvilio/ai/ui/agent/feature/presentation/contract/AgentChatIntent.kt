/*
 * Defines every intent the agent chat screen can dispatch through the MviIntent contract: sending
 * a message, obtaining a project and its conversation, loading history pages, adding or updating
 * turns, switching input mode, tracking which kinds of input are present, clearing voice, and
 * loading mock data. Each intent is an immutable value carrying only the data its handler needs.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.contract

import com.veltatix.base.mvidesign.intent.MviIntent
import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationData
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnItem

/**
 * Because the class is sealed, a when over AgentChatIntent can cover all cases without an else
 * branch. Payload-free intents are data objects, so each has a single instance. SendUserMessage
 * defaults every field to empty, so text, audio and media can be sent in any mix. FirstPageLoaded
 * and LoadPreviousPage accept null ConversationData, so their handlers must allow for null.
 */
sealed class AgentChatIntent : MviIntent{

    /**业务的获取代码片段===================start*/
    // 用户发消息
    data class SendUserMessage(
        val messageText: String = "",
        val messageAudio: String = "",
        val messageMediaList: List<String> = emptyList()
    ) : AgentChatIntent()

    // 更新Turn
    data class UpdateTurn(val turn: TurnItem) : AgentChatIntent()

    // 获取/创建项目ID
    data object ProjectGetOrCreate : AgentChatIntent()

    // 用项目ID获取对话
    data object GetConversationByProjectID : AgentChatIntent()

    // 获取对话历史记录和刷新UI
    data class GetConversationHistoryByIdAndRenderUi(val currentConversationId: String) : AgentChatIntent()

    // 第一次加载对话页
    data class FirstPageLoaded(val data: ConversationData?) : AgentChatIntent()

    // 加载前面的对话页
    data class LoadPreviousPage(val data: ConversationData?) : AgentChatIntent()

    // 开始加载前面的对话页
    data object StartLoadPrePage : AgentChatIntent()

    // 添加Turn
    data class AppendTurn(val turn: TurnItem) : AgentChatIntent()

    // 切换输入模式
    data class UpdateMode(val mode: InputMode) : AgentChatIntent()

    // 更新是否有文本内容
    data class UpdateHasText(val hasText: Boolean) : AgentChatIntent()

    // 更新是否有语音内容
    data class UpdateHasVoice(val hasVoice: Boolean) : AgentChatIntent()

    // 更新是否有媒体内容
    data class UpdateHasMedia(val hasMedia: Boolean) : AgentChatIntent()

    // 清空语音内容
    data object ClearVoice : AgentChatIntent()

    // 加载 MOCK 对话
    data object LoadMockConversation : AgentChatIntent()
    /**业务的获取代码片段===================end*/
}
