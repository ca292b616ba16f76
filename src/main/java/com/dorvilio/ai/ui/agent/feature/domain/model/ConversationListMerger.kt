/*
 * Turns converted conversation data into a UI list keyed by itemId, always returning a new list.
 * Merges go through an insertion-ordered LinkedHashMap, so a repeated itemId takes the later value
 * but keeps its first position.
 */
package com.dorvilio.ai.ui.agent.feature.domain.model

/**
 * 把会话数据合并成 UI 列表，并按 itemId 去重。
 *
 * `replaceTurn(...)` 会把 `oldList` 中目标 `turnId` 对应的那一段整体替换为新 turn 的内容，
 * 插回原位置，同时去掉重复的 itemId；若不存在该 `turnId`，则追加到末尾。
 */
object ConversationListMerger {
    fun setAll(data: ConversationData?): List<ConversationUiItem> {
        return ConversationUiItemConverter.convert(data)
            .distinctBy { it.itemId }
    }

    fun prependPage(oldList: List<ConversationUiItem>, pageData: ConversationData?): List<ConversationUiItem> {
        val olderItems = ConversationUiItemConverter.convert(pageData)
        val merged = LinkedHashMap<String, ConversationUiItem>()
        // Older page items go in first so they sit above the current list, and a current item with
        // the same itemId overwrites the page's copy in place.
        olderItems.forEach { merged[it.itemId] = it }
        oldList.forEach { merged[it.itemId] = it }
        return merged.values.toList()
    }

    fun appendTurn(oldList: List<ConversationUiItem>, turn: TurnItem): List<ConversationUiItem> {
        val converted = ConversationUiItemConverter.convertTurn(turn)
        val merged = LinkedHashMap<String, ConversationUiItem>()
        oldList.forEach { merged[it.itemId] = it }
        // For example, old [a, b] plus turn items [b', c] gives [a, b', c].
        converted.forEach { merged[it.itemId] = it }
        return merged.values.toList()
    }

    fun replaceTurn(oldList: List<ConversationUiItem>, turn: TurnItem): List<ConversationUiItem> {
        val turnId = turn.turnId.orEmpty()
        val replacement = ConversationUiItemConverter.convertTurn(turn)
        // With nothing to merge into, the converted turn is returned without deduplication.
        if (oldList.isEmpty()) return replacement

        val startIndex = oldList.indexOfFirst { it.turnId == turnId }
        if (startIndex == -1) {
            return oldList + replacement
        }

        // 同一 turnId 的连续旧项整段替换为新内容。
        val replaced = mutableListOf<ConversationUiItem>()
        var index = 0
        while (index < oldList.size) {
            val item = oldList[index]
            if (item.turnId == turnId) {
                replaced += replacement
                while (index < oldList.size && oldList[index].turnId == turnId) {
                    index += 1
                }
            } else {
                replaced += item
                index += 1
            }
        }

        // If items of this turnId were not contiguous, the replacement was added once per run, and
        // distinctBy keeps only the first copy.
        return replaced.distinctBy { it.itemId }
    }
}
