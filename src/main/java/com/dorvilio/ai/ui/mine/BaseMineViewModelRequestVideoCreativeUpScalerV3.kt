/*
 * Builds an upscale request for one video, serializes it with gsonSerializeNulls and sends it
 * through configRepository inside launchGo, storing the getOrThrow result in _textToVideoData.
 */
package com.dorvilio.ai.ui.mine

import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.CustomParams
import com.dorvilio.ai.network.bean.VideoCreativeParams
import com.dorvilio.ai.network.bean.VideoUpscaler
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.isExpectedRatio
import com.dorvilio.ai.util.toRequestBody

fun BaseMineViewModel.upScaleVideoCreative(videoUuid: String, ratio: String, prompt: String? ,) {
    launchGo({
        // The ratio string feeds both custom_size and nv4 (through isExpectedRatio); target_fps
        // and video_id stay 0, type is 3, src_video_uuid is null, and prompt may be null.
        val textToVideoRequest = VideoUpscaler(
            uuids = listOf(videoUuid),
            params = VideoCreativeParams(
                target_fps = 0,
                video_id = 0,
                nv4 = ratio.isExpectedRatio(),
                custom = CustomParams(custom_size = ratio),
                type = 3,
                src_video_uuid = null
            ),
            prompt
        )

        val json = gsonSerializeNulls.toJson(textToVideoRequest)
        val requestBody = json.toRequestBody()

        val result = configRepository.requestVideoCreativeUpScalerV3(requestBody)

        _textToVideoData.value = result.getOrThrow()
    })
}
