/*
 * When a queue-skip request fails, posts a failure SuccessData to the view model's event and then
 * hands the throwable to onError.
 */
package com.dorvilio.ai.viewmodel

import com.dravevel.mvvm.network.ExceptionHandle
import com.dravevel.mvvm.network.ResponseThrowable
import com.dorvilio.ai.network.bean.SuccessData

internal class SpeedUpToSkipQueueErrorHandler(
    private val onError: (Throwable) -> Unit,
    private val viewModel: GenerationTaskViewModel
) {
    fun handle(throwable: ResponseThrowable) {
        val responseThrowable = ExceptionHandle.handleException(throwable)
        // Nothing is posted when handleException returns null. Otherwise a missing message becomes
        // "Unknown error".
        responseThrowable?.let {
            viewModel._event.postValue(
                SuccessData(
                    false,
                    it.message ?: "Unknown error",
                    "EVENT_SPEED_UP_TO_SKIP_QUEUE_SUCCESS"
                )
            )
        }
        // onError gets the original throwable, not the mapped one, and runs whether or not an
        // event was posted.
        onError.invoke(throwable)
    }
}
