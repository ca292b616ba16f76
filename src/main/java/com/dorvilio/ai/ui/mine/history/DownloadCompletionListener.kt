package com.dorvilio.ai.ui.mine.history

import android.app.Dialog
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.dorvilio.ai.R
import com.dorvilio.ai.util.getLoadingDialog
import com.dorvilio.ai.util.saveVideoToGallery
import com.dorvilio.ai.util.toastCenter
import com.dorvilio.ai.view.SaveLoadingView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3

/**
 * Downloads a history video for the menu: a plain download shows the saving dialog with its
 * progress, and every finished file is copied to the gallery. The screen hears of progress and of
 * the finished file.
 */
abstract class DownloadCompletionListener(
    private val shareMenuType: String,
    private var customDialog: Dialog?,
    private val fragment: Fragment,
    private var saveLoadingView: SaveLoadingView?,
    private val videoFilePath: String,
    private val isSelectEditVideo: Boolean,
) : DownloadListener3() {

    abstract fun onProgressUpdate(taskId: Int, progress: Int)

    abstract fun onFileDownloadSuccess(mCustomDialog: Dialog?)

    private val showsDialog get() = !isSelectEditVideo && shareMenuType == "share_menu_download"

    override fun started(task: DownloadTask) {
        if (showsDialog && fragment.isAdded) {
            val context = fragment.requireContext()
            customDialog = context.getLoadingDialog(context) { view -> saveLoadingView = view }
        }
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        saveLoadingView?.initialize(TextUtils.TruncateAt.MARQUEE, 12)
        saveLoadingView?.setLoadingLeft()
        saveLoadingView?.startAnimationMarquee()
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        if (totalLength <= 0) return
        val progress = currentOffset * 100.0 / totalLength
        saveLoadingView?.updateProgress(progress)
        onProgressUpdate(task.id, progress.toInt())
    }

    override fun completed(task: DownloadTask) {
        if (!fragment.isAdded) return
        saveVideoToGallery(fragment.requireContext(), videoFilePath)
        if (showsDialog) {
            customDialog?.dismiss()
            toastCenter(R.string.hint_video_saved_to_library)
        }
        onFileDownloadSuccess(customDialog)
    }

    override fun canceled(task: DownloadTask) {
        customDialog?.dismiss()
    }

    override fun error(task: DownloadTask, e: Exception) {
        customDialog?.dismiss()
    }

    override fun warn(task: DownloadTask) {}
}
