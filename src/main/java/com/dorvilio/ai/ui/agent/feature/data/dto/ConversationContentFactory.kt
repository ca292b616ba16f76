package com.dorvilio.ai.ui.agent.feature.data.dto

import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType

object ConversationContentFactory {

    /**
     * Images and videos take a url plus an optional whRatio string; text and duration stay null.
     */
    fun image(url: String, whRatio: String? = null): ConversationContentItem {
        return ConversationContentItem(
            type = AgentChatContentType.TYPE_IMAGE_VIEW.second,
            url = url,
            whRatio = whRatio
        )
    }

    fun video(url: String, whRatio: String? = null): ConversationContentItem {
        return ConversationContentItem(
            type = AgentChatContentType.TYPE_VIDEO_VIEW.second,
            url = url,
            whRatio = whRatio
        )
    }

    /**
     * Audio takes a url and an optional duration, leaving text and whRatio null.
     */
    fun audio(url: String, duration: Long? = null): ConversationContentItem {
        return ConversationContentItem(
            type = AgentChatContentType.TYPE_AUDIO_VIEW.second,
            url = url,
            duration = duration
        )
    }

    /**
     * Text, option and template items differ only in type, and each keeps its payload in text with
     * url left null.
     */
    fun text(text: String): ConversationContentItem {
        return ConversationContentItem(
            type = AgentChatContentType.TYPE_TEXT_VIEW.second,
            text = text
        )
    }

    fun option(text: String): ConversationContentItem {
        return ConversationContentItem(
            type = AgentChatContentType.TYPE_OPTION_VIEW.second,
            text = text
        )
    }

    fun template(text: String): ConversationContentItem {
        return ConversationContentItem(
            type = AgentChatContentType.TYPE_TEMPLATE_VIEW.second,
            text = text
        )
    }

}
