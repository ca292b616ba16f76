package com.dorvilio.ai.base

import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel

/**
 * Callbacks for generation-task creation, creation failure and status updates. Every method has an
 * empty default body, so implementers override only what they need.
 */
interface GenerateEventObserver {
    fun onGenerateTaskCreated(result: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent){}
    fun onGenerateTaskCreateFailed(it: Triple<List<String>, Int, String>){}
    fun onGenerateTaskStatusUpdate(results: List<HistoriesVo>){}
}
