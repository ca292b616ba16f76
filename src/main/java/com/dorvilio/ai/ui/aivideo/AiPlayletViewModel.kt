/*
 * Fetches story settings from configRepository into read-only LiveData, and logs the ai_video page
 * view event.
 */
package com.dorvilio.ai.ui.aivideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiStorySettingsData

class AiPlayletViewModel : BaseEventModel() {
    private val _aiVideoMenuData = MutableLiveData<AiStorySettingsData>()
    val aiVideoMenuData: LiveData<AiStorySettingsData> = _aiVideoMenuData

    fun goEvent() {
        registerEvent("ai_video_page_view", pageName = "ai_video")
    }

    fun requestVideoTypes() {
        launchGo(
            {
                // Assigning value rather than posting requires this block to run on the main
                // thread.
                _aiVideoMenuData.value = configRepository.requestAiStorySettings().getOrThrow()
            }
        )
    }
}
