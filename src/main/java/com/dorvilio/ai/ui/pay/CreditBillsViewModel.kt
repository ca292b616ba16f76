/*
 * Requests one page of trade bill records covering the two months up to now and publishes the
 * result through tradeBillsData. getBillsList builds both time bounds from a single clock read,
 * formats them for the current flavor, calls the config repository inside launchGo, and posts to
 * the LiveData only after getOrThrow returns.
 */
package com.dorvilio.ai.ui.pay

import android.icu.util.Calendar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.base.BaseViewModel
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.network.bean.TradeBillsData
import com.dorvilio.ai.util.convertMillisToChain
import com.dorvilio.ai.util.convertMillisToIso8601

class CreditBillsViewModel : BaseViewModel() {

    /**
     * Created on first use, so the repository is only fetched once a page is actually requested.
     */
    private val configRepository: ConfigRepository by lazy {
        InjectorUtil.getConfigRepository()
    }

    private val _tradeBillsData: MutableLiveData<BaseResult<List<TradeBillsData>>> =
        MutableLiveData<BaseResult<List<TradeBillsData>>>()
    val tradeBillsData: LiveData<BaseResult<List<TradeBillsData>>> = _tradeBillsData

    fun getBillsList(pageIndex: Int, pageSize: Int = 20, type: Int = 0) {
        launchGo({
            var nowTime = System.currentTimeMillis()
            var calendar = Calendar.getInstance()
            calendar.setTimeInMillis(nowTime)
            // Rolls back two calendar months, e.g. 15 May 10:00 becomes 15 March 10:00, which
            // gives the far end of the query window.
            calendar.add(Calendar.MONTH, -2)
            var oldTime = calendar.getTimeInMillis()
            // The same flavor check decides the formatter for both bounds, so one request never
            // mixes two time formats.
            var oldTimeString = if (Constant.isFlavorEvnevik()) {
                nowTime.convertMillisToChain()
            } else {
                nowTime.convertMillisToIso8601()
            }
            var nowTimeString = if (Constant.isFlavorEvnevik()) {
                oldTime.convertMillisToChain()
            } else {
                oldTime.convertMillisToIso8601()
            }
            val result = configRepository.requestTradeBills(
                pageIndex,
                pageSize,
                nowTimeString,
                oldTimeString,
                type
            )
            // If getOrThrow throws, the assignment below never runs and observers keep their
            // previous value.
            result.getOrThrow()
            _tradeBillsData.value = result
        }, isShowDialog = true)
    }
}
