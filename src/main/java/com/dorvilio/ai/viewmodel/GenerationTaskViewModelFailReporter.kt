/*
 * Acts as a Throwable handler that reports a fail_queue_speed event with a fixed "no internet"
 * reason, using the pending VIP purchase context's task id or an empty string.
 */
package com.dorvilio.ai.viewmodel

import com.dorvilio.ai.util.trace.EventUploadUtil

internal class GenerationTaskViewModelFailReporter(
   private val model: GenerationTaskViewModel
) : (Throwable) -> Unit {
   override fun invoke(it: Throwable) {
      val util = EventUploadUtil
      val reportTaskId: String? = this.model.pendingVipPurchaseContext?.reportTaskId

      util.reportEvent(
         "fail_queue_speed", mutableMapOf(
            "task_id" to (reportTaskId ?: ""), "fail_reason" to "no internet")
      )
   }
}
