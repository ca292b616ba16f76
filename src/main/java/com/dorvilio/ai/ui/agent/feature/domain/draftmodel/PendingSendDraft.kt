/*
 * Models a message waiting to be sent as one of three immutable draft kinds, each tied to a turn
 * id, a creation time and a media list. The helpers return edited copies instead of mutating, so
 * callers must keep the returned draft. Their when expressions cover every sealed subtype, so
 * adding a subtype requires handling it in each.
 */
package com.dorvilio.ai.ui.agent.feature.domain.draftmodel

sealed class PendingSendDraft {
    // 关联到具体 turnId
    abstract val localTurnId: String

    // 草稿创建时间
    abstract val createdAt: Long

    // 统一媒体列表
    abstract val mediaList: List<PendingMedia>

    data class TextDraft(
        override val localTurnId: String,
        override val createdAt: Long,
        val text: String,
        override val mediaList: List<PendingMedia>
    ) : PendingSendDraft()

    data class AudioDraft(
        override val localTurnId: String,
        override val createdAt: Long,
        val audio: PendingMedia,            // 音频单独提出来
        override val mediaList: List<PendingMedia>
    ) : PendingSendDraft()

    data class MediaOnlyDraft(
        override val localTurnId: String,
        override val createdAt: Long,
        override val mediaList: List<PendingMedia>
    ) : PendingSendDraft()

    /**
     * 把草稿绑定的 localTurnId 替换成新的 turnId。
     */
    fun remapTurnId(newTurnId: String): PendingSendDraft {
        // Only the turn id changes; createdAt and both media fields carry over unchanged.
        return when (this) {
            is TextDraft -> copy(localTurnId = newTurnId)
            is AudioDraft -> copy(localTurnId = newTurnId)
            is MediaOnlyDraft -> copy(localTurnId = newTurnId)
        }
    }

    /**
     * 用新的 PendingMedia 替换语音草稿中的 audio 引用。
     * 其他草稿不持有独立 audio 字段，因此原样返回。
     */
    fun replaceAudio(newAudio: PendingMedia): PendingSendDraft {
        // For TextDraft and MediaOnlyDraft the result is this same instance, and mediaList is
        // never searched for audio.
        return when (this) {
            is AudioDraft -> copy(audio = newAudio)
            else -> this
        }
    }

    /**
     * 批量替换草稿里的媒体列表。
     */
    fun replaceMediaList(newMediaList: List<PendingMedia>): PendingSendDraft {
        // The whole list is swapped, so updating one item means building a new list with it
        // replaced and passing that in.
        return when (this) {
            is TextDraft -> copy(mediaList = newMediaList)
            is AudioDraft -> copy(mediaList = newMediaList)
            is MediaOnlyDraft -> copy(mediaList = newMediaList)
        }
    }
}
