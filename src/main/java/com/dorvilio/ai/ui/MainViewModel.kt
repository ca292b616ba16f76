/*
 * Exposes banners, discover and wink video pages, home asset pages and SKU details as read-only
 * LiveData, each backed by a private mutable holder. Every request runs through launchGo without a
 * dialog, unwraps the repository result with getOrThrow and assigns the value to its holder. Only
 * getWinkList publishes a fallback value when the request fails.
 */
package com.dorvilio.ai.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.AiAssetsListData
import com.dorvilio.ai.network.bean.BannerData
import com.dorvilio.ai.network.bean.VideoListData
import com.dorvilio.ai.util.parseJsonToAiAssetsListData

class MainViewModel : BaseMainViewModel() {

    private val _bannerData = MutableLiveData<List<BannerData>>()
    val bannerData: LiveData<List<BannerData>> = _bannerData

    private val _discoverListData = MutableLiveData<VideoListData>()
    /**
     * The public name differs from its backing field: observers of videoListData receive the pages
     * loaded by getDiscoverVideoList.
     */
    val videoListData: LiveData<VideoListData> = _discoverListData

    private val _winkListData = MutableLiveData<VideoListData>()
    val winkListData: LiveData<VideoListData> = _winkListData

    private val _skusDetailsData = MutableLiveData<Map<String, Map<String, Any>>>()
    val skusDetailsData: LiveData<Map<String, Map<String, Any>>> = _skusDetailsData

    private val _homeListData = MutableLiveData<AiAssetsListData>()
    val homeListData: LiveData<AiAssetsListData> = _homeListData

    fun getBanner() {
        launchGo({
            val list = configRepository.getBanner()
                .getOrThrow()

            _bannerData.value = list
        }, isShowDialog = false)
    }

    fun getDiscoverVideoList(pageIndex: Int, pageSize: Int = 20) {
        launchGo({
            val data =
                configRepository.getDiscoverVideoList(pageIndex = pageIndex, pageSize = pageSize)
                    .getOrThrow()

            _discoverListData.value = data
        }, isShowDialog = false)
    }

    fun getHomeList(pageIndex: Int, pageSize: Int = 20, tag_id: String) {
        launchGo({
            val data =
                configRepository.getHomeList(
                    pageIndex = pageIndex,
                    pageSize = pageSize,
                    tag_id = tag_id
                )

            // The result is unwrapped and then parsed; a throw from either step skips the
            // assignment below, so observers of homeListData get no update for that page.
            val listData = data.getOrThrow().parseJsonToAiAssetsListData()

            _homeListData.value = listData
        }, {

        }, isShowDialog = false)
    }


    fun getWinkList(pageIndex: Int, pageSize: Int = 20) {
        launchGo({
            val data = configRepository.getWinkList(pageIndex, pageSize).getOrThrow()
            _winkListData.value = data
        }, {
            // Observers still get an emission on failure, so a failed page 3 yields
            // VideoListData(emptyList(), 3, -1, -1, -1).
            _winkListData.value = VideoListData(emptyList(), pageIndex, -1, -1, -1)
        }, isShowDialog = false)
    }

    fun requestSkus() {
        launchGo({
            val data = configRepository.requestSkus().getOrThrow()
            // Each successful call replaces the whole previous map rather than merging into it.
            _skusDetailsData.value = data
        }, isShowDialog = false)
    }

}
