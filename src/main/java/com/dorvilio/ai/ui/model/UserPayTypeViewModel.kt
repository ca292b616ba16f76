/*
 * Fetches the user's pay types and, when the list is non-empty, turns it into a JSON array string
 * that is saved through SpUtil, logged, and set as the global "pay_type" trace value. Callers use
 * the companion function, which lazily gets one shared instance from the application on its first
 * call.
 */
package com.dorvilio.ai.ui.model

import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonArray
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.util.SpUtil
import com.dorvilio.ai.util.trace.ThirdPlatformTraceBridge

class UserPayTypeViewModel : BaseEventModel() {

    private fun requestUserPayTypeInternal() {
        launchGo({
            configRepository.requestUserPayType().let { result ->
                val data = result.getOrThrow()
                // A null or empty result leaves the saved pay type and the trace value unchanged.
                if (!data.isNullOrEmpty()) {
                    val array = JsonArray()
                    data.forEach { item ->
                        array.add(item)
                    }
                    val payType = array.toString()
                    ThirdPlatformTraceBridge.log("requestUserPayType: $payType")
                    SpUtil.putPayType(payType)
                    ThirdPlatformTraceBridge.updateGlobal(mapOf("pay_type" to payType))
                }
            }
        }, {
            // Errors that reach this block are only logged.
            ThirdPlatformTraceBridge.log("requestUserPayTypeException: $it")
        }, isShowDialog = false)
    }

    companion object {
        private val eventViewModel by lazy {
            VeltaTixApplication.instance!!.getGlobalViewModel(UserPayTypeViewModel::class.java)
        }

        fun requestUserPayType() {
            eventViewModel.requestUserPayTypeInternal()
        }
    }
}
