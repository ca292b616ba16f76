/*
 * Loads pages of the home feed through configRepository inside launchGo and publishes the parsed
 * results on LiveData. The tag query pushes a tag/page/data triple, and the main-page query pushes
 * only the list. goEvent logs home-screen analytics.
 */
package com.dorvilio.ai.ui.player.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiAssetsListData
import com.dorvilio.ai.util.parseJsonToAiAssetsListData
import com.dorvilio.ai.util.trace.EventUploadUtil

import org.json.JSONObject

class HomeViewModel: BaseEventModel() {

    /**
     * The triple holds the tag id, page index and parsed data, so observers can tell which tag's
     * page arrived. For example, (7, 2, list) is pageIndex 2 of tag 7.
     */
    private val _tagTemplateDataList = MutableLiveData<Triple<Int, Int, AiAssetsListData>>()
    val tagTemplateDataList:LiveData<Triple<Int, Int, AiAssetsListData>> = _tagTemplateDataList

    private val _homeListData = MutableLiveData<AiAssetsListData>()
    val homeDataList:LiveData<AiAssetsListData> = _homeListData
    fun getHomeList(pageIndex: Int, tag_id: Int, isShowDialog: Boolean = false) {
        launchGo({

            // The page size is fixed at 20, and the tag id is sent as a string.
            val response = configRepository.getHomeList(
                pageIndex,
                20,
                tag_id.toString(),
                )
            val httpData = response.getOrThrow()
            _tagTemplateDataList.value = Triple(tag_id, pageIndex, httpData.parseJsonToAiAssetsListData())
        }, {
            // A missing message becomes an empty string, so observers always get non-null text.
            _singleErrorEvent.value = Message(it.code, it.message ?: "")
        },
            isShowDialog = isShowDialog,
        )
    }


    fun getHomeList(isLogin:Boolean, pageIndex: Int, pageSize: Int, source: String, content_type: String,offset:JSONObject?) {
        // Unlike the tag overload, this one ignores errors and never shows a loading dialog.
        launchGo({

            val response = configRepository.getHomeMainPageList(
                isLogin,
                pageIndex,
                pageSize,
                source,
                content_type,
                offset
            )
            val httpData = response.getOrThrow()
            _homeListData.value = httpData.parseJsonToAiAssetsListData()
        }, {

        },
            isShowDialog = false,
        )
    }
    fun goEvent(isClickSubscribe:Boolean){
        if (isClickSubscribe){
            EventUploadUtil.registerEvent(
                "subscribe_click", "home")
        }else{
            EventUploadUtil.registerEvent(
                "home_enter", "home")
        }

    }
}
