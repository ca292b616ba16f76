/*
 * Handles the result of a storage permission request made before saving one image. On grant, it
 * starts the view holder's download only if the whole STORAGE group is granted; otherwise it shows
 * a lack-of-storage toast. On denial, it still downloads when partial media access was granted on
 * newer Android, and otherwise it may show the same toast. The progress callback is handed
 * unchanged to downloadImage.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewholders

import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.veltatix.base.utils.PermissionUtils
import com.veltatix.base.utils.Utils
import com.dorvilio.ai.R
import com.dorvilio.ai.util.toastCenter

class DownloadPermissionCallback(
    private val vh: AgentChatImageViewHolder.AgentChatAssistantInnerImageAdapter.ImageItemVH,
    private val url: String,
    private val onDownloadStateChanged: (Int?) -> Unit,
) : PermissionUtils.FullCallback {

    override fun onGranted(granted: MutableList<String>) {
        // Granting some individual permissions is not enough here, because the whole STORAGE group
        // must be granted.
        if (PermissionUtils.isGroupGranted("STORAGE")) {
            vh.downloadImage(url, onDownloadStateChanged)
        } else {
            toastCenter(R.string.lack_of_storage)
        }
    }

    override fun onDenied(
        deniedForever: MutableList<String>,
        denied: MutableList<String>,
    ) {
        // Android 14+ STORAGE 组 denial：分区授权场景（仅勾选已选媒体）走下载，否则保持原行为
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            val group = arrayOf("STORAGE")[0]
            if (group == "STORAGE_VIDEO" || group == "STORAGE_IMAGE" || group == "STORAGE") {
                // On API 34 and above, a grant limited to user-selected media is treated as enough
                // to download. The return then skips the denial toast.
                if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                    ContextCompat.checkSelfPermission(
                        Utils.getApp(),
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    vh.downloadImage(url, onDownloadStateChanged)
                    return
                }
            }
        }
        try {
            // The toast appears only when something was denied permanently, so an ordinary denial
            // ends silently.
            if (deniedForever.isNotEmpty()) {
                toastCenter(R.string.lack_of_storage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
