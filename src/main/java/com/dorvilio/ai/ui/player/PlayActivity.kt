/*
 * Player screen that lets the asset's author choose about the watermark before downloading, and
 * opens at the requested page once the pager is laid out.
 */
package com.dorvilio.ai.ui.player

import android.app.Dialog
import android.os.Bundle
import androidx.media3.common.util.UnstableApi
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.showDownloadWatermarkDialog

@UnstableApi
class PlayActivity : BasePlayActivity() {
    private var downloadWatermarkDialog: Dialog? = null

    override fun download(aiAssetsData: AiAssetsData, shareMenuType: String, removeWatermark: Boolean) {
        val authorId = aiAssetsData.display?.config?.author?.id
        // For the author, the dialog's returned choice replaces the removeWatermark passed in;
        // everyone else downloads directly.
        if (authorId == AppConfig.userId) {
            downloadWatermarkDialog = showDownloadWatermarkDialog(aiAssetsData) {
                super.download(aiAssetsData, shareMenuType, it)
            }
        } else super.download(aiAssetsData, shareMenuType, removeWatermark)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Index 0 starts directly because the pager already shows page 0, so setting it would
        // change no page.
        mBinding.viewPager2.post {
            if (startIndex == 0) {
                startPlay(0)
            } else mBinding.viewPager2.setCurrentItem(startIndex, false)
        }
    }

    override fun onDestroy() {
        // Dismissed first so the dialog does not outlive the activity.
        downloadWatermarkDialog?.dismiss()
        super.onDestroy()
    }
}
