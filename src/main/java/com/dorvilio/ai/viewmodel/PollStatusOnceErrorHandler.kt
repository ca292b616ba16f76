/*
 * Hands a ResponseThrowable to onError as is, without mapping it or posting any view model event.
 */
package com.dorvilio.ai.viewmodel

import com.dravevel.mvvm.network.ResponseThrowable

internal class PollStatusOnceErrorHandler(
    private val onError: (Throwable) -> Unit
) {
    fun handle(throwable: ResponseThrowable) {
        onError.invoke(throwable)
    }
}
