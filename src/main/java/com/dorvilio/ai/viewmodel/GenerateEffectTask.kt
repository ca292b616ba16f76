/*
 * Builds the request for a new effect generation task, submits it through the view model's config
 * repository, then reports success, announces the new history id and starts polling it. run first
 * rewrites the JSON params: ad channel, image names, ratio and mode. If that rewrite fails, it
 * falls back to the raw string. After the call returns, it posts the created event and adds the
 * history id to both polling lists before asking the view model to poll.
 */
package com.dorvilio.ai.viewmodel

import android.text.TextUtils
import android.util.Log
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.EffectSetting
import com.dorvilio.ai.network.bean.GenerateTaskResponse
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.getGenerationReportCommonParams
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.replaceFirstNElements
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.util.trace.EventUploadUtil
import org.json.JSONObject

internal class GenerateEffectTask(
    private val paramsInGenParams: String,
    private val fromAd: Boolean,
    private val imageNames: List<String>,
    private val effectSetting: EffectSetting,
    private val effectPath: String,
    private val viewModel: GenerationTaskViewModel,
    private val outerRatio: String,
    private val innerRatio: String,
    private val mode: String?,
    private val aiAssetsData: AiAssetsData?,
    private val mapForEvent: Map<String, Any>?
) {
    suspend fun run() {
        // 调整生成参数：广告渠道、图片、比例和模式；解析失败时使用原始参数
        val finalParams = try {
            // Any exception in this block discards every edit made here and sends
            // paramsInGenParams unchanged. Examples are params that are not a JSON object, or a
            // custom_params that is not an object.
            val paramsObj = gson.fromJson(paramsInGenParams, JsonObject::class.java)

            if (fromAd) {
                val adJsonElement = gson.toJsonTree("android_ad")
                paramsObj.add("ad_channel", adJsonElement)
            }

            val imagesJsonElement = paramsObj.get("images")
            // An images value that is present but not an array, including an explicit JSON null,
            // is left as it is. Only a missing key gets a new array filled from imageNames.
            imagesJsonElement?.let {
                if (it.isJsonArray) {
                    val jsonArray = it.asJsonArray
                    // 用图片名称列表替换前N个图片参数
                    jsonArray.replaceFirstNElements(imageNames)
                }
            } ?: run {
                val emptyJsonArray = JsonArray()
                emptyJsonArray.replaceFirstNElements(imageNames)
                paramsObj.add("images", emptyJsonArray)
            }

            // ratio添加支持
            if (effectSetting.paramsType == "params" && effectSetting.paramsKey?.startsWith("params") == true) {
                // For example, paramsKey "params.wh_ratio" splits into params and wh_ratio, so
                // ratio editing applies. A key with no wh_ratio segment skips it.
                val targetParts = effectSetting.paramsKey.split(".")
                if (targetParts.any { it == "wh_ratio" }) {
                    paramsObj["params"]?.let {
                        val fields = gson.fromJson(it, JsonObject::class.java)
                        // The outer ratio goes on params itself and the inner ratio on
                        // params.custom_params, which is created when absent. The edited object is
                        // then written back under params.
                        fields.add("wh_ratio", gson.toJsonTree(outerRatio))

                        val customParamsEntry = fields["custom_params"]
                        val customParams = customParamsEntry?.asJsonObject ?: JsonObject()
                        customParams.addProperty("wh_ratio", innerRatio)
                        fields.add("custom_params", customParams)

                        // mode添加支持
                        if (!TextUtils.isEmpty(mode)) {
                            fields.add("mode", gson.toJsonTree(mode))
                        }
                        paramsObj.add("params", fields)
                    }
                }
            }
            gsonSerializeNulls.toJson(paramsObj)
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (VivaLog.getLogLevel() <= Log.DEBUG) {
                Log.e("VivaLog", Log.getStackTraceString(ex))
            }
            paramsInGenParams
        }
        val body = finalParams.toRequestBody()
        // Only a leading slash is stripped from effectPath, so "/a/b" becomes "a/b". If getOrThrow
        // throws, the exception leaves run, because the try above covers only parameter building,
        // and nothing below runs.
        val historyData: GenerateTaskResponse =
            viewModel.configRepository.asyncAiAssets(
                body,
                if (effectPath.startsWith("/")) effectPath.replaceFirst("/", "") else effectPath
            )
                .getOrThrow()

        // 埋点需要
        val tagCategory = aiAssetsData?.tagCategory
        val categoryJson = if (tagCategory != null) {
            JSONObject(Gson().toJson(tagCategory))
        } else JSONObject()

        // task_id joins the user id and history id with an underscore, so user 42 and history 7
        // give "42_7". Later puts overwrite equal keys, so mapForEvent wins over the common params
        // and both base fields.
        val params = mutableMapOf<String, Any>(
            "task_id" to "${AppConfig.userId}_${historyData.history_id}",
            "category" to categoryJson
        )
        aiAssetsData?.let {
            params.putAll(it.getGenerationReportCommonParams())
        }
        // 添加上报参数
        if (!mapForEvent.isNullOrEmpty()) {
            params.putAll(mapForEvent)
        }

        // 上报特效创建成功的埋点
        EventUploadUtil.reportEvent(
            "effect_create_success", params
        )

        // 已成功新建
        viewModel._generationTaskCreatedEvent.postValue(
            GenerationTaskViewModel.Companion.GenerationTaskCreateEvent(
                historyData.history_id,
                imageNames
            )
        )

        // 添加到关注轮询的任务列表
        viewModel.followPollingTasks.add(historyData.history_id)

        // 将任务id添加到正在轮询的任务列表，并且轮询任务
        viewModel.activePollingTasks.add(historyData.history_id)
        // Both polling lists already hold the new id by the time polling is requested.
        viewModel.tryStartPollTaskStatus()
    }
}
