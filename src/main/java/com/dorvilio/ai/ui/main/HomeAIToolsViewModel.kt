/*
 * Fetches home list pages from the config repository and publishes them through homeListData. It
 * also stores page one as JSON in SPManager.viva, so getFirstPageData can republish it through
 * firstPageDataListData without a request. Both loads run through launchGo with no dialog. A fetch
 * error becomes a single error event, and the cache read has an empty error handler. A separate
 * timestamp under a derived key records a time, and only saveLastUpdateTime writes it.
 */
package com.dorvilio.ai.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonObject
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiAssetsListData
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.parseJsonToAiAssetsListData
import org.json.JSONObject

class HomeAIToolsViewModel: BaseEventModel() {

    private val _firstPageDataListData = MutableLiveData<AiAssetsListData>()
    val firstPageDataListData : LiveData<AiAssetsListData> get() = _firstPageDataListData

    private val _homeListData = MutableLiveData<AiAssetsListData>()
    val homeListData: LiveData<AiAssetsListData> get() = _homeListData

    //region save first page data

    private val SP_KEY_FIRST_PAGE_DATA = "sp_key_first_page_home_ai_tools"
    private fun saveFirstPageData(data: AiAssetsListData) {
        SPManager.viva.putString(SP_KEY_FIRST_PAGE_DATA, gsonSerializeNulls.toJson(data))
    }

    fun getFirstPageData() {
        launchGo({
            // A missing or blank entry leaves firstPageDataListData unset, so its observers
            // receive nothing.
            val json = SPManager.viva.getString(SP_KEY_FIRST_PAGE_DATA, null)
            if (!json.isNullOrBlank()) {
                _firstPageDataListData.value = gsonSerializeNulls.fromJson(json, AiAssetsListData::class.java)
            }
        }, {

        }, isShowDialog = false)
    }
    //endregion save first page data

    fun getHomeList(isLogin: Boolean, pageIndex: Int, pageSize: Int, source: String, content_type: String? = null, offset: JSONObject?) {
        launchGo({
            // The result is cast directly to JsonObject, so any other shape throws here before
            // either LiveData or the cache is touched.
            val data: JsonObject = configRepository.getHomeMainPageList(isLogin, pageIndex, pageSize, source, content_type, offset).getOrThrow() as JsonObject
            val result = data.parseJsonToAiAssetsListData()
            _homeListData.value = result
            // Only page 1 is stored, so loading later pages never replaces the cached first page.
            if (pageIndex == 1) {
                saveFirstPageData(result)
            }
        }, { throwable ->
            _singleErrorEvent.value =
                Message(throwable.code, throwable.message.orEmpty())
        }, isShowDialog = false)
    }

    /**
     * Reads 0 until saveLastUpdateTime has run once.
     */
    val lastUpdateTime : Long
        get() {
            return SPManager.viva.getLong(SP_KEY_FIRST_PAGE_DATA + "_update_time", 0L)
        }

    fun saveLastUpdateTime() {
        SPManager.viva.putLong(SP_KEY_FIRST_PAGE_DATA + "_update_time", System.currentTimeMillis())
    }
}
