/*
 * Routes events to typed subscribers over one shared flow; post emits without suspending the
 * caller, and each subscription lasts until its returned job is cancelled.
 */
package com.veltatix.base.coroutineeventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

object CoroutineEventBus {
    /**
     * Without replay, events posted while nobody subscribes are lost.
     */
    val eventFlow = MutableSharedFlow<Any>()

    fun post(event: Any) {
        // Each post runs in its own coroutine, so the order in which separate posts are delivered
        // is not guaranteed.
        GlobalScope.launch {
            eventFlow.emit(event)
        }
    }

    // Delivers only the posted events whose type is T.
    inline fun <reified T : Any> subscribe(
        scope: CoroutineScope = GlobalScope,
        crossinline onEvent: (T) -> Unit
    ): Job = scope.launch {
        eventFlow.filter { it is T }.collect { onEvent(it as T) }
    }
}
