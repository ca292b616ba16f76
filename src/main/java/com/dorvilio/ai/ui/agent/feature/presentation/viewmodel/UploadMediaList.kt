/*
 * Uploads a batch of pending media at the same time through the view model's uploadMediaItem and
 * returns the media cells in input order.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import com.dorvilio.ai.ui.agent.feature.domain.draftmodel.PendingMedia
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

/**
 * For example, three items where one has a blank mediaType start two uploads and return two cells.
 * awaitAll rethrows the first upload failure instead of returning partial results.
 */
internal suspend fun CoroutineScope.uploadMediaList(
    mediaLocalList: List<PendingMedia>,
    model: AgentChatViewModel
): List<BaseUploadMediaViewModel.Companion.MediaCell> {
    // Empty input returns at once, without starting any coroutines.
    if (mediaLocalList.isEmpty()) return emptyList()

    // Only media with a known type is uploaded; uploads run in parallel
    return mediaLocalList
        .filter { it.mediaType?.isNotBlank() == true }
        .map { media ->
            async { model.uploadMediaItem(media) }
        }
        .awaitAll()
}
