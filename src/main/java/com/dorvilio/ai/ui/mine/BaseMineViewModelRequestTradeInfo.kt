package com.dorvilio.ai.ui.mine

import com.dravevel.mvvm.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

// Error handler for requestTradeInfo; failures are ignored.
internal val requestTradeInfoError: suspend CoroutineScope.(ResponseThrowable) -> Unit = {}
