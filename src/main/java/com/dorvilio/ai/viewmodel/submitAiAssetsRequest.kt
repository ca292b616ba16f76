/*
 * Submits an AI assets request from prebuilt JSON params to a normalized path, then announces the
 * returned history id and registers it for status polling.
 */
package com.dorvilio.ai.viewmodel

import androidx.lifecycle.Observer
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.GenerateTaskResponse
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel.Companion.GenerationTaskCreateEvent

internal suspend fun GenerationTaskViewModel.submitAiAssetsRequest(
    paramsInGenParams: String,
    generatePath: String,
    imageNames: List<String>,
    isSuccessObserver: Observer<Triple<GenerationTaskCreateEvent?, Int, String?>>?
) {
    val body = paramsInGenParams.toRequestBody()
    // The repository expects the path without a leading slash
    val path = if (generatePath.startsWith("/")) generatePath.replaceFirst("/", "") else generatePath
    // If getOrThrow throws, the event post, the observer call and the polling setup below are all
    // skipped.
    val resp: GenerateTaskResponse = getOrThrow(configRepository.asyncAiAssets(body, path))
    val event = GenerationTaskCreateEvent(resp.history_id, imageNames)
    _generationTaskCreatedEvent.postValue(event)
    // The optional observer gets the same event directly, with 0 and null in the other two slots.
    isSuccessObserver?.onChanged(Triple(event, 0, null))
    followPollingTasks.add(resp.history_id)
    activePollingTasks.add(resp.history_id)
    tryStartPollTaskStatus()
}
