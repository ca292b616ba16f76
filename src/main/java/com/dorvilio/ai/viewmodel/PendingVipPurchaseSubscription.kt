/*
 * Feeds the event bus, filtered to MessageEvent, into VipPurchaseEventHandler. run returns only
 * when the bus flow completes or its coroutine is cancelled.
 */
package com.dorvilio.ai.viewmodel

import com.veltatix.base.coroutineeventbus.CoroutineEventBus

/**
 * 订阅事件总线中的MessageEvent，处理VIP购买事件
 */
internal class PendingVipPurchaseSubscription(private val viewModel: GenerationTaskViewModel) {
    suspend fun run() {
        MessageEventFlow(
            CoroutineEventBus.eventFlow
        ).collect(VipPurchaseEventHandler(viewModel))
    }
}
