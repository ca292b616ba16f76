/*
 * Orders items by a wrapped comparator and breaks its ties by content start index; for example, a
 * tie with start indexes 5 and 2 puts the second item first.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem

internal class RetryDraftContentStartComparator(
    private val previous: Comparator<ConversationUiItem>
) : Comparator<ConversationUiItem> {
    override fun compare(o1: ConversationUiItem, o2: ConversationUiItem): Int {
        val primary = previous.compare(o1, o2)
        if (primary != 0) return primary
        return compareValues(o1.contentStartIndex, o2.contentStartIndex)
    }
}
