/*
 * Estimates a percentage progress string for generation history entries from elapsed wall-clock
 * time. Callers pass server snapshots to putGeneratingStatus or its list form. These create or
 * update one GenerateTask per history id in an in-memory list held by the lazily created
 * singleton, and getProgress reads from that list. Entries that reach success or failure are
 * removed, so getProgress returns null for them afterwards.
 */
package com.dorvilio.ai.util

import com.dorvilio.ai.network.bean.HistoriesVo
import kotlin.math.max
import kotlin.math.min

class GenerationTaskProgressConverter private constructor() {

    private val generateTasks = mutableListOf<GenerateTask>()

    companion object {
        @get:JvmName("instanceValue")
        val instance: GenerationTaskProgressConverter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GenerationTaskProgressConverter()
        }

        fun getInstance(): GenerationTaskProgressConverter = instance
    }

    class GenerateTask(
        val historyId: String,
        var historiesVo: HistoriesVo,
        var taskCreateTime: Long = 0,
        var startTime: Long = 0,
        var processSeconds: Int = 0
    )

    private fun removeTaskStatus(historyId: String) {
        generateTasks.removeIf { it.historyId == historyId }
    }

    fun clear() {
        generateTasks.clear()
    }

    fun getProgress(historyId: String): String? {
        return generateTasks.find { it.historyId == historyId }?.run {
            if (processSeconds == 0) {
                return@run "0%"
            }
            // Times are in milliseconds: startTime is the moment the waiting-to-generating switch
            // was seen, otherwise the creation time is used. Example: processSeconds 200 gives 2 s
            // per percent, so 50 000 ms elapsed gives 25, shown as "25%". Results are clamped to
            // 0..99 unless the stored snapshot reports success.
            val beginTime =
                if (startTime != 0L) startTime else taskCreateTime
            val secondsPerProgress =
                processSeconds.toFloat() / 100
            val progress = ((System.currentTimeMillis() - beginTime).toFloat() / 1000 / secondsPerProgress).toInt()

            if (historiesVo.isSuccess()) {
                "100%"
            } else "${max(0, min(99, progress))}%"
        }
    }

    fun putGeneratingStatus(historiesVo: HistoriesVo) {
        val historyId = historiesVo.historyId ?: return
        // A new task multiplies taskCreateTime by 1000 so that it uses the same millisecond scale
        // as currentTimeMillis.
        val task = generateTasks.find { it.historyId == historyId }
            ?: GenerateTask(historyId, historiesVo, historiesVo.taskCreateTime * 1000)
                .also {
                    generateTasks.add(it)
                }

        task.processSeconds = historiesVo.process?.processSeconds ?: 0

        // Snapshots that isAtLeast rejects against the stored one are ignored, although
        // processSeconds has already been updated above.
        if (!historiesVo.isAtLeast(task.historiesVo)) {
            return
        }

        if (task.historiesVo?.isWaiting() == true && historiesVo.isGenerating()) {
            task.startTime = System.currentTimeMillis()
        }

        task.historiesVo = historiesVo

        if (historiesVo.isSuccess() || historiesVo.isFailed()) {
            removeTaskStatus(historyId)
        }
    }

    fun putGeneratingStatusList(historiesVoList: List<HistoriesVo>) {
        historiesVoList.forEach { historiesVo ->
            putGeneratingStatus(historiesVo)
        }
    }

}
