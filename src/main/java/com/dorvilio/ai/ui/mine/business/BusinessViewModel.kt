/*
 * Loads one page of business assets for a logged-in user, publishes it through
 * businessAssetListData and reports the not-logged-in and failure cases as string events on event.
 * requestAssets checks login first, then builds a JSON body from the offset and page size inside
 * launchGo, sends it through configRepository and posts the result.
 */
package com.dorvilio.ai.ui.mine.business

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.BusinessPageResult
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody

class BusinessViewModel : BaseEventModel() {

    companion object {
        const val EVENT_REQUEST_BUSINESS_ASSET_LIST_UNLOGIN: String =
            "EVENT_REQUEST_BUSINESS_ASSET_LIST_UNLOGIN"

        const val EVENT_REQUEST_BUSINESS_ASSET_LIST_FAILED: String =
            "EVENT_REQUEST_BUSINESS_ASSET_LIST_FAILED"
    }

    private val _businessAssetListData = MutableLiveData<BusinessPageResult>()
    val businessAssetListData: LiveData<BusinessPageResult> = _businessAssetListData

    private val _event = MutableLiveData<String>()
    val event: LiveData<String> = _event

    fun requestAssets(offset: String? = null, pageSize: Int = 50) {
        // The login check runs before any request is built, so a logged-out caller receives only
        // the UNLOGIN event and businessAssetListData keeps its previous value.
        if (!AppConfig.isLogin()) {
            _event.value = EVENT_REQUEST_BUSINESS_ASSET_LIST_UNLOGIN
            return
        }

        launchGo(
            {
                val requestMap = mutableMapOf<String, Any>()
                // A null offset leaves the key out, so a first-page call with defaults serialises
                // to {"page_size":50}.
                offset?.let { requestMap["offset"] = it }
                requestMap["page_size"] = pageSize
                val jsonStr = gsonSerializeNulls.toJson(requestMap)
                val requestBody = jsonStr.toRequestBody()
                val result = configRepository.requestBusinessAssets(requestBody).getOrThrow(false)
                _businessAssetListData.value = result
            },
            {
                // This second block given to launchGo only posts the FAILED event and leaves
                // businessAssetListData unchanged.
                _event.value = EVENT_REQUEST_BUSINESS_ASSET_LIST_FAILED
            },
            isShowDialog = false
        )
    }
}
