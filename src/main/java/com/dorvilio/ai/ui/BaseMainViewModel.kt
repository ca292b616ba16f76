package com.dorvilio.ai.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.extend.getOrThrow
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.agent.BuyCreditsEvent
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.ContentVersion
import com.dorvilio.ai.network.bean.HomeVersionData
import com.dorvilio.ai.network.bean.SkuAlgorithmItem
import com.dorvilio.ai.network.bean.SkusDetailsData
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UnreadCountResponse
import com.dorvilio.ai.util.gson
import com.dorvilio.ai.util.trace.EventUploadUtil

/**
 * The main frame's view model, shared by the activity and its tab fragments: version checks, trade
 * info, credits prices, the unread-message count and the scroll offsets the tabs report for the
 * title bar.
 */
open class BaseMainViewModel : BaseEventModel() {

    private val _tradeInfoData = MutableLiveData<TradeInfoData>()
    val tradeInfoData: LiveData<TradeInfoData> = _tradeInfoData

    private val _contentVersion = MutableLiveData<ContentVersion>()
    val contentVersion: LiveData<ContentVersion> = _contentVersion

    private val _homeVersionData = MutableLiveData<HomeVersionData>()
    val homeVersionData: LiveData<HomeVersionData> = _homeVersionData

    private val _creditsPriceData = MutableLiveData<SkusDetailsData?>()
    val creditsPriceData: LiveData<SkusDetailsData?> = _creditsPriceData

    private val _buyCreditsEvent = MutableLiveData<BuyCreditsEvent>()
    val buyCreditsEvent: LiveData<BuyCreditsEvent> = _buyCreditsEvent

    private val _appBarLayoutOffsetFromAiTools = MutableLiveData<Float>()
    val appBarLayoutOffsetFromAiTools: LiveData<Float> = _appBarLayoutOffsetFromAiTools

    val _appBarLayoutOffsetFromTemplate = MutableLiveData<Float>()
    val appBarLayoutOffsetFromTemplate: LiveData<Float> = _appBarLayoutOffsetFromTemplate

    private val _unreadCountData = MutableLiveData<UnreadCountResponse?>()
    val unreadCountData: LiveData<UnreadCountResponse?> = _unreadCountData

    init {
        // The agent chat posts BuyCreditsEvent when a turn needs more credits or a higher plan.
        CoroutineEventBus.subscribe<BuyCreditsEvent>(viewModelScope) {
            _buyCreditsEvent.postValue(it)
        }
    }

    /**
     * Both events are logged under the "home" page, and only the event name differs.
     */
    fun goEvent(isClickSubscribe: Boolean = false) {
        if (isClickSubscribe) {
            EventUploadUtil.registerEvent(
                "subscribe_click",
                "home"
            )
        } else {
            EventUploadUtil.registerEvent(
                "home_enter",
                "home"
            )
        }
    }

    fun requestHomeVersion() {
        launchGo({
            val data = configRepository.requestHomeVersion().getOrThrow()
            _homeVersionData.value = data
        }, isShowDialog = false)
    }

    /**
     * isFirst marks the request made right after a login, while the credits still show "0".
     */
    fun requestTradeInfo(isFirst: Boolean = false) {
        launchGo({
            val data = configRepository.requestTradeInfo().getOrThrow()
            _tradeInfoData.value = data
        }, {

        }, isShowDialog = false)

    }

    fun requestVersion() {
        launchGo({
            val data = configRepository.requestVersion().getOrThrow()
            _contentVersion.value = data
        }, isShowDialog = false)
    }

    /**
     * The SKU map is keyed by algorithm name, each value holding that algorithm's price fields. A
     * failure posts null, which the main frame answers with another try.
     */
    fun requestCreditsPrice() {
        launchGo({
            val skus = configRepository.requestSkus().getOrThrow().map { (algoName, fields) ->
                gson.fromJson(gson.toJson(fields + ("algoName" to algoName)), SkuAlgorithmItem::class.java)
            }
            _creditsPriceData.value = SkusDetailsData(skus)
        }, {
            _creditsPriceData.value = null
        }, isShowDialog = false)
    }

    fun requestUnreadCount() {
        launchGo({
            _unreadCountData.value = configRepository.getUnreadCount()
        }, {

        }, isShowDialog = false)
    }

    /**
     * Marks every message read; the unread poll then reports the new count.
     */
    fun batchAsRead() {
        launchGo({
            configRepository.batchAsRead()
        }, {

        }, isShowDialog = false)
    }
}
