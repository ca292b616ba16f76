package com.dorvilio.ai.ui.reward.share

import android.content.Context
import android.content.Intent
import com.dorvilio.ai.R
import com.dorvilio.ai.util.copyTextToClipboard
import com.dorvilio.ai.util.showUpdatedToast

/**
 * Sends share text to one app or to the system chooser, or copies it to the clipboard.
 */
object RewardShareUtil {

    /**
     * Plain-text share limited to [packageName]; the link is appended when the text lacks it.
     */
    fun shareTextToApp(context: Context, packageName: String, text: String, link: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, if (text.contains(link)) text else "$text $link")
            setPackage(packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun shareTextSystem(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * [type] is the clip's label, e.g. "share_menu_copy_link".
     */
    fun copyToClipboard(context: Context, type: String, text: String) {
        context.copyTextToClipboard(text, type)
        showUpdatedToast(context.getString(R.string.text_copied_to_clipboard))
    }
}
