/*
 * For bus events of type 1114, calls speedUpToSkipQueue with the pending purchase's history id, if
 * there is one. It then restarts status polling and lets the view model consume the pending
 * context.
 */
package com.dorvilio.ai.viewmodel

import com.dorvilio.ai.common.MessageEvent
import kotlinx.coroutines.flow.FlowCollector

internal class VipPurchaseEventHandler(private val viewModel: GenerationTaskViewModel) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast relies on the MessageEventFlow filter upstream; any other value would throw
        // ClassCastException.
        val event = value as MessageEvent
        // VIP购买状态变化事件
        if (event.eventType == 1114) {
            viewModel.pendingVipPurchaseContext?.historyId?.let {
                viewModel.speedUpToSkipQueue(it, GenerationTaskViewModelFailReporter(viewModel))
            }
            // 立即尝试轮询任务状态
            viewModel.tryStartPollTaskStatus()

            viewModel.consumeVipPurchasePendingContextIfSuccess()
        }
    }
}
