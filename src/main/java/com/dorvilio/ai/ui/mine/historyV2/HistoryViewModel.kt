/*
 * Fetches history asset lists and publishes each outcome as an OperationResult on LiveData. Each
 * result is tagged with the scene or media type string the caller passed, so observers can tell
 * which request it answers. Both request methods check login first. When logged out, they post a
 * failure with null data and no throwable, and do not contact ConfigRepository. Otherwise they
 * serialize a request map to JSON, send it inside launchGo, and post either the result or the
 * throwable the error lambda receives.
 */
package com.dorvilio.ai.ui.mine.historyV2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.base.BaseViewModel
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.HistoriesResponseVo
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.network.bean.OperationResult
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody

class HistoryViewModel : BaseViewModel() {
    val configRepository: ConfigRepository by lazy { InjectorUtil.getConfigRepository() }
    // Guards against overlapping requests by history id
    private var isLoadingHistoryById = false
    private val _historyListData = MutableLiveData<OperationResult<HistoriesResponseVo>>()
    val historyListData: LiveData<OperationResult<HistoriesResponseVo>> = _historyListData
    private val _historyByIds = MutableLiveData<OperationResult<List<HistoriesVo>>>()
    val historyByIds: LiveData<OperationResult<List<HistoriesVo>>> = _historyByIds

    private val _errorData = MutableLiveData<ErrorData>()
    val errorData: LiveData<ErrorData> = _errorData

    fun requestAssets(
        scene: String,
        offset: String? = null,
        pageSize: Int = 20,
        isFavorite: Boolean = false,
        startTime: Long? =null,
        endTime: Long? = null
    ) {
        // A logged-out failure carries a null throwable, which lets observers tell it apart from a
        // request error.
        if (!AppConfig.isLogin()) {
            _historyListData.value = OperationResult(false, null, null, scene)
            return
        }

        launchGo({
            val reqBody = mutableMapOf<String, Any>(
                "scene" to scene
            ).apply {
                // Null offset, startTime and endTime are left out of the map rather than put as
                // null, because gsonSerializeNulls would otherwise write them as explicit JSON
                // nulls.
                offset?.let {
                    put("offset", it)
                }
                // These two keys are always sent, so a call with no arguments still sends pageSize
                // 20 and isFavorite false.
                put("pageSize", pageSize)
                put("isFavorite", isFavorite)
                startTime?.let {
                    put("startTime", it)
                }
                endTime?.let {
                    put("endTime", it)
                }
            }.let {
                gsonSerializeNulls.toJson(it)
            }.toRequestBody()

            val result = configRepository.requestAssets(reqBody).getOrThrow()
            _historyListData.value = OperationResult(true, result, null, scene)
        }, { throwable ->
            _historyListData.value = OperationResult(false, null, throwable, scene)
        },isShowDialog = false)
    }

    fun requestAssets(mediaType: String, historyIds: Collection<String>, isFavorite: Boolean = false) {
        if (!AppConfig.isLogin()) {
            _historyByIds.value = OperationResult(false, null, null, mediaType)
            return
        }

        // A call made while one is in flight returns without posting anything, so its ids are
        // dropped rather than queued.
        if (isLoadingHistoryById) return
        isLoadingHistoryById = true

        launchGo({
            // Keys are snake_case here, unlike the camelCase map above, and historyIds becomes a
            // JSON array.
            val reqBody = mutableMapOf(
                "history_ids" to historyIds,
                "is_favorite" to isFavorite,
            ).let {
                gsonSerializeNulls.toJson(it)
            }.toRequestBody()
            val result = configRepository.requestAssetsByHistoryId(reqBody).getOrThrow()
            // The flag is cleared before setting the value, so an observer reacting to this result
            // can start the next request at once.
            isLoadingHistoryById = false
            _historyByIds.value = OperationResult(true, result, null, mediaType)
        }, error = { throwable ->
            isLoadingHistoryById = false
            _historyByIds.value = OperationResult(false, null, throwable, mediaType)
        },isShowDialog = false)
    }
}
