/*
 * Applies one-off effects from the play screen's view model to the layout and to analytics. When
 * an error effect shows the error, the error layout appears, loading is hidden and an error event
 * is reported. When it does not show the error, only the error layout is hidden. A click-tracking
 * effect registers the event for the template detail page and reports it with converted
 * parameters.
 */
package com.dorvilio.ai.ui.player.wink

import android.view.View

import com.dorvilio.ai.databinding.ActivityPlayBinding
import com.dorvilio.ai.ui.player.wink.mvi_viewmodel.WinkPlayEffect
import com.dorvilio.ai.util.convertAdEventMap
import com.dorvilio.ai.util.trace.EventUploadUtil

import kotlinx.coroutines.flow.FlowCollector

class WinkPlayEffectCollector(private val binding: ActivityPlayBinding): FlowCollector<WinkPlayEffect> {
    override suspend fun emit(value: WinkPlayEffect) {
        when(value){
            is WinkPlayEffect.IsShowError->{
                if (value.showError){
                    binding.layoutError.visibility = View.VISIBLE
                    binding.loading.visibility = View.GONE
                    // Reported on every showError effect, so repeated effects produce repeated
                    // reports.
                    EventUploadUtil.reportEvent("error_info", mutableMapOf<String, Any>().apply {
                        put("error_type","3")
                        put("error_message","error")
                    })
                }else{
                    // Hiding the error does not bring back the loading view.
                    binding.layoutError.visibility = View.GONE
                }
            }
            is WinkPlayEffect.TrackClickEvent->{
                val pageName = "template_detail"
                EventUploadUtil.registerEvent(value.eventId, pageName, value.customParams)
                // Both calls receive the same custom parameters, converted by convertAdEventMap
                // only for reportEvent.
                EventUploadUtil.reportEvent(value.eventId, convertAdEventMap(value.customParams))
            }
        }
    }
}
