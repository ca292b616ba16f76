/*
 * Models one displayable entry of a conversation as a sealed hierarchy in which every variant
 * carries the same placement and status fields (turn, role, message group, detail order, content
 * start index, UI state) plus one payload of its own. The shared abstract fields let a list handle
 * any entry the same way, while a when over the subtypes picks how to treat the payload. All
 * properties are vals in data classes, so changing something such as messageUiState means building
 * a new instance with copy().
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

import com.dorvilio.ai.ui.agent.core.utils.ConversationJsonUtils

/**
 * Being sealed, a when expression over this type must name every variant below or add an else
 * branch, so adding a variant forces those expressions to be updated.
 */
sealed class ConversationUiItem {
    abstract val itemId: String
    /**
     * Items sharing a turnId belong to the same turn and carry that turn's turnStatus.
     */
    abstract val turnId: String
    abstract val turnStatus: ConversationJsonUtils.TurnStatus
    /**
     * Kept as the raw string, and getRole turns it into a Role.
     */
    abstract val role: String

    /** message entity 内同一角色片段分组 ID（文本+图片聚合） */
    abstract val messageGroupId: String

    /** message 内的明细顺序 */
    abstract val detailIndex: Int

    /** 该 item 在 message 内的内容起始下标（用于编辑/删除指定区间） */
    abstract val contentStartIndex: Int

    /** 点赞/点踩等状态（临时数据层面） */
    abstract val messageUiState: MessageUiState

    /** 角色字符串映射为 Role，未识别的按 ASSISTANT 处理 */
    fun getRole(): Role = when (role) {
        // For example, a role equal to Role.USER.role gives USER; a string that matches neither
        // constant, including an empty one, falls through to else.
        Role.USER.role -> Role.USER
        // This branch and else both return ASSISTANT, so only the USER match changes the outcome.
        Role.ASSISTANT.role -> Role.ASSISTANT
        else -> Role.ASSISTANT
    }

    /**
     * Every variant defaults messageUiState to MessageUiState.NONE, so callers may leave it out
     * when creating an item.
     */
    data class TextItem(
        override val itemId: String,
        override val turnId: String,
        override val turnStatus: ConversationJsonUtils.TurnStatus,
        override val role: String,
        override val messageGroupId: String,
        override val detailIndex: Int,
        override val contentStartIndex: Int,
        override val messageUiState: MessageUiState = MessageUiState.NONE,
        val text: String
    ) : ConversationUiItem()

    /**
     * Holds a list of images under one item; the constructor does not reject an empty list.
     */
    data class ImageGroupItem(
        override val itemId: String,
        override val turnId: String,
        override val turnStatus: ConversationJsonUtils.TurnStatus,
        override val role: String,
        override val messageGroupId: String,
        override val detailIndex: Int,
        override val contentStartIndex: Int,
        override val messageUiState: MessageUiState = MessageUiState.NONE,
        /** 图片列表 */
        val images: List<ImageValue>
    ) : ConversationUiItem()

    data class OptionItem(
        override val itemId: String,
        override val turnId: String,
        override val turnStatus: ConversationJsonUtils.TurnStatus,
        override val role: String,
        override val messageGroupId: String,
        override val detailIndex: Int,
        override val contentStartIndex: Int,
        override val messageUiState: MessageUiState = MessageUiState.NONE,
        val options: List<OptionValue>
    ) : ConversationUiItem()

    /**
     * rawList keeps each entry as a plain string-to-string map, so reading any field is left to
     * whoever consumes the item.
     */
    data class TemplateItem(
        override val itemId: String,
        override val turnId: String,
        override val turnStatus: ConversationJsonUtils.TurnStatus,
        override val role: String,
        override val messageGroupId: String,
        override val detailIndex: Int,
        override val contentStartIndex: Int,
        override val messageUiState: MessageUiState = MessageUiState.NONE,
        /** 原始 fields 列表 */
        val rawList: List<Map<String, String>>
    ) : ConversationUiItem()

    /**
     * eventAction defaults to ConversationEventAction.NONE when no action is given.
     */
    data class EventItem(
        override val itemId: String,
        override val turnId: String,
        override val turnStatus: ConversationJsonUtils.TurnStatus,
        override val role: String,
        override val messageGroupId: String,
        override val detailIndex: Int,
        override val contentStartIndex: Int,
        override val messageUiState: MessageUiState = MessageUiState.NONE,
        val text: String,
        val eventAction: ConversationEventAction = ConversationEventAction.NONE
    ) : ConversationUiItem()

    data class AudioItem(
        override val itemId: String,
        override val turnId: String,
        override val turnStatus: ConversationJsonUtils.TurnStatus,
        override val role: String,
        override val messageGroupId: String,
        override val detailIndex: Int,
        override val contentStartIndex: Int,
        override val messageUiState: MessageUiState = MessageUiState.NONE,
        val audio: AudioValue
    ) : ConversationUiItem()

    /**
     * Like ImageGroupItem, it holds a list of videos under one item rather than one item per
     * video.
     */
    data class VideoGroupItem(
        override val itemId: String,
        override val turnId: String,
        override val turnStatus: ConversationJsonUtils.TurnStatus,
        override val role: String,
        override val messageGroupId: String,
        override val detailIndex: Int,
        override val contentStartIndex: Int,
        override val messageUiState: MessageUiState = MessageUiState.NONE,
        val videos: List<VideoValue>
    ) : ConversationUiItem()

    /**
     * Keeps the ContentItem list unchanged in rawContents instead of turning it into one of the
     * typed payloads above.
     */
    data class UnknownItem(
        override val itemId: String,
        override val turnId: String,
        override val turnStatus: ConversationJsonUtils.TurnStatus,
        override val role: String,
        override val messageGroupId: String,
        override val detailIndex: Int,
        override val contentStartIndex: Int,
        override val messageUiState: MessageUiState = MessageUiState.NONE,
        val rawContents: List<ContentItem>
    ) : ConversationUiItem()
}
