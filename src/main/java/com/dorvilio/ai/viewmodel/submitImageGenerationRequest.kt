/*
 * Maps one of four known image modules to its fixed async gateway path, builds an image body from
 * the caller's values and submits it. On a response it posts a creation event with the history id
 * and registers that id for polling, as the other submit helpers do.
 */
package com.dorvilio.ai.viewmodel

import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.CustomParams
import com.dorvilio.ai.network.bean.GenerateTaskResponse
import com.dorvilio.ai.network.bean.ParamsTextToImageData
import com.dorvilio.ai.network.bean.TxtToImageNewBody
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel.Companion.GenerationTaskCreateEvent

internal suspend fun GenerationTaskViewModel.submitImageGenerationRequest(
   module: String,
   innerWhRatio: String,
   batchSize: Int,
   outerWhRatio: String,
   mode: String,
   fromAd: Boolean,
   version: String,
   prompt: String,
   imageNames: List<String>
) {
   // Unknown modules are not submitted
   val pathField = when (module) {
      "image_gen_std" -> "api/gw/v3/image/image_gen_std/async"
      "image_gen_pro" -> "api/gw/v3/image/image_gen_pro/async"
      "txt2img" -> "api/gw/v3/image/txt2img/async"
      "image_edit_gen" -> "api/gw/v3/image/image_edit_gen/async"
      else -> return
   }
   // No height or width is passed here, unlike in submitGenerateTask, so ParamsTextToImageData's
   // own defaults apply to them.
   val body = TxtToImageNewBody(
      module = module,
      version = version,
      prompt = prompt,
      images = imageNames,
      params = ParamsTextToImageData(
         batchSize,
         outerWhRatio,
         mode = mode,
         custom_params = CustomParams(innerWhRatio)
      ),
      source = if (fromAd) "android_ad" else null
   )
   val req = gsonSerializeNulls.toJson(body).toRequestBody()
   
   // For module "txt2img", for example, the request goes to api/gw/v3/image/txt2img/async; these
   // paths already lack a leading slash.
   val resp = getOrThrow<GenerateTaskResponse>(
      this.configRepository.asyncAiAssets(req, pathField)
   )
   this._generationTaskCreatedEvent.postValue(
      GenerationTaskCreateEvent(
         resp.history_id,
         imageNames
      )
   )
   this.followPollingTasks.add(resp.history_id)
   this.activePollingTasks.add(resp.history_id)
   tryStartPollTaskStatus()
}
