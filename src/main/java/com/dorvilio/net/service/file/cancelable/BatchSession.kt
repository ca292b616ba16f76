/*
 * Pairs a batch's cancel handle with the flow of its events.
 */
package com.dorvilio.net.service.file.cancelable

import com.dorvilio.net.service.file.model.BatchEvent
import kotlinx.coroutines.flow.Flow

data class BatchSession<K, T>(
    val handle: BatchHandle<K>,
    val events: Flow<BatchEvent<T>>
)
