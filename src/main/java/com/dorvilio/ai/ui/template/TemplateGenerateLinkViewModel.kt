/*
 * Fetches generated asset data for a template by upstream id and publishes it as LiveData holding
 * the id paired with the parsed result. getTemplateGenerateLink runs the repository call through
 * launchGo without a dialog, parses the JSON, posts the pair and then runs the optional callback,
 * while clearTemplateGenerateLink resets the value to null.
 */
package com.dorvilio.ai.ui.template

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dravevel.mvvm.base.BaseViewModel
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.parseJsonToAiAssetsData

@StabilityInferred(parameters = 0)
class TemplateGenerateLinkViewModel : BaseViewModel() {
    val configRepository by lazy {
        InjectorUtil.getConfigRepository()
    }

    private val _templateGenerateLink = MutableLiveData<Pair<String, AiAssetsData?>?>()
    val templateGenerateLink: LiveData<Pair<String, AiAssetsData?>?> = _templateGenerateLink

    fun getTemplateGenerateLink(
        upstreamId: String,
        onComplete: ((AiAssetsData?) -> Unit)? = null
    ) {
        launchGo({
            // Logged-out users call the same endpoint under a "/public" prefix, and logged-in
            // users use an empty prefix.
            val prefixApi = if (AppConfig.isLogin()) "" else "/public"
            val response = configRepository.getTemplateGenerateLink(
                prefixApi,
                upstreamId
            )
            val aiAssetsDataJson = response.getOrThrow()
            val aiAssetsData =
                aiAssetsDataJson?.let { it.parseJsonToAiAssetsData() }

            _templateGenerateLink.value = Pair(upstreamId, aiAssetsData)
            // onComplete fires only on success; on failure the error block publishes the id with a
            // null asset and never calls it.
            onComplete?.invoke(aiAssetsData)
        }, error = {
            _templateGenerateLink.value = Pair(upstreamId, null)
        }, isShowDialog = false)
    }

    fun clearTemplateGenerateLink() {
        _templateGenerateLink.value = null
    }
}
