/*
 * Holds asset and history lists as LiveData so that screens sharing this ViewModel read and
 * observe the same data. Callers write through the set methods and read through either the
 * properties or the get methods, which return the same objects.
 */
package com.dorvilio.ai.ui.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.HistoriesVo

class SharedPlayListModel(application: Application) : AndroidViewModel(application) {
    val aiAssetList = MutableLiveData<List<AiAssetsData>>()
        @JvmName("aiAssetListValue") get
    val businessAssetList = MutableLiveData<List<BusinessAsset>>()
        @JvmName("businessAssetListValue") get
    val historiesList = MutableLiveData<List<HistoriesVo>>()
        @JvmName("historiesListValue") get

    fun getAiAssetList(): MutableLiveData<List<AiAssetsData>> {
        return aiAssetList
    }

    fun getBusinessAssetList(): MutableLiveData<List<BusinessAsset>> {
        return businessAssetList
    }

    fun getHistoriesList(): MutableLiveData<List<HistoriesVo>> {
        return historiesList
    }

    /**
     * Widens the protected onCleared to public and adds no extra cleanup.
     */
    public override fun onCleared() {
        super.onCleared()
    }

    /**
     * Assigning value is synchronous and must run on the main thread. Each call replaces the whole
     * list and notifies active observers.
     */
    fun setAiAssetList(video: List<AiAssetsData>) {
        aiAssetList.value = video
    }


    fun setBusinessAssetList(video: List<BusinessAsset>) {
        businessAssetList.value = video
    }


    fun setHistoriesList(histories: List<HistoriesVo>) {
        historiesList.value = histories
    }
}
