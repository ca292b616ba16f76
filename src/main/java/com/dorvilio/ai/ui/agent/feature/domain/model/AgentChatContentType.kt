package com.dorvilio.ai.ui.agent.feature.domain.model

/**
 * Content kinds of the chat: first is the list's view type, second the type the server sends.
 */
object AgentChatContentType {
    val TYPE_EMPTY_VIEW = 0 to "empty"
    val TYPE_TEXT_VIEW = 1 to "text"
    val TYPE_IMAGE_VIEW = 2 to "image"
    val TYPE_VIDEO_VIEW = 3 to "video"
    val TYPE_AUDIO_VIEW = 4 to "audio"
    val TYPE_OPTION_VIEW = 5 to "option"
    val TYPE_TEMPLATE_VIEW = 6 to "template"
    val TYPE_EVENT_VIEW = 7 to "event"
}
