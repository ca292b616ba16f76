package com.dorvilio.ai.ui.player.content.discover

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.player.content.ContentViewModel
import com.dorvilio.ai.util.AppConfig

class DiscoverContentViewModel : ContentViewModel() {

    private val _contentDetailList = MutableLiveData<List<AiAssetsData>>()
    val contentDetailList: LiveData<List<AiAssetsData>> = _contentDetailList

    /**
     * Loads the works with these content ids, in the order the server returns them.
     */
    fun loadContentDetails(contentIds: List<String>) {
        launchGo({
            val response = configRepository.getContentDetailList(contentIds, AppConfig.userId)
            _contentDetailList.value = response.getOrThrow()
        }, isShowDialog = false)
    }
}
