/*
 * Loads the logged-in user's favorites page by page and publishes the parsed list through
 * likeListData. Failures are sent to the inherited single error event instead. Each successful
 * call replaces the LiveData value with that page alone, so merging pages is left to the observer.
 */
package com.dorvilio.ai.ui.mine.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.base.BaseViewModel
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonObject
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.bean.AiAssetsListData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.parseJsonToAiAssetsListData

/*
 * ================================================
 * 描    述：mvvm  viewModel ，创建View所需要的 LiveData
 * ================================================
 */
class FavoriteViewModel : BaseViewModel() {

    private val TAG = "HistoryViewModel"

    private val configRepository by lazy { InjectorUtil.getConfigRepository() }

    private val _likeListData = MutableLiveData<AiAssetsListData?>()
    val likeListData: LiveData<AiAssetsListData?> = _likeListData

    /**
     * 我的喜欢
     */
    fun requestFavoriteV2(pageIndex: Int, pageSize: Int = 20, mediaType: String?, isShowDialog: Boolean = true) {
        // Logged-out calls return without a request, and neither LiveData changes.
        if (!AppConfig.isLogin()) return
        // The loading dialog appears only for page 1 and only when the caller allows it.
        launchGo({
            val response = configRepository.requestFavoriteV2(pageIndex, pageSize, mediaType)
            // A failed response or a non-JsonObject body throws here, and control passes to the
            // error lambda.
            _likeListData.value = (response.getOrThrow() as JsonObject).parseJsonToAiAssetsListData()
        }, {
            _singleErrorEvent.value = Message(it.code, it.message ?: "")
        }, isShowDialog = pageIndex == 1 && isShowDialog)
    }

}
