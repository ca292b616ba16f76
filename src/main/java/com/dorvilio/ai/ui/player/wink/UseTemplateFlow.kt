/*
 * Looks up SKU pricing for a template and, if the lookup succeeds, opens the picture-selection
 * screen with the template, its credit cost and reporting fields; if it fails, it shows a
 * "template removed" toast. A loading animation is started in parallel but only appears if the
 * request takes longer than 200 ms. Once that animation appears, the finally block keeps it on
 * screen for at least 350 ms. The trace session, when present, records success, API failure or an
 * exception, and any exception is rethrown.
 */
package com.dorvilio.ai.ui.player.wink

import android.os.Bundle
import android.os.SystemClock
import com.veltatix.base.utils.orZero
import com.dorvilio.ai.R
import com.dorvilio.ai.ui.player.wink.model.WinkPlayData
import com.dorvilio.ai.ui.template.TemplateNewSelectPicActivity
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.trace.AiGenerationChainTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun BaseWinkPlayActivity.useTemplateFlow(scope: CoroutineScope, winkPlayData: WinkPlayData) {
    val strategyid = winkPlayData.data.commerce?.strategyid ?: ""
    val clickType = winkPlayData.clickType
    // If the play data carries an empty mode, the mode nested in gen_params is used instead, and
    // "" if that is also absent.
    val mode = winkPlayData.mode.ifEmpty { winkPlayData.data.gen_params?.params?.params?.mode ?: "" }
    val position = winkPlayData.position
    val session = winkPlayData.traceSession
    var loadingShown = false
    var loadingStartAt = 0L
    // If getSkuInfo returns within 200 ms, the cancel in finally stops this job during its delay,
    // so the animation never shows and loadingShown stays false.
    val loadingJob = scope.launch {
        delay(200L)
        loadingStartAt = SystemClock.elapsedRealtime()
        showLoadingAnimationForPosition(position, mode)
        loadingShown = true
    }

    try {
        winkPlayRepository.getSkuInfo(winkPlayData.data.gen_params?.algo_type ?: "", strategyid, mode).also { result ->
            if (result.isSuccess()) {
                val algoResult = result.data()
                // A missing credits or discount counts as zero, so the cost becomes 0; for
                // example, 10 credits at a 0.8 discount give 8.0.
                val cost = algoResult.credits.orZero() * algoResult.discount.orZero()
                val uuid = winkPlayData.data.metadata?.uuid ?: ""
                if (session != null) {
                    AiGenerationChainTracker.reportEntryResult(session, true)
                }
                // Both branches build the same bundle; only the template differs. When the uuid
                // matches the activity's aiAssetsData, that object is passed instead of
                // winkPlayData.data.
                if (uuid == aiAssetsData?.metadata?.uuid) {
                    val bundle = Bundle()
                    bundle.putParcelable("template", aiAssetsData)
                    bundle.putDouble("credits", cost)
                    bundle.putString("mode", mode)
                    bundle.putInt("click_type", clickType)
                    bundle.putString("from_for_report", fromForReport)
                    bundle.putString("group_name_for_report", tagName)
                    bundle.putSerializable("creation_trace_session", session)
                    start(TemplateNewSelectPicActivity::class.java, bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putParcelable("template", winkPlayData.data)
                    bundle.putDouble("credits", cost)
                    bundle.putString("mode", mode)
                    bundle.putInt("click_type", clickType)
                    bundle.putString("from_for_report", fromForReport)
                    bundle.putString("group_name_for_report", tagName)
                    bundle.putSerializable("creation_trace_session", session)
                    start(TemplateNewSelectPicActivity::class.java, bundle)
                }
                overridePendingTransition(R.anim.slide_in_bottom, 0)
            } else {
                if (session != null) {
                    AiGenerationChainTracker.reportEntryResult(
                        session, false, "api", "sku_info", result.code.toString(), result.message
                    )
                }
                // Every non-success result is reported and shown to the user as a removed
                // template.
                showFailedToast(getString(R.string.template_removed))
            }
        }
    } catch (e: Exception) {
        if (session != null) {
            AiGenerationChainTracker.reportEntryResult(
                session, false, "api", "open_creator", "open_template_creator_exception", e.message ?: ""
            )
        }
        // The exception is rethrown after reporting so the caller still sees it; the finally block
        // below runs first.
        throw e
    } finally {
        loadingJob.cancel()
        // once shown, keep the loading animation visible for at least minShowMs
        if (loadingShown) {
            val minShowMs = 350L
            // For example, if the animation appeared 200 ms ago, remain is 350 - 200 = 150 ms of
            // extra delay.
            val consumed = SystemClock.elapsedRealtime() - loadingStartAt
            val remain = (minShowMs - consumed).coerceAtLeast(0L)
            try {
                if (remain > 0) delay(remain)
            } finally {
                // The nested finally hides the animation even if the delay above is cancelled.
                hideLoadingAnimationForPosition(position, mode)
            }
        }
    }
}
