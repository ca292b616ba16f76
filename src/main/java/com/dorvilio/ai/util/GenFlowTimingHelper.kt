/*
 * Keeps two volatile timestamps for a generation flow. startFlow sets both to the current time,
 * and logStep moves only the last-log time forward.
 */
package com.dorvilio.ai.util

import kotlin.jvm.JvmStatic

object GenFlowTimingHelper {
    const val TAG = "GenFlowTiming"

    @Volatile
    private var flowStartTs: Long = 0L

    @Volatile
    private var lastLogTs: Long = 0L

    @JvmStatic
    fun startFlow() {
        flowStartTs = System.currentTimeMillis()
        lastLogTs = flowStartTs
    }

    @JvmStatic
    fun logStep(stepName: String, desc: String = "") {
        lastLogTs = System.currentTimeMillis()
        desc.isBlank()
    }
}
