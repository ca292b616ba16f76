/*
 * Stand-in for the app's video watermark renderer, a video re-encoder this build does not have. The evnevik
 * flavour (the one built here) never burns a watermark into a downloaded video; this copy lets the other branch
 * of DownloadDialogViewModel run: it writes the video to the output unchanged and reports the steps as progress.
 */
package com.dorvilio.ai.ui.download

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object VideoWatermarkManager {

    /** @param percent progress 0f..1f */
    data class Progress(val percent: Float)

    fun addWatermark(context: Context, inputPath: String, outputPath: String): Flow<Progress> = flow {
        emit(Progress(0f))
        File(inputPath).copyTo(File(outputPath), overwrite = true)
        emit(Progress(1f))
    }.flowOn(Dispatchers.IO)
}
