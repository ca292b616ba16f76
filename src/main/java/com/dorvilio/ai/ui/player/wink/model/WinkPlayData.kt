package com.dorvilio.ai.ui.player.wink.model

import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.trace.AiGenerationChainTracker

/**
 * 播放器内部使用的封装数据。
 */
data class WinkPlayData(
    val mode: String,
    val data: AiAssetsData,
    val position: Int,
    val clickType: Int,
    val traceSession: AiGenerationChainTracker.Session? = null
)
