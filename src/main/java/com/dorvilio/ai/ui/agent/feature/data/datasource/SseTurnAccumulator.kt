/*
 * Accumulates the streamed events of one conversation turn into a single TurnItem. startTurn or
 * restoreTurn seeds currentTurn and the step map. Each applyEvent then merges one event into the
 * map by step id and rebuilds the turn's details from it. markCompleted and markFailed set the
 * final status. Every public method other than clear returns null when no turn has been started,
 * and the mutating ones replace currentTurn with a fresh copy. State is shared between calls
 * without locking.
 */
package com.dorvilio.ai.ui.agent.feature.data.datasource

import com.dorvilio.ai.ui.agent.core.utils.ConversationJsonUtils
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoEventDto
import com.dorvilio.ai.ui.agent.feature.data.dto.AlgoMediaResultDto
import com.dorvilio.ai.ui.agent.feature.data.dto.CardDto
import com.dorvilio.ai.ui.agent.feature.data.dto.isBusinessErrorEvent
import com.dorvilio.ai.ui.agent.feature.data.dto.parseAlgoMediaResultList
import com.dorvilio.ai.ui.agent.feature.domain.model.AgentChatContentType
import com.dorvilio.ai.ui.agent.feature.domain.model.AssistantData
import com.dorvilio.ai.ui.agent.feature.domain.model.CardInfo
import com.dorvilio.ai.ui.agent.feature.domain.model.ContentItem
import com.dorvilio.ai.ui.agent.feature.domain.model.Role
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnDetailItem
import com.dorvilio.ai.ui.agent.feature.domain.model.TurnItem
import com.dorvilio.ai.util.gson

/**
 * SSE 事件累加器
 * 职责：将流式推送的 AlgoEventDto 按 step_id 覆盖合并，实时生成聚合后的 TurnItem
 *
 * 线程安全：内部不加锁，需由调用方保证单线程调用
 */
class SseTurnAccumulator {

    /**
     * Null until startTurn or restoreTurn runs, and null again after clear.
     */
    private var currentTurn: TurnItem? = null
    /**
     * Insertion-ordered map whose values become the assistant content list. Overwriting an
     * existing key keeps its original position, so a step that streams in many pieces stays where
     * it first appeared.
     */
    private val assistantStepMap = LinkedHashMap<String, ContentItem>()

    /**
     * The map is cleared first so steps from the previous turn do not carry into the new one. The
     * turn starts as processing, with the user detail followed by an empty assistant detail.
     */
    fun startTurn(turnId: String, userDetail: TurnDetailItem) {
        assistantStepMap.clear()
        currentTurn = TurnItem(
            turnId = turnId,
            status = gson.toJsonTree("processing"),
            turnDetail = listOf(
                userDetail,
                TurnDetailItem(role = Role.ASSISTANT.role, content = emptyList())
            )
        )
    }


    /**
     * 重试：以新的 turnId 重新开始 turn（oldTurnId 不使用）。
     */
    fun restartTurnForRetry(oldTurnId: String, newTurnId: String, userDetail: TurnDetailItem) {
        // All steps collected so far are discarded, and the turn restarts under newTurnId.
        startTurn(newTurnId, userDetail)
    }

    /**
     * Returns null with no active turn. Returns the current turn unchanged for events it cannot
     * place.
     */
    fun applyEvent(event: AlgoEventDto): TurnItem? {
        val current = currentTurn ?: return null

        // 业务错误事件：按 stepId（为空时用 error_序号）写入失败态内容，turn 标记为 failed
        if (event.isBusinessErrorEvent) {
            val stepIdOrBlank = event.stepId?.takeIf { it.isNotBlank() }
            // Without a step id the key comes from the map size. For example, with three steps
            // already stored the key is error_3.
            val errKey = stepIdOrBlank ?: "error_${assistantStepMap.size}"
            assistantStepMap[errKey] = buildErrorContent(event)
            currentTurn = current.copy(
                status = gson.toJsonTree("failed"),
                turnDetail = rebuildTurnDetails(current.turnDetail ?: emptyList())
            )
            return currentTurn
        }

        // Non-error events with a blank step id or no data are ignored, and the status is left as
        // it is.
        val stepId = event.stepId?.takeIf { it.isNotBlank() } ?: return current
        val data = event.data ?: return current

        // 根据内容类型提取对应的有效字段
        val type = data.type

        // 文本：提取 result 安全转为 String
        val resultStr = if (type == AgentChatContentType.TYPE_TEXT_VIEW.second) {
            // Only text events fill the text field; media and other types leave it null.
            ConversationJsonUtils.asSafeString(data.result)
        } else {
            null
        }
        val assistantData = data.let {
            AssistantData(
                type = it.type,
                role = it.role,
                params = it.params,
                result = it.result
            )
        }
        val incomingItem = ContentItem(
            type = type,
            text = resultStr,
            whRatio = data.params?.whRatio,
            code = event.code,
            message = event.message,
            stepId = event.stepId,
            card = event.card?.toCardInfo(),
            data = assistantData,
            params = data.params,
            result = data.result,
            role = data.role,
        )

        // 相同 step_id 覆盖：文本还负责按 delta 追加，媒体按稳定 ID 做字段补齐
        val oldItem = assistantStepMap[stepId]
        // Merging depends on the incoming type and on whether the step already exists. Text
        // appends, so old "Hel" plus new "lo" gives "Hello". Image and video merge their media
        // lists. A first occurrence, or any other type, replaces the stored item.
        val finalItem = when {
            oldItem != null && type == AgentChatContentType.TYPE_TEXT_VIEW.second ->
                mergeTextContent(oldItem, incomingItem)
            oldItem != null && (type == AgentChatContentType.TYPE_IMAGE_VIEW.second ||
                type == AgentChatContentType.TYPE_VIDEO_VIEW.second) ->
                mergeMediaContent(oldItem, incomingItem)
            else -> incomingItem
        }
        assistantStepMap[stepId] = finalItem

        // Any accepted event writes processing, even after an earlier business error set failed.
        currentTurn = current.copy(
            status = gson.toJsonTree("processing"),
            turnDetail = rebuildTurnDetails(current.turnDetail ?: emptyList())
        )
        return currentTurn
    }

    /**
     * Sets completed unless the turn is already failed, and rebuilds details in both cases.
     */
    fun markCompleted(): TurnItem? {
        val c = currentTurn ?: return null
        // 已是失败态时不覆盖状态，仅同步 turnDetail
        if (ConversationJsonUtils.parseTurnStatus(c.status) == ConversationJsonUtils.TurnStatus.FAILED) {
            currentTurn = c.copy(turnDetail = rebuildTurnDetails(c.turnDetail ?: emptyList()))
            return currentTurn
        }
        currentTurn = c.copy(
            status = gson.toJsonTree("completed"),
            turnDetail = rebuildTurnDetails(c.turnDetail ?: emptyList())
        )
        return currentTurn
    }

    /**
     * Sets failed whatever the current status is, and rebuilds details from the map.
     */
    fun markFailed(errorMessage: String? = null): TurnItem? {
        val c = currentTurn ?: return null
        // 仅以 status 标记失败，不向气泡注入提示文案
        currentTurn = c.copy(
            status = gson.toJsonTree("failed"),
            turnDetail = rebuildTurnDetails(c.turnDetail ?: emptyList())
        )
        return currentTurn
    }

    /** 业务错误事件的失败态气泡内容 */
    private fun buildErrorContent(event: AlgoEventDto): ContentItem {
        // A missing message becomes the same blank value in text, message and result.
        val msg = event.message ?: ""
        return ContentItem(
            type = AgentChatContentType.TYPE_TEXT_VIEW.second,
            text = msg,
            code = event.code,
            message = msg,
            stepId = event.stepId,
            card = event.card?.toCardInfo(),
            data = AssistantData(
                type = AgentChatContentType.TYPE_TEXT_VIEW.second,
                role = Role.ASSISTANT.role,
                result = gson.toJsonTree(msg)
            ),
            result = gson.toJsonTree(msg),
            role = Role.ASSISTANT.role
        )
    }

    /**
     * Rebuilds the step map from a turn already saved, so later events can merge into its steps.
     */
    fun restoreTurn(turn: TurnItem) {
        assistantStepMap.clear()
        currentTurn = turn

        // Only the first assistant detail is read; any further assistant details are ignored.
        val assistantDetail = turn.turnDetail.orEmpty()
            .firstOrNull { it.role == Role.ASSISTANT.role }
        val contentItems = assistantDetail?.content.orEmpty()
        contentItems.forEachIndexed { index, item ->
            val stepId = item.stepId?.takeIf { it.isNotBlank() } ?: "history_step_$index"
            assistantStepMap[stepId] = item
        }
    }

    fun getCurrentTurn(): TurnItem? = currentTurn

    /**
     * Drops both the turn and its steps, after which applyEvent returns null.
     */
    fun clear() {
        assistantStepMap.clear()
        currentTurn = null
    }

    private fun mergeTextContent(oldItem: ContentItem, newItem: ContentItem): ContentItem {
        // Falls back to the text inside the item's data, then to an empty string, so a null never
        // breaks concatenation.
        val oldText = oldItem.text ?: ConversationJsonUtils.getAssistantText(oldItem) ?: ""
        val newText = newItem.text ?: ConversationJsonUtils.getAssistantText(newItem) ?: ""
        // Each text event is treated as a delta; the plain text, data.result and result all carry
        // the full accumulated string.
        val mergedText = oldText + newText

        return newItem.copy(
            text = mergedText,
            data = newItem.data?.copy(result = gson.toJsonTree(mergedText)),
            result = gson.toJsonTree(mergedText)
        )
    }

    /**
     * When both sides have no media entries, the newer item simply wins.
     */
    private fun mergeMediaContent(oldItem: ContentItem, newItem: ContentItem): ContentItem {
        val oldMediaList = mediaResultList(oldItem)
        val newMediaList = mediaResultList(newItem)
        if (oldMediaList.isEmpty() && newMediaList.isEmpty()) return newItem

        val mergedMap = linkedMapOf<String, AlgoMediaResultDto>()
        // Progress is normalized before keying. Old entries go in first, so their order is kept
        // and entries missing from the new list survive.
        oldMediaList.forEachIndexed { index, media ->
            val normalized = media.copy(progress = media.normalizedProgress())
            mergedMap[normalized.stableId(index)] = normalized
        }
        newMediaList.forEachIndexed { index, media ->
            val normalized = media.copy(progress = media.normalizedProgress())
            val key = normalized.stableId(index)
            // An entry whose key already exists is merged field by field; an unseen key is
            // appended at the end.
            mergedMap[key] = mergedMap[key]?.mergeWith(normalized) ?: normalized
        }

        val mergedMediaList = mergedMap.values.toList()
        val mergedResult = gson.toJsonTree(mergedMediaList)
        // Fields from the new item win, and null fields fall back to the old item. If the new item
        // has no data, the old data is reused with the merged result.
        return newItem.copy(
            whRatio = newItem.whRatio ?: oldItem.whRatio,
            message = newItem.message ?: oldItem.message,
            card = newItem.card ?: oldItem.card,
            data = newItem.data?.copy(
                type = newItem.data?.type ?: oldItem.data?.type,
                role = newItem.data?.role ?: oldItem.data?.role,
                params = newItem.data?.params ?: oldItem.data?.params,
                result = mergedResult
            ) ?: oldItem.data?.copy(result = mergedResult),
            params = newItem.params ?: oldItem.params,
            result = mergedResult,
            role = newItem.role ?: oldItem.role
        )
    }

    private fun mediaResultList(item: ContentItem): List<AlgoMediaResultDto> {
        // data.result takes precedence over the top-level result.
        val resultJson = item.data?.result ?: item.result
        return parseAlgoMediaResultList(resultJson)
    }

    /**
     * The output keeps only the first user detail plus one assistant detail built from the map;
     * any other details in the old list are dropped.
     */
    private fun rebuildTurnDetails(oldDetails: List<TurnDetailItem>): List<TurnDetailItem> {
        val userDetail = oldDetails.firstOrNull { it.role == Role.USER.role }
        val assistantDetail = TurnDetailItem(
            role = Role.ASSISTANT.role,
            content = assistantStepMap.values.toList()
        )
        return mutableListOf<TurnDetailItem>().apply {
            userDetail?.let { add(it) }
            add(assistantDetail)
        }
    }

    private fun CardDto.toCardInfo(): CardInfo = CardInfo(
        id = id,
        type = type,
        title = title,
        description = description
    )
}
