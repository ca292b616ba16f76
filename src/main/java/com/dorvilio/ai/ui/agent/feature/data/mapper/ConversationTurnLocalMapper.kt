/*
 * Rebuilds a user turn on the device from the conversation content items it was sent with. Each
 * DTO item passes through mapToContentItem, which keeps only the fields its content type uses.
 * buildLocalUserDetail collects the mapped items under the user role. buildLocalUserTurn wraps
 * that detail in a turn marked "processing", optionally followed by an empty assistant entry.
 */
package com.dorvilio.ai.ui.agent.feature.data.mapper

import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationContentItem
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ContentItem
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnDetailItem
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnItem
import com.dorvilio.ai.util.gson

object ConversationTurnLocalMapper {

    /**
     * Text, option and template items keep only text, while audio, image and video items keep url
     * and whRatio, so a text on a media item is dropped. Any other type keeps text, url and
     * whRatio as they are.
     */
    private fun ConversationContentItem.mapToContentItem(): ContentItem {
        return when (type) {
            AgentChatContentType.TYPE_TEXT_VIEW.second ->
                ContentItem(type = AgentChatContentType.TYPE_TEXT_VIEW.second, text = text)

            AgentChatContentType.TYPE_AUDIO_VIEW.second ->
                ContentItem(type = AgentChatContentType.TYPE_AUDIO_VIEW.second, url = url, whRatio = whRatio)

            AgentChatContentType.TYPE_IMAGE_VIEW.second ->
                ContentItem(type = AgentChatContentType.TYPE_IMAGE_VIEW.second, url = url, whRatio = whRatio)

            AgentChatContentType.TYPE_VIDEO_VIEW.second ->
                ContentItem(type = AgentChatContentType.TYPE_VIDEO_VIEW.second, url = url, whRatio = whRatio)

            AgentChatContentType.TYPE_OPTION_VIEW.second ->
                ContentItem(type = AgentChatContentType.TYPE_OPTION_VIEW.second, text = text)

            AgentChatContentType.TYPE_TEMPLATE_VIEW.second ->
                ContentItem(type = AgentChatContentType.TYPE_TEMPLATE_VIEW.second, text = text)

            else -> ContentItem(type = type, text = text, url = url, whRatio = whRatio)
        }
    }

    fun buildLocalUserDetail(content: List<ConversationContentItem>): TurnDetailItem {
        // The list is sized to the input and filled in order, so the output keeps the input order;
        // an empty input gives a user detail with no content.
        val items = ArrayList<ContentItem>(content.size)
        for (it in content) items.add(it.mapToContentItem())
        return TurnDetailItem(role = Role.USER.role, content = items)
    }

    fun buildLocalUserTurn(
        turnId: String,
        content: List<ConversationContentItem>,
        appendEmptyAssistant: Boolean = true,
    ): TurnItem {
        val items = ArrayList<TurnDetailItem>()
        items.add(buildLocalUserDetail(content))
        // With appendEmptyAssistant false the turn holds only the user entry. By default it also
        // gets an assistant entry with an empty content list.
        if (appendEmptyAssistant) {
            items.add(TurnDetailItem(role = Role.ASSISTANT.role, content = emptyList()))
        }
        // status is a Gson JSON element holding the string "processing", not a Kotlin String.
        return TurnItem(
            turnId = turnId,
            status = gson.toJsonTree("processing"),
            turnDetail = items,
        )
    }
}
