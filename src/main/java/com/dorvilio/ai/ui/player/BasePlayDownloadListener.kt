/*
 * Reports the progress and outcome of a video download started from BasePlayActivity, as an
 * OkDownload listener. Progress callbacks turn byte offsets into a 0–100 value shown on a loading
 * circle. When the task ends, the loading dialog is dismissed. A completed download is then saved
 * to the gallery and reported back to the activity, while any other end shows a failure toast. The
 * dialog and circle arrive as Ref.ObjectRef holders, so each callback reads whatever element the
 * caller holds at that moment.
 */
package com.dorvilio.ai.ui.player

import android.app.Dialog
import android.util.Log
import android.view.HapticFeedbackConstants
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.veltatix.base.utils.ToastUtils
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.DownLoadData
import com.dorvilio.ai.util.saveVideoToGallery
import com.dorvilio.ai.view.SaveCircleLoadingView
import kotlin.jvm.internal.Ref

/**
 * filePath is the file later saved to the gallery and passed on to downLoadSuccess; shareMenuType
 * is passed through and also picks the third DownLoadData argument.
 */
class BasePlayDownloadListener(
    private val activity: BasePlayActivity,
    private val showSaveVideoLoadingDialog: Ref.ObjectRef<Dialog>,
    private val filePath: String,
    private val shareMenuType: String,
    private val saveCircleLoadingView: Ref.ObjectRef<SaveCircleLoadingView>
) : DownloadListener1() {
    /**
     * Connection, retry and start events are not acted on; only progress and end change the UI.
     */
    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        // 连接成功，开始下载
    }

    /**
     * Progress uses integer division, so 3,000,000 of 12,000,000 bytes gives 25; coerceIn clamps
     * an offset past the total length to 100.
     */
    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        // Callbacks can still arrive after the activity starts closing; returning here keeps them
        // away from its views.
        if (activity.isFinishing || activity.isDestroyed) return

        // 计算进度百分比 (0-100)
        val progress = if (totalLength > 0) {
            ((currentOffset * 100) / totalLength).toInt().coerceIn(0, 100)
        } else {
            // A total length of zero or less counts as unknown and yields 0 rather than dividing
            // by zero.
            0
        }

        // 更新保存加载圆圈的进度
        activity.runOnUiThread {
            // The activity may finish between posting and running this block, so the check is
            // repeated on the UI thread.
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            // If no circle is held, the null-safe call skips the update.
            saveCircleLoadingView.element?.setProgress(progress, false)
        }
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        // 重试下载
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        realCause: Exception?,
        model: Listener1Assist.Listener1Model
    ) {
        // The dialog is dismissed for every end cause before the success and failure branches.
        if (activity.isFinishing || activity.isDestroyed) return

        // 关闭下载中的Dialog
        showSaveVideoLoadingDialog.element?.dismiss()

        // Only COMPLETED counts as success; every other end cause takes the failure branch.
        if (cause == EndCause.COMPLETED) {
            // 捕获需要的参数
            val capturedFilePath = filePath
            val capturedShareMenuType = shareMenuType

            // Steps run in order on the UI thread: haptic feedback, toast, saving to the gallery,
            // then downLoadSuccess, whose third argument is "share_menu_edit_video" for that share
            // type and "menu_download" otherwise.
            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                // An exception in any step skips the remaining ones; if saving to the gallery
                // throws, downLoadSuccess is never called and only a log line is written.
                try {
                    // 添加震动反馈
                    activity.mBinding.imgDownload.performHapticFeedback(
                        HapticFeedbackConstants.TEXT_HANDLE_MOVE,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                    )

                    // 显示下载完成的提示
                    ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated).show(R.string.download_completed_for_play_detail)

                    // 保存到相册
                    saveVideoToGallery(activity, capturedFilePath)

                    // 回调下载成功
                    activity.downLoadSuccess(
                        DownLoadData(
                            true,
                            activity.getString(R.string.hint_video_saved_to_library),
                            if (capturedShareMenuType == "share_menu_edit_video") "share_menu_edit_video" else
                                "menu_download",
                            capturedFilePath,
                            capturedShareMenuType,
                            false
                        )
                    )
                } catch (e: Exception) {
                    // The error is logged only when VivaLog's level is at or below Log.ERROR.
                    if (VivaLog.getLogLevel() <= android.util.Log.ERROR) {
                        Log.e("VivaLog", "Error in video taskEnd callback: ${e.message}")
                    }
                }
            }
        } else {
            // No file is saved here and the activity receives no callback.
            ToastUtils.make().setLeftIcon(R.drawable.ic_download_failed).show(R.string.download_failed_for_play_detail)
        }
    }

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        // 任务开始
    }
}
