/*
 * Uploads a photo and a brush image and then requests a video built from them, publishing the
 * reply as LiveData. getUploadToken runs everything in one launchGo coroutine. It fetches a token,
 * then scales and uploads each image under a fresh random name, sending that token as a Bearer
 * header. Once both uploads have counted in, it calls sendAction. sendAction parses the JSON
 * parameter string, sends both names with the parsed parameters to videoDiffusionBrush, and stores
 * the returned TextToVideoData in textToVideoData for observers.
 */
package com.dorvilio.ai.ui.ptv

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.Gson
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.TextToVideoData
import com.dorvilio.ai.network.bean.VideoDiffusionBrushData
import com.dorvilio.ai.network.bean.VideoDiffusionBrushParam
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.scaleImageKeepRatioIfNeeded
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.util.toast
import okhttp3.RequestBody
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class PhotoToVideoPreviewViewModel : BaseEventModel() {

    private val TAG = "PTVPreviewViewModel"
    private val _textToVideoData = MutableLiveData<TextToVideoData>()
    /**
     * Read-only view for observers; it changes only when sendAction finishes a request.
     */
    val textToVideoData: LiveData<TextToVideoData> = _textToVideoData
    private suspend fun sendAction(
        fromName: String,
        selectName: String,
        videoDiffusionBrushParam: String,
    ) {
        // The string must be JSON matching VideoDiffusionBrushParam; malformed JSON makes Gson
        // throw here, before any request is sent.
        val params = Gson().fromJson(
            videoDiffusionBrushParam, VideoDiffusionBrushParam::class.java
        )
        val from_name = fromName
        val select_name = selectName
        val param = params
        val data: VideoDiffusionBrushData = VideoDiffusionBrushData(
            image = from_name,
            image_brush = select_name,
            params = param,
        )
        Log.e(TAG, "getUploadToken VideoDiffusionBrushData: ${data}")
        val body: RequestBody = gsonSerializeNulls.toJson(data).toString().toRequestBody()
        val result = configRepository.videoDiffusionBrush(body)
        val videoData = result.getOrThrow() as TextToVideoData
        Log.e(TAG, "videoDiffusionBrush: $videoData")
        // This is setValue rather than postValue, which Android allows only on the main thread.
        _textToVideoData.value = videoData
    }

    fun getUploadToken(
        imageUrl: String,
        brushPath: String,
        videoDiffusionBrushParam: String
    ) {
        launchGo({
            val result = configRepository.getUploadToken()
            val token = result.getOrThrow() as String
            Log.e(TAG, "getUploadToken success: $token  ${Thread.currentThread()}")
            val mediaBody1 = imageUrl.scaleImageKeepRatioIfNeeded().toRequestBody()
            // Each name is "j_" plus a random UUID; the same two names are later sent as image and
            // image_brush, linking the request to these uploads.
            val fromName = "j_${UUID.randomUUID()}"
            val selectName = "j_${UUID.randomUUID()}"
            // Counts finished uploads, because sendAction needs both images on the server first.
            val hasUpload = AtomicInteger(0)
            val dta = configRepository.uploadImage(
                fromName, "Bearer $token", mediaBody1
            )
            Log.e(TAG, "uploadImage success dta: $dta  name: $fromName  hasUpload: ${hasUpload.get()}")
            hasUpload.incrementAndGet()
            if (hasUpload.get() == 2) {
                sendAction(
                    fromName,
                    selectName,
                    videoDiffusionBrushParam
                )
            }
            val mediaBody2 = brushPath.scaleImageKeepRatioIfNeeded().toRequestBody()
            val data = configRepository.uploadImage(
                selectName, "Bearer $token", mediaBody2
            )
            hasUpload.incrementAndGet()

            Log.e(TAG, "uploadImage success: $data  name: $selectName  hasUpload: ${hasUpload.get()}")

            // The two uploads run one after the other in this coroutine, so the count is 2 here
            // and sendAction runs with both names.
            if (hasUpload.get() == 2) {
                sendAction(
                    fromName,
                    selectName,
                    videoDiffusionBrushParam
                )
            }
        }, {
            // On failure, the error's errMsg and code are logged and errMsg is shown as a toast.
            Log.e(TAG, "getUploadToken error: ${it}===${it.errMsg}===${it.code}")
            toast(it.errMsg)
        })

    }


}
