/*
 * Runs as a suspend step on the select-picture activity, using its generation-task, template and
 * upload-image view models and its optional trace session. Outcomes are reported to
 * AiGenerationChainTracker only when a trace session exists, and timing steps go to
 * GenFlowTimingHelper only after the limit check passes. Any non-cancellation failure is printed
 * and ends with the loading animation dismissed.
 */
package com.dorvilio.ai.ui.template

import com.dorvilio.ai.util.GenFlowTimingHelper
import com.dorvilio.ai.util.showTaskCountLimitOverLimitDialog
import com.dorvilio.ai.util.trace.AiGenerationChainTracker
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import kotlin.coroutines.cancellation.CancellationException

/**
 * 先检查生成任务数限制，未超限时准备并发起图片上传；
 * 无待上传图片时直接准备生成。
 */
internal suspend fun BaseTemplateNewSelectPicActivity.uploadImagesLaunchBody() {
    try {
        val taskCountLimit = generationTaskViewModel.checkTaskCountLimitSuspend()
        // A null limit result fails this check, so a missing result lets the flow continue as if
        // under the limit.
        if (taskCountLimit?.isOverLimit == true) {
            activeTemplateTraceSession?.let { traceSession ->
                AiGenerationChainTracker.reportRequestResult(
                    session = traceSession,
                    success = false,
                    imageNameCount = 0,
                    failSource = "client",
                    failStage = "precheck",
                    errorCode = "task_over_limit",
                    errorMessage = "generation task count over limit",
                )
            }
            // The loading animation is dismissed and the function returns before any timing flow
            // or upload starts.
            dismissLottieLoading()
            showTaskCountLimitOverLimitDialog(taskCountLimit, TaskLimitDialogCallback)
            return
        }

        GenFlowTimingHelper.startFlow()
        GenFlowTimingHelper.logStep("step1_click_generate", "点击生成开始")
        val uploadDatas = templateViewModel.prepareUploadImages(
            uploadImageViewModel
        )
        GenFlowTimingHelper.logStep("step2_prepare_upload_list", "准备上传列表完成 待上传数=${uploadDatas.size}")
        // An empty list means nothing is left to upload, so the upload is recorded with a count of
        // 0 and generation preparation runs immediately.
        if (uploadDatas.isEmpty()) {
            GenFlowTimingHelper.logStep("step2_skip_upload", "已全部上传跳过上传")
            activeTemplateTraceSession?.let { traceSession ->
                AiGenerationChainTracker.markUploadStarted(traceSession, 0)
            }
            templateViewModel.prepareGenerateEffect(uploadImageViewModel)
        } else {
            GenFlowTimingHelper.logStep("step3_start_upload_tasks", "开始发起上传 共${uploadDatas.size}张")
            activeTemplateTraceSession?.let { traceSession ->
                AiGenerationChainTracker.markUploadStarted(traceSession, uploadDatas.size)
            }
            // Upload parameters are read once and shared by every upload in the loop.
            val uploadParams = templateViewModel.getUploadParams()
            // An exception here stops the remaining uploads and reaches the outer catch.
            uploadDatas.forEach { (index, item) ->
                if (item.isCrop) {
                    // Cropped items must have both cropId and cropBitmap set; either one being
                    // null throws a NullPointerException.
                    uploadImageViewModel.uploadImage(
                        item.cropId!!,
                        item.cropBitmap!!,
                        uploadParams,
                        index,
                        activeTemplateTraceSession?.let {
                            BaseUploadMediaViewModel.Companion.UploadTraceContext(
                                traceId = it.traceId,
                                bizType = it.bizType,
                                generateType = it.generateType,
                            )
                        }
                    )
                } else {
                    val originBitmap = item.originBitmap
                    // An uncropped item without an original bitmap is skipped silently; its
                    // originId is asserted non-null only when a bitmap exists.
                    if (originBitmap != null) {
                        uploadImageViewModel.uploadImage(
                            item.originId!!,
                            originBitmap,
                            uploadParams,
                            index,
                            activeTemplateTraceSession?.let {
                                BaseUploadMediaViewModel.Companion.UploadTraceContext(
                                    traceId = it.traceId,
                                    bizType = it.bizType,
                                    generateType = it.generateType,
                                )
                            }
                        )
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine can end normally instead of being swallowed as
        // an upload failure.
        if (e is CancellationException) throw e
        // Failures in the limit check, preparation or upload are printed and the loading
        // indicator is dismissed.
        e.printStackTrace()
        dismissLottieLoading()
    }
}
