/*
 * Adapts the base history player: retry may first require an 18+ confirmation, and download opens
 * a watermark-choice dialog whose answer is passed to startDownload. Both dialogs are kept in
 * fields so lifecycle callbacks can dismiss them.
 */
package com.dorvilio.ai.ui.player.content.history

import android.app.Dialog

import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.getReportTaskId
import com.dorvilio.ai.util.show18ConfirmDialog
import com.dorvilio.ai.util.showDownloadWatermarkDialog
import com.dorvilio.ai.util.trace.EventUploadUtil

class HistoryPlayFragment : BaseHistoryPlayFragment() {
    /**
     * Only showDownloadDialog assigns this, and nothing clears it.
     */
    var downloadDialog: Dialog? = null
        private set
    var confirm18Dialog: Dialog? = null
    override fun loadRewardedAd(
        onRewarded: () -> Unit,
        onFailed: () -> Unit
    ) {
    }

    override fun getHistoryViewHolderProvider(): IHistoryViewHolderProvider {
        return object : IHistoryViewHolderProvider {
            override fun showSpeedUpBtn(): Boolean {
                return false
            }
        }
    }

    override fun onDestroy() {
        confirm18Dialog?.dismiss()
        super.onDestroy()
    }
    override fun onDestroyView() {
        downloadDialog?.dismiss()
        super.onDestroyView()
    }

    override fun retry() {
        // When the stored flag is unset, the retry is deferred: only the dialog's first callback
        // calls super.retry, and the second does nothing.
        if(!SPManager.getBoolean("key_sp_confirm_18", false)) {
            confirm18Dialog = requireContext().show18ConfirmDialog(
                {
                    super.retry()
                },
                {}
            )
            // Clearing the field on dismiss means onDestroy only touches a dialog that is still
            // open.
            confirm18Dialog!!.setOnDismissListener {
                confirm18Dialog = null
            }
            return
        }
        super.retry()
    }

    override fun showDownloadDialog(index: Int, data: HistoriesVo) {
        val aiAssetData = getAiAssetData(data) ?: return
        EventUploadUtil.registerEvent(
            "result_download_click",
            "result_detail",
            mapOf("effect_name" to (aiAssetData.master_template?.name?:"null"))
        )
        // The click event above is logged even when this returns, so repeated taps while the
        // dialog is open are still counted.
        if(downloadDialog?.isShowing == true) return
        downloadDialog = requireContext().showDownloadWatermarkDialog(aiAssetData) { withWatermark->
            startDownload(data.mediaType, aiAssetData, withWatermark, data.getReportTaskId())
        }
    }
}
