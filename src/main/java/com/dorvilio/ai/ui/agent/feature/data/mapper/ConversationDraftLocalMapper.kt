/*
 * Turns a pending send draft into a local chat turn. buildLocalDraftTurn wraps the user detail
 * from buildLocalUserDetail together with an empty assistant entry and a "processing" status.
 * buildLocalUserDetail flattens the draft's media, text or audio into content items. It does this
 * through two toLocalMediaContentItem mappers: one picks a type from a path's file extension, the
 * other from a media record's mediaType.
 */
package com.dorvilio.ai.ui.agent.feature.data.mapper

import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.PendingMedia
import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.PendingSendDraft
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.ContentItem
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnDetailItem
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnItem
import com.dorvilio.ai.util.gson

object ConversationDraftLocalMapper {

    /**
     * The turn reuses the draft's localTurnId as its id. Its status is a Gson JSON element
     * wrapping the string "processing", not a plain String, and the assistant entry starts with an
     * empty content list.
     */
    fun buildLocalDraftTurn(draft: PendingSendDraft): TurnItem {
        return TurnItem(
            turnId = draft.localTurnId,
            status = gson.toJsonTree("processing"),
            turnDetail = listOf(
                buildLocalUserDetail(draft),
                TurnDetailItem(role = Role.ASSISTANT.role, content = emptyList()),
            ),
        )
    }

    fun buildLocalUserDetail(draft: PendingSendDraft): TurnDetailItem {
        val items = mutableListOf<ContentItem>()
        // Attached media always come first, so any text or audio entry ends up last. A
        // MediaOnlyDraft with an empty mediaList yields a user detail with no content.
        when (draft) {
            is PendingSendDraft.TextDraft -> {
                draft.mediaList.forEach { items.add(it.toLocalMediaContentItem()) }
                items.add(
                    ContentItem(type = AgentChatContentType.TYPE_TEXT_VIEW.second, text = draft.text)
                )
            }

            is PendingSendDraft.AudioDraft -> {
                draft.mediaList.forEach { items.add(it.toLocalMediaContentItem()) }
                // The audio entry goes after the attached media; for example, two images plus a
                // voice clip give the order image, image, audio.
                items.add(draft.audio.toLocalMediaContentItem())
            }

            is PendingSendDraft.MediaOnlyDraft -> {
                draft.mediaList.forEach { items.add(it.toLocalMediaContentItem()) }
            }
        }
        return TurnDetailItem(role = Role.USER.role, content = items)
    }

    // Picks the content type from the file extension; unknown extensions are shown as images.
    private fun String.toLocalMediaContentItem(): ContentItem {
        // Lowercasing first makes the check case-insensitive, so "clip.MOV" counts as video. The
        // checks run image, then video, then audio, and url stays null because only a local path
        // is known here.
        val lower = lowercase()
        return when {
            lower.endsWith(".jpg") || lower.endsWith(".jpeg") ||
                lower.endsWith(".png") || lower.endsWith(".webp") -> ContentItem(
                type = AgentChatContentType.TYPE_IMAGE_VIEW.second, url = null, localPath = this
            )

            lower.endsWith(".mp4") || lower.endsWith(".mov") ||
                lower.endsWith(".m4v") || lower.endsWith(".3gp") -> ContentItem(
                type = AgentChatContentType.TYPE_VIDEO_VIEW.second, url = null, localPath = this
            )

            lower.endsWith(".mp3") || lower.endsWith(".wav") ||
                lower.endsWith(".m4a") || lower.endsWith(".aac") ||
                lower.endsWith(".amr") || lower.endsWith(".ogg") ||
                lower.endsWith(".opus") -> ContentItem(
                type = AgentChatContentType.TYPE_AUDIO_VIEW.second, url = null, localPath = this
            )

            else -> ContentItem(type = AgentChatContentType.TYPE_IMAGE_VIEW.second, url = null, localPath = this)
        }
    }
}

fun PendingMedia.toLocalMediaContentItem(): ContentItem {
    // Prefers a non-blank remoteUrl, then a non-blank remoteName, else null. For example,
    // remoteUrl "" with remoteName "a.png" gives url "a.png".
    val displayUrl = remoteUrl?.takeIf { it.isNotBlank() } ?: remoteName?.takeIf { it.isNotBlank() }
    // Only the exact strings "audio" and "video" get their own branches; any other mediaType,
    // including null or a different case, falls to the image branch. Only the audio branch carries
    // duration, and errorMsg is passed on as localErrorMsg in every branch.
    return when (mediaType) {
        "audio" -> ContentItem(
            type = AgentChatContentType.TYPE_AUDIO_VIEW.second,
            url = displayUrl,
            duration = duration,
            localPath = localPath,
            mediaId = mediaId,
            uploadState = uploadState,
            remoteName = remoteName,
            localErrorMsg = errorMsg,
        )

        "video" -> ContentItem(
            type = AgentChatContentType.TYPE_VIDEO_VIEW.second,
            url = displayUrl,
            localPath = localPath,
            mediaId = mediaId,
            uploadState = uploadState,
            remoteName = remoteName,
            localErrorMsg = errorMsg,
        )

        else -> ContentItem(
            type = AgentChatContentType.TYPE_IMAGE_VIEW.second,
            url = displayUrl,
            localPath = localPath,
            mediaId = mediaId,
            uploadState = uploadState,
            remoteName = remoteName,
            localErrorMsg = errorMsg,
        )
    }
}
