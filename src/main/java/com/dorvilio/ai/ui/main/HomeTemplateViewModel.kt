/*
 * Holds two event name constants and records a home analytics event through EventUploadUtil.
 */
package com.dorvilio.ai.ui.main

import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.util.trace.EventUploadUtil

class HomeTemplateViewModel : BaseEventModel() {

    companion object {
        const val EVENT_GET_TEMPLATE_LIST = "EVENT_GET_TEMPLATE_LIST"
        const val EVENT_GET_ALL = "EVENT_GET_ALL"
    }

    fun goEvent(isClickSubscribe: Boolean) {
        // A subscribe click logs subscribe_click and anything else logs home_enter, both tagged
        // home.
        if (isClickSubscribe) {
            EventUploadUtil.registerEvent("subscribe_click", "home")
        } else {
            EventUploadUtil.registerEvent("home_enter", "home")
        }
    }
}
