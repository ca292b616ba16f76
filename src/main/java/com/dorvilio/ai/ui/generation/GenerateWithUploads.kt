/*
 * Runs the generation request flow for the base generation activity. It records a trace session
 * and asks the task view model for the task limit. It then either calls doGenerate directly or
 * queues image uploads through the upload view model. When uploads are queued, this code does not
 * call doGenerate itself. prepareUploadImages also resets the counters that
 * GenerationViewModel.handleUploadResult later checks, so it runs before any upload starts.
 */
package com.dorvilio.ai.ui.generation

import com.dorvilio.ai.util.showTaskCountLimitOverLimitDialog
import com.dorvilio.ai.util.trace.AiGenerationChainTracker
import com.dorvilio.ai.viewmodel.BaseUploadMediaViewModel
import kotlin.coroutines.cancellation.CancellationException

/**
 * Starts a trace session and checks the task limit first. It then either generates at once or
 * starts one upload per image that still needs it. Any exception is printed, the loading overlay
 * dismissed and the trace session cleared; cancellation is rethrown.
 */
internal suspend fun BaseGenerationActivity.generateWithUploads() {
    try {
        showLottieLoading()

        val imageOrVideo = if (isImage) "ai_image" else "ai_video"
        val generateType = resolveGenerateType()
        val selectedImageCount = selectedImages.size
        // A null prompt text gives a detail length of 0, and a null module name or resolution
        // value becomes an empty string.
        val detailLength = mBinding.editTextToVideo.text?.length ?: 0
        val generationType = currModule.name ?: ""
        val generationImple = paramResolution?.value ?: ""
        activeGenerateTraceSession = AiGenerationChainTracker.startSession(
            imageOrVideo,
            generateType,
            selectedImageCount,
            detailLength,
            generationType,
            generationImple
        )

        // The limit counts as exceeded only when the result is non-null and its flag is true; a
        // null result lets generation continue.
        val taskCountLimit = generationTaskViewModel.checkTaskCountLimitSuspend()
        if (taskCountLimit?.isOverLimit == true) {
            activeGenerateTraceSession?.let { session ->
                AiGenerationChainTracker.reportRequestResult(
                    session = session,
                    success = false,
                    imageNameCount = 0,
                    failSource = "client",
                    failStage = "precheck",
                    errorCode = "task_over_limit",
                    errorMessage = "generation task count over limit"
                )
            }
            // After the failure report, the session is cleared and the overlay dismissed before
            // the limit dialog appears; the dialog's callback does nothing.
            clearGenerateTraceSession()
            dismissLottieLoading()
            showTaskCountLimitOverLimitDialog(taskCountLimit) {}
            return
        }

        // With nothing selected, the upload step is reported as skipped and generation starts with
        // an empty media name list.
        if (selectedImages.isEmpty()) {
            currentUploadTaskCount = 0
            activeGenerateTraceSession?.let { session ->
                AiGenerationChainTracker.reportUploadResult(
                    session = session,
                    success = true,
                    uploadSuccessCount = 0,
                    uploadFailCount = 0,
                    skipped = true,
                    message = "no selected image"
                )
            }
            doGenerate(emptyList())
            return
        }

        // Returns (index, image) pairs for selected images whose id is not yet uploaded, after
        // removing uploaded media that is no longer selected. For example, three selected images
        // with one already uploaded give two pairs.
        val validImages = viewModel.prepareUploadImages(selectedImages, uploadImageViewModel)

        currentUploadTaskCount = validImages.size
        activeGenerateTraceSession?.let { session ->
            AiGenerationChainTracker.markUploadStarted(session, validImages.size)
        }

        // Here every selected image is either already uploaded or has no id, so the names of the
        // uploaded images go straight to generation.
        if (validImages.isEmpty()) {
            activeGenerateTraceSession?.let { session ->
                AiGenerationChainTracker.reportUploadResult(
                    session = session,
                    success = true,
                    uploadSuccessCount = 0,
                    uploadFailCount = 0,
                    skipped = true,
                    message = "no upload needed"
                )
            }
            val mediaNames = uploadImageViewModel.getMediaNames("image")
            doGenerate(mediaNames)
            return
        }

        // The index is the position in selectedImages, not in validImages. For example, if the
        // first of three images was already uploaded, the pairs carry indices 1 and 2.
        validImages.forEach { (index, imageData) ->
            val cropOrOriginBitmap = if (imageData.isCrop) {
                imageData.cropBitmap
            } else {
                imageData.originBitmap
            }
            val cropOrOriginId = if (imageData.isCrop) {
                imageData.cropId
            } else {
                imageData.originId
            }

            // Pairs from prepareUploadImages always have a non-null id, so only a missing bitmap
            // skips an upload here.
            if (cropOrOriginBitmap != null && cropOrOriginId != null) {
                // Without an active session, the upload receives a null trace context.
                val uploadTraceContext = activeGenerateTraceSession?.let { session ->
                    BaseUploadMediaViewModel.Companion.UploadTraceContext(
                        session.traceId,
                        session.bizType,
                        session.generateType
                    )
                }
                uploadImageViewModel.uploadImage(
                    cropOrOriginId,
                    cropOrOriginBitmap,
                    null,
                    index,
                    uploadTraceContext
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        clearGenerateTraceSession()
        dismissLottieLoading()
        // Cancellation is rethrown after cleanup so the coroutine still ends as cancelled; any
        // other exception stops here after being printed.
        if (e is CancellationException) throw e
    }
}
