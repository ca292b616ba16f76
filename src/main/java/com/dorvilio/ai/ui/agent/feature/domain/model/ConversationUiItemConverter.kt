/*
 * Flattens a conversation's turns into one ordered list of UI items. Each turn detail's contents
 * are walked in order: runs of consecutive images or videos merge into one group item, and every
 * other content becomes its own item. Each item carries the turn id, parsed turn status, role, a
 * per-detail message group id, its content start index and an item id built from a step id, a task
 * id or its position. Image and video contents are expanded from parsed media results, which are
 * filtered by display rules and mapped to generation states and error texts, with a fallback to
 * the content's own url or local path. The object keeps no state, but media ids filled with random
 * UUIDs differ on every call.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dorvilio.ai.ui.agent.core.utils.ConversationJsonUtils
import com.dorvilio.ai.ui.agent.core.utils.ConversationJsonUtils.TurnStatus
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoMediaResultDto
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoTaskStatus
import com.dorvilio.ai.ui.agent.feature.data.dto.parseAlgoMediaResultList
import java.util.UUID

object ConversationUiItemConverter {

    /**
     * A null conversation or a null turn list yields an empty list; otherwise each turn's items
     * are concatenated in turn order.
     */
    fun convert(data: ConversationData?): List<ConversationUiItem> {
        if (data == null) return emptyList()
        return (data.turns ?: emptyList()).flatMap { turn -> convertTurn(turn) }
    }

    /**
     * Details are visited in order, and their position becomes the detail index used in both the
     * message group id and positional item ids.
     */
    fun convertTurn(turn: TurnItem): List<ConversationUiItem> {
        val output = mutableListOf<ConversationUiItem>()
        // A null turn id becomes an empty string, so ids then begin with an underscore, for
        // example "_user_0".
        val turnId = turn.turnId.orEmpty()
        val turnStatus = ConversationJsonUtils.parseTurnStatus(turn.status)
        val groups = turn.turnDetail ?: emptyList()

        groups.forEachIndexed { detailIndex, detail ->
            val role = detail.role.orEmpty()
            // All items from one detail share this id, e.g. turn "t1", role "user", detail 2 gives
            // "t1_user_2".
            val messageGroupId = buildMessageGroupId(turnId, role, detailIndex)
            val contents = detail.content ?: emptyList()
            // The index is advanced by hand because the image and video branches consume a whole
            // run at once. Every branch must advance it by at least one, or the loop never ends.
            var index = 0
            while (index < contents.size) {
                // Content types are compared against the second component of each
                // AgentChatContentType pair.
                when (ConversationJsonUtils.getContentType(contents[index])) {
                    AgentChatContentType.TYPE_TEXT_VIEW.second -> {
                        output += convertTextContent(turnId, turnStatus, role, messageGroupId, detailIndex, index, contents[index])
                        index++
                    }

                    AgentChatContentType.TYPE_IMAGE_VIEW.second -> {
                        // The run's first position becomes the group's contentStartIndex and its
                        // positional id.
                        val start = index
                        val imageGroup = mutableListOf<ContentItem>()
                        // The first pass always matches, because the outer check already did, so
                        // the run is never empty. For example, [image, image, text, image] yields
                        // an image group at 0 with two sources, text at 2 and a separate image
                        // group at 3.
                        while (index < contents.size && ConversationJsonUtils.getContentType(contents[index]) == AgentChatContentType.TYPE_IMAGE_VIEW.second) {
                            imageGroup += contents[index]
                            index++
                        }
                        output += convertImageGroup(turnId, turnStatus, role, messageGroupId, detailIndex, start, imageGroup)
                    }

                    AgentChatContentType.TYPE_VIDEO_VIEW.second -> {
                        val start = index
                        val videoGroup = mutableListOf<ContentItem>()
                        // Same run logic as for images; any non-video content, including an image,
                        // ends the video run.
                        while (index < contents.size && ConversationJsonUtils.getContentType(contents[index]) == AgentChatContentType.TYPE_VIDEO_VIEW.second) {
                            videoGroup += contents[index]
                            index++
                        }
                        output += convertVideoGroup(turnId, turnStatus, role, messageGroupId, detailIndex, start, videoGroup)
                    }

                    AgentChatContentType.TYPE_OPTION_VIEW.second -> {
                        output += convertOptionContent(turnId, turnStatus, role, messageGroupId, detailIndex, index, contents[index])
                        index++
                    }

                    AgentChatContentType.TYPE_TEMPLATE_VIEW.second -> {
                        output += convertTemplateContent(turnId, turnStatus, role, messageGroupId, detailIndex, index, contents[index])
                        index++
                    }

                    AgentChatContentType.TYPE_EVENT_VIEW.second -> {
                        output += convertEventContent(turnId, turnStatus, role, messageGroupId, detailIndex, index, contents[index])
                        index++
                    }

                    AgentChatContentType.TYPE_AUDIO_VIEW.second -> {
                        output += convertAudioContent(turnId, turnStatus, role, messageGroupId, detailIndex, index, contents[index])
                        index++
                    }

                    else -> {
                        // Each unrecognised content becomes its own UnknownItem that keeps the raw
                        // content, wrapped in a one-element list so it can share the group id
                        // builder.
                        output += convertUnknownGroup(turnId, turnStatus, role, messageGroupId, detailIndex, index, listOf(contents[index]))
                        index++
                    }
                }
            }
        }
        return output
    }

    private fun convertTextContent(
        turnId: String,
        turnStatus: TurnStatus,
        role: String,
        messageGroupId: String,
        detailIndex: Int,
        contentIndex: Int,
        source: ContentItem
    ): ConversationUiItem.TextItem {
        // The text falls back from source.text to the assistant text, then to an empty string. A
        // non-null empty source.text is kept and stops the fallback.
        return ConversationUiItem.TextItem(
            itemId = buildSegmentItemId(turnId, role, detailIndex, contentIndex, AgentChatContentType.TYPE_TEXT_VIEW.second, listOf(source)),
            turnId = turnId,
            turnStatus = turnStatus,
            role = role,
            messageGroupId = messageGroupId,
            detailIndex = detailIndex,
            contentStartIndex = contentIndex,
            text = source.text ?: ConversationJsonUtils.getAssistantText(source).orEmpty()
        )
    }

    private fun convertUnknownGroup(
        turnId: String,
        turnStatus: TurnStatus,
        role: String,
        messageGroupId: String,
        detailIndex: Int,
        startIndex: Int,
        sources: List<ContentItem>
    ): ConversationUiItem.UnknownItem {
        return ConversationUiItem.UnknownItem(
            itemId = buildSegmentItemId(turnId, role, detailIndex, startIndex, "unknown", sources),
            turnId = turnId,
            turnStatus = turnStatus,
            role = role,
            messageGroupId = messageGroupId,
            detailIndex = detailIndex,
            contentStartIndex = startIndex,
            rawContents = sources
        )
    }

    private fun convertImageGroup(
        turnId: String,
        turnStatus: TurnStatus,
        role: String,
        messageGroupId: String,
        detailIndex: Int,
        startIndex: Int,
        sources: List<ContentItem>
    ): ConversationUiItem.ImageGroupItem {
        return ConversationUiItem.ImageGroupItem(
            itemId = buildSegmentItemId(turnId, role, detailIndex, startIndex, AgentChatContentType.TYPE_IMAGE_VIEW.second, sources),
            turnId = turnId,
            turnStatus = turnStatus,
            role = role,
            messageGroupId = messageGroupId,
            detailIndex = detailIndex,
            contentStartIndex = startIndex,
            images = sources.flatMap { source -> source.toImageValues() }
        )
    }

    private fun convertVideoGroup(
        turnId: String,
        turnStatus: TurnStatus,
        role: String,
        messageGroupId: String,
        detailIndex: Int,
        startIndex: Int,
        sources: List<ContentItem>
    ): ConversationUiItem.VideoGroupItem {
        return ConversationUiItem.VideoGroupItem(
            itemId = buildSegmentItemId(turnId, role, detailIndex, startIndex, AgentChatContentType.TYPE_VIDEO_VIEW.second, sources),
            turnId = turnId,
            turnStatus = turnStatus,
            role = role,
            messageGroupId = messageGroupId,
            detailIndex = detailIndex,
            contentStartIndex = startIndex,
            videos = sources.flatMap { source -> source.toVideoValues() }
        )
    }

    private fun convertOptionContent(
        turnId: String,
        turnStatus: TurnStatus,
        role: String,
        messageGroupId: String,
        detailIndex: Int,
        contentIndex: Int,
        source: ContentItem
    ): ConversationUiItem.OptionItem {
        // Each result object becomes one option. The name comes from "name", else "title", and the
        // id is whatever getAsIntOrNull gives for "id".
        val value = ConversationJsonUtils.getContentResultObjectList(source).map { item ->
            OptionValue(
                id = ConversationJsonUtils.getAsIntOrNull(item, "id"),
                name = ConversationJsonUtils.getAsStringOrNull(item, "name")
                    ?: ConversationJsonUtils.getAsStringOrNull(item, "title")
            )
        }
        return ConversationUiItem.OptionItem(
            itemId = buildSegmentItemId(turnId, role, detailIndex, contentIndex, AgentChatContentType.TYPE_OPTION_VIEW.second, listOf(source)),
            turnId = turnId,
            turnStatus = turnStatus,
            role = role,
            messageGroupId = messageGroupId,
            detailIndex = detailIndex,
            contentStartIndex = contentIndex,
            options = value
        )
    }

    private fun convertTemplateContent(
        turnId: String,
        turnStatus: TurnStatus,
        role: String,
        messageGroupId: String,
        detailIndex: Int,
        contentIndex: Int,
        source: ContentItem
    ): ConversationUiItem.TemplateItem {
        // Each result object becomes a flat string map with its own keys. Every value is turned
        // into a string, and a null conversion is stored as an empty string.
        val value = ConversationJsonUtils.getContentResultObjectList(source).map { item ->
            item.entrySet().associate { (key, element) ->
                key to ConversationJsonUtils.asSafeString(element).orEmpty()
            }
        }
        return ConversationUiItem.TemplateItem(
            itemId = buildSegmentItemId(turnId, role, detailIndex, contentIndex, AgentChatContentType.TYPE_TEMPLATE_VIEW.second, listOf(source)),
            turnId = turnId,
            turnStatus = turnStatus,
            role = role,
            messageGroupId = messageGroupId,
            detailIndex = detailIndex,
            contentStartIndex = contentIndex,
            rawList = value
        )
    }

    private fun convertEventContent(
        turnId: String,
        turnStatus: TurnStatus,
        role: String,
        messageGroupId: String,
        detailIndex: Int,
        contentIndex: Int,
        source: ContentItem
    ): ConversationUiItem.EventItem {
        // The event text falls back from source.text to the assistant text, then to
        // source.message, then to an empty string.
        return ConversationUiItem.EventItem(
            itemId = buildSegmentItemId(turnId, role, detailIndex, contentIndex, AgentChatContentType.TYPE_EVENT_VIEW.second, listOf(source)),
            turnId = turnId,
            turnStatus = turnStatus,
            role = role,
            messageGroupId = messageGroupId,
            detailIndex = detailIndex,
            contentStartIndex = contentIndex,
            text = source.text ?: ConversationJsonUtils.getAssistantText(source) ?: source.message.orEmpty()
        )
    }

    private fun convertAudioContent(
        turnId: String,
        turnStatus: TurnStatus,
        role: String,
        messageGroupId: String,
        detailIndex: Int,
        contentIndex: Int,
        source: ContentItem
    ): ConversationUiItem.AudioItem {
        // Audio is always a single value. A missing media id gets a fresh random UUID, and a
        // missing url is taken from the first url in the content's result list.
        return ConversationUiItem.AudioItem(
            itemId = buildSegmentItemId(turnId, role, detailIndex, contentIndex, AgentChatContentType.TYPE_AUDIO_VIEW.second, listOf(source)),
            turnId = turnId,
            turnStatus = turnStatus,
            role = role,
            messageGroupId = messageGroupId,
            detailIndex = detailIndex,
            contentStartIndex = contentIndex,
            audio = AudioValue(
                mediaId = source.mediaId ?: UUID.randomUUID().toString(),
                url = source.url ?: ConversationJsonUtils.getContentResultUrlList(source).firstOrNull(),
                localPath = source.localPath,
                duration = source.duration,
                uploadState = source.uploadState,
                remoteName = source.remoteName,
                errorMsg = source.localErrorMsg
            )
        )
    }

    private fun buildMessageGroupId(turnId: String, role: String, detailIndex: Int): String {
        // The format is turn id, role and detail index joined by underscores.
        return "${turnId}_${role}_$detailIndex"
    }

    // Prefers a step id, then the task id of each source's first result object, then a positional id.
    private fun buildSegmentItemId(
        turnId: String,
        role: String,
        detailIndex: Int,
        contentIndex: Int,
        contentType: String,
        sources: List<ContentItem>
    ): String {
        // Blank step ids are skipped. The first non-blank one across all sources of a group wins,
        // e.g. stepIds [null, "s9"] in turn "t1" give "t1_step_s9".
        val stepId = sources.firstNotNullOfOrNull { it.stepId?.takeIf { value -> value.isNotBlank() } }
        if (!stepId.isNullOrBlank()) return "${turnId}_step_$stepId"
        // Only the first result object of each source is checked. The first source that yields any
        // task_id, even a blank one, ends the search, and a blank value then falls through to the
        // positional id.
        val taskId = sources.firstNotNullOfOrNull { source ->
            ConversationJsonUtils.getContentResultObjectList(source).firstOrNull()?.let { item ->
                ConversationJsonUtils.getAsStringOrNull(item, "task_id")
            }
        }
        if (!taskId.isNullOrBlank()) return "${turnId}_task_$taskId"
        // The positional id is the last resort, e.g. "t1_assistant_1_4_unknown" for an unknown
        // content at index 4 of detail 1. Step and task ids, unlike this one, do not depend on
        // role, detail index or position.
        return "${turnId}_${role}_${detailIndex}_${contentIndex}_$contentType"
    }

    /**
     * Only FAILED and REJECTED produce a message. The content's own message is preferred, and a
     * fixed default text per status is used otherwise.
     */
    private fun errorMessage(result: AlgoMediaResultDto, fallback: String?): String? {
        return when (result.effectiveTaskStatus()) {
            AlgoTaskStatus.FAILED -> fallback ?: "生成失败"
            AlgoTaskStatus.REJECTED -> fallback ?: "生成已拒绝"
            else -> null
        }
    }

    private fun ContentItem.mediaResultList(): List<AlgoMediaResultDto> {
        // Results nested under data take priority, and the top-level result is used only when data
        // or its result is null.
        return parseAlgoMediaResultList(data?.result ?: result)
    }

    private fun ContentItem.toImageValues(): List<ImageValue> {
        val algoResults = mediaResultList()
        // The aspect ratio is read from the content, then from data's params, then from the
        // top-level params. The local name shadows the property.
        val whRatio = whRatio ?: data?.params?.whRatio ?: params?.whRatio
        // When results exist but every one is hidden, an empty list is returned and the url
        // fallback below is not tried.
        if (algoResults.isNotEmpty()) {
            // The index passed to stableId is the position in the full result list, counted before
            // any hidden results are removed. Local fields such as localPath and uploadState are
            // copied onto every result of this content.
            return algoResults.mapIndexedNotNull { index, result ->
                if (!result.shouldDisplay()) return@mapIndexedNotNull null
                ImageValue(
                    mediaId = result.stableId(index),
                    url = result.url,
                    localPath = localPath,
                    whRatio = whRatio,
                    uploadState = uploadState,
                    remoteName = remoteName,
                    errorMsg = localErrorMsg ?: errorMessage(result, message),
                    generationState = result.toGenerationState(),
                    generationProgress = result.normalizedProgress(),
                    taskId = result.taskId,
                    subTaskId = result.subTaskId,
                    historyId = result.historyId,
                    boxId = result.boxId
                )
            }
        }
        // This path is reached only when no media results were parsed. The url comes from the
        // content itself, else from the first url in its result list.
        val fallbackUrl = url ?: ConversationJsonUtils.getContentResultUrlList(this).firstOrNull()
        // With neither a url nor a local path, the content adds no image, so a group item can end
        // up with an empty image list.
        if (fallbackUrl.isNullOrBlank() && localPath.isNullOrBlank()) return emptyList()
        return listOf(
            ImageValue(
                mediaId = mediaId ?: UUID.randomUUID().toString(),
                url = fallbackUrl,
                localPath = localPath,
                whRatio = whRatio,
                uploadState = uploadState,
                remoteName = remoteName,
                errorMsg = localErrorMsg
            )
        )
    }

    private fun ContentItem.toVideoValues(): List<VideoValue> {
        val algoResults = mediaResultList()
        val whRatio = whRatio ?: data?.params?.whRatio ?: params?.whRatio
        if (algoResults.isNotEmpty()) {
            // Same filtering and mapping as for images: indices come from the unfiltered list, and
            // a local error beats a generation error.
            return algoResults.mapIndexedNotNull { index, result ->
                if (!result.shouldDisplay()) return@mapIndexedNotNull null
                VideoValue(
                    mediaId = result.stableId(index),
                    url = result.url,
                    localPath = localPath,
                    whRatio = whRatio,
                    uploadState = uploadState,
                    remoteName = remoteName,
                    errorMsg = localErrorMsg ?: errorMessage(result, message),
                    generationState = result.toGenerationState(),
                    generationProgress = result.normalizedProgress(),
                    taskId = result.taskId,
                    subTaskId = result.subTaskId,
                    historyId = result.historyId,
                    boxId = result.boxId
                )
            }
        }
        // Reached only when no media results were parsed; the url falls back from the content to
        // its first result url.
        val fallbackUrl = url ?: ConversationJsonUtils.getContentResultUrlList(this).firstOrNull()
        // Without a url or local path the content contributes no video.
        if (fallbackUrl.isNullOrBlank() && localPath.isNullOrBlank()) return emptyList()
        return listOf(
            VideoValue(
                mediaId = mediaId ?: UUID.randomUUID().toString(),
                url = fallbackUrl,
                localPath = localPath,
                whRatio = whRatio,
                uploadState = uploadState,
                remoteName = remoteName,
                errorMsg = localErrorMsg
            )
        )
    }

    /**
     * A completed result is shown only with a non-blank url. A non-null status other than
     * COMPLETED is always shown, because the last check holds. A result with no status is shown if
     * it has a url, box id, sub-task id, task id or progress.
     */
    private fun AlgoMediaResultDto.shouldDisplay(): Boolean {
        val status = effectiveTaskStatus()
        return when (status) {
            AlgoTaskStatus.COMPLETED -> !url.isNullOrBlank()
            else -> {
                !url.isNullOrBlank()
                    || !boxId.isNullOrBlank()
                    || !subTaskId.isNullOrBlank()
                    || !taskId.isNullOrBlank()
                    || progress != null
                    || status != null
            }
        }
    }

    /**
     * The when covers every AlgoTaskStatus constant plus null, which maps to UNKNOWN. Because it
     * is a returned expression it must stay exhaustive, so a new constant has to be mapped here
     * before the code compiles.
     */
    private fun AlgoMediaResultDto.toGenerationState(): MediaGenerationState {
        return when (effectiveTaskStatus()) {
            AlgoTaskStatus.PENDING -> MediaGenerationState.PENDING
            AlgoTaskStatus.PROCESSING -> MediaGenerationState.PROCESSING
            AlgoTaskStatus.COMPLETED -> MediaGenerationState.SUCCESS
            AlgoTaskStatus.FAILED -> MediaGenerationState.FAILED
            AlgoTaskStatus.REJECTED -> MediaGenerationState.REJECTED
            null -> MediaGenerationState.UNKNOWN
        }
    }
}
