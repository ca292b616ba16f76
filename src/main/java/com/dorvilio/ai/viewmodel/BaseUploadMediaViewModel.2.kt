package com.dorvilio.ai.viewmodel

import com.dorvilio.ai.ui.agent.feature.data.dto.ConversationContentItem
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType

/**
 * Only a succeeded upload converts. The uploaded name goes into imageUrl for all three media
 * types, and only contentType differs.
 */
fun BaseUploadMediaViewModel.Companion.MediaCell.toConversationContentItem(): ConversationContentItem {
    if (!isSucceed) {
        throw IllegalArgumentException("Media upload not succeeded. mediaType=${mediaType}, name=${name}, errorMsg=${errorMsg}")
    }
    return when (mediaType) {
        "image" -> {
            ConversationContentItem(
                contentType = AgentChatContentType.TYPE_IMAGE_VIEW.second,
                imageUrl = name
            )
        }

        "video" -> {
            ConversationContentItem(
                contentType = AgentChatContentType.TYPE_VIDEO_VIEW.second,
                imageUrl = name,
            )
        }

        "audio" -> {
            ConversationContentItem(
                contentType = AgentChatContentType.TYPE_AUDIO_VIEW.second,
                imageUrl = name,
            )
        }

        else -> {
            throw IllegalStateException("Unsupported mediaType=${mediaType}")
        }
    }
}

/**
 * Matching ignores case, so "Clip.MOV" gives "video". Any other extension, or none, gives an empty
 * string instead of one of the three types.
 */
fun String.toLocalMediaContentType(): String {
    val lowercase = lowercase()
    return when {
        lowercase.endsWith(".jpg") ||
            lowercase.endsWith(".jpeg") ||
            lowercase.endsWith(".png") ||
            lowercase.endsWith(".webp") -> "image"
        lowercase.endsWith(".mp4") ||
            lowercase.endsWith(".mov") ||
            lowercase.endsWith(".m4v") ||
            lowercase.endsWith(".3gp") -> "video"
        lowercase.endsWith(".mp3") ||
            lowercase.endsWith(".wav") ||
            lowercase.endsWith(".m4a") ||
            lowercase.endsWith(".aac") ||
            lowercase.endsWith(".amr") ||
            lowercase.endsWith(".ogg") ||
            lowercase.endsWith(".opus") -> "audio"
        else -> ""
    }
}
