/*
 * Copies the share URL, built from the asset's metadata uuid or an empty string when it is absent,
 * to the clipboard, then shows a confirmation toast.
 */
package com.dorvilio.ai.ui.player

import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.copyTextToClipboard

/**
 * 处理分享菜单
 */
suspend fun BaseSinglePlayActivity.handleShareMenu(data: AiAssetsData) {
    copyTextToClipboard(
        this@handleShareMenu,
        shareViewModel.getShareUrl(data.metadata?.uuid.orEmpty()),
        "share_menu_copy_link"
    )
    ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
        .show(R.string.share_to_friends)
}
