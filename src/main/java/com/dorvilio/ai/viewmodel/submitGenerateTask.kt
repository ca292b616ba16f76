/*
 * Builds a generation request of one of two body types, chosen by isImage, serializes it to JSON
 * and sends it to the caller's url through the config repository. Both branches then handle the
 * returned history id the same way: they post a creation event, add the id to the follow and
 * active polling collections, and call tryStartPollTaskStatus. The shared steps sit inside each
 * branch because the request body differs between them.
 */
package com.dorvilio.ai.viewmodel

import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.CustomParams
import com.dorvilio.ai.network.bean.GenerateTaskResponse
import com.dorvilio.ai.network.bean.ParamsData
import com.dorvilio.ai.network.bean.ParamsTextToImageData
import com.dorvilio.ai.network.bean.TxtToImageBody
import com.dorvilio.ai.network.bean.TxtToImageNewBody
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel.Companion.GenerationTaskCreateEvent

internal suspend fun GenerationTaskViewModel.submitGenerateTask(
   isImage: Boolean,
   batchSize: Int,
   outerWhRatio: String,
   height: Int,
   width: Int,
   mode: String,
   innerWhRatio: String,
   fromAd: Boolean,
   module: String,
   version: String,
   prompt: String,
   imageNames: List<String>,
   duration: Int,
   url: String
) {
   // A missing size (0 or less) falls back to 512
   if (isImage) {
      // Image body: batchSize is sent and ad origin goes in source. For example, height 0 with
      // width 768 is sent as 512 by 768; innerWhRatio goes into custom_params beside the outer
      // ratio.
      val response: GenerateTaskResponse = getOrThrow(
         this.configRepository.asyncAiAssets(
               gsonSerializeNulls.toJson(
                  TxtToImageNewBody(
                     module = module,
                     version = version,
                     prompt = prompt,
                     images = imageNames,
                     params = ParamsTextToImageData(
                        batchSize,
                        outerWhRatio,
                        if (height > 0) height else 512,
                        if (width > 0) width else 512,
                        mode = mode,
                        custom_params = CustomParams(innerWhRatio)
                     ),
                     source = if (fromAd) "android_ad" else null
                  )
               ).toRequestBody(), url
            )
      )
      // If getOrThrow throws, none of these steps run, so no event is posted and polling is not
      // started for this request.
      this._generationTaskCreatedEvent.postValue(GenerationTaskCreateEvent(response.history_id, imageNames))
      this.followPollingTasks.add(response.history_id)
      this.activePollingTasks.add(response.history_id)
      this.tryStartPollTaskStatus()
   } else {
      // Non-image body: batchSize is not sent but duration is, and ad origin goes in ad_channel
      // rather than source; the 512 size fallback works as in the image branch.
      val response: GenerateTaskResponse = getOrThrow(
         this.configRepository.asyncAiAssets(
               gsonSerializeNulls.toJson(
                  TxtToImageBody(
                     module = module,
                     version = version,
                     prompt = prompt,
                     images = imageNames,
                     params = ParamsData(
                        wh_ratio = outerWhRatio,
                        height = if (height > 0) height else 512,
                        width = if (width > 0) width else 512,
                        mode = mode,
                        custom_params = CustomParams(innerWhRatio),
                        duration = duration
                     ),
                     ad_channel = if (fromAd) "android_ad" else null
                  )
               ).toRequestBody(), url
            )
      )
      this._generationTaskCreatedEvent.postValue(GenerationTaskCreateEvent(response.history_id, imageNames))
      this.followPollingTasks.add(response.history_id)
      this.activePollingTasks.add(response.history_id)
      this.tryStartPollTaskStatus()
   }
}
