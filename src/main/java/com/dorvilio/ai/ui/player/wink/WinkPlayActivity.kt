/*
 * A playback detail page that requires an 18+ confirmation before the use-template action can
 * continue, unless the "key_sp_confirm_18" preference is already true.
 */
package com.dorvilio.ai.ui.player.wink

import android.app.Dialog
import androidx.media3.common.util.UnstableApi
import com.dorvilio.ai.ui.player.wink.model.WinkPlayData
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.show18ConfirmDialog

/**
 * 详情播放页
 */
@UnstableApi
class WinkPlayActivity : BaseWinkPlayActivity() {
    var confirm18Dialog: Dialog? = null

    /**
     * Returns true when it shows the dialog and takes over, with continuation running only from
     * the confirm callback. Returns false so the caller can proceed directly.
     */
    override fun beforeUseTemplateClick(winkPlayData: WinkPlayData, continuation: () -> Unit): Boolean {
        if (!SPManager.getBoolean("key_sp_confirm_18", false)) {
            confirm18Dialog = show18ConfirmDialog(
                {
                    continuation()
                },
                {
                    // keep current page
                }
            )
            // Clearing the reference on dismiss keeps onDestroy from dismissing a dialog that is
            // already gone.
            confirm18Dialog!!.setOnDismissListener {
                confirm18Dialog = null
            }
            return true
        }
        return false
    }

    override fun onDestroy() {
        // An open dialog is dismissed before the activity is destroyed.
        confirm18Dialog?.dismiss()
        super.onDestroy()
    }
}
