/*
 * Waits one second, then calls pollEffectTaskStatus. Cancellation during the delay skips the poll.
 */
package com.dorvilio.ai.viewmodel

import kotlinx.coroutines.delay

internal class PollEffectTaskStatusDelay(
    private val viewModel: GenerationTaskViewModel
) {
    suspend fun run() {
        delay(1000)
        viewModel.pollEffectTaskStatus()
    }
}
