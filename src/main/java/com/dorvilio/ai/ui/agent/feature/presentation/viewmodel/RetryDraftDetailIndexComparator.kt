/*
 * Orders items by ascending detail index, the kind of primary ordering that a tie-breaking
 * comparator can wrap.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.dorvilio.ai.ui.agent.feature.domain.model.ConversationUiItem

internal class RetryDraftDetailIndexComparator : Comparator<ConversationUiItem> {
    override fun compare(o1: ConversationUiItem, o2: ConversationUiItem): Int =
        compareValues(o1.detailIndex, o2.detailIndex)
}
