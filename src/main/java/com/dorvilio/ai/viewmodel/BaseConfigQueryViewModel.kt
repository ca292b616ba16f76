/*
 * Loads remote configuration for subclasses, which supply queryAdConfig. fetchAllConfig requests
 * the key-value config list and the country code in parallel, saves each non-blank pair to
 * DynamicConfigManager, publishes the country, and stores a splash flag only if none exists yet.
 * It then posts true to configQueryComplete. Fetching the credit-gift list comes after that and is
 * best effort. requestUploadToken is a separate call that stores an upload token and ignores any
 * failure.
 */
package com.dorvilio.ai.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.base.BaseAndroidViewModel
import com.dravevel.mvvm.extend.getOrThrow
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.network.bean.CountryCode
import com.dorvilio.ai.network.bean.CreditGiftConfig
import com.dorvilio.ai.network.bean.QueryConfigPara
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DynamicConfigManager
import com.dorvilio.ai.util.SPManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async

/**
 * 配置查询基类。
 *
 * 封装 [fetchAllConfig] 的流程（queryConfig 与 countryCode 并行请求 → 保存配置 → 记录开屏模式），
 * 子类实现 [queryAdConfig]。
 */
abstract class BaseConfigQueryViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Created on first access, so the repository lookup happens only when a request first needs
     * it.
     */
    val configRepository: ConfigRepository by lazy { InjectorUtil.getConfigRepository() }

    private val _countryCode = MutableLiveData<CountryCode>()
    val countryCode: LiveData<CountryCode> = _countryCode

    private val _configQueryComplete = MutableLiveData<Boolean>()
    val configQueryComplete: LiveData<Boolean> = _configQueryComplete

    private val _creditGiftConfig = MutableLiveData<List<CreditGiftConfig>>()
    val creditGiftConfig: LiveData<List<CreditGiftConfig>> = _creditGiftConfig

    abstract fun queryAdConfig()

    fun fetchAllConfig() {
        val start = System.currentTimeMillis()
        if (VivaLog.getLogLevel() <= Log.DEBUG) {
            VivaLog.d("ConfigRefresh") { "开始获取所有配置..." }
        }
        launchGo(
            block = {
                val queryConfigDeferred = async {
                    // Both async blocks start before either is awaited, so the config and country
                    // requests run at the same time; if either getOrThrow throws, none of the
                    // saving steps below run.
                    val request = QueryConfigPara()
                    request.tenant = "dorvilio_android"
                    request.ckeys = arrayListOf(
                        "dorvilio_process",
                        "dorvilio_strat_process",
                        "dorvilio_generation_file",
                        "global_config"
                    )
                    configRepository.queryConfig(request).getOrThrow()
                }

                val countryDeferred = async {
                    configRepository.countryCode()
                        .getOrThrow()
                }

                val configs = queryConfigDeferred.await()
                val country = countryDeferred.await()

                configs.forEach { conf ->
                    val key = conf.ckey?.trim().orEmpty()
                    // Key and value are trimmed before the emptiness test, so an entry such as key
                    // " a " with value "  " is skipped instead of saved.
                    val value = conf.cvalue?.trim().orEmpty()
                    if (key.isNotEmpty() && value.isNotEmpty()) {
                        DynamicConfigManager.saveDynamicConfig(key, value)
                        if (VivaLog.getLogLevel() <= Log.DEBUG) {
                            VivaLog.d("ConfigRefresh") { "保存配置: key=$key, value=$value" }
                        }
                    } else {
                        if (VivaLog.getLogLevel() <= Log.DEBUG) {
                            VivaLog.w { "ConfigRefresh: 跳过无效配置: key=${conf.ckey}, value=${conf.cvalue}" }
                        }
                    }
                }

                DynamicConfigManager.prefetchGenerationConfigFromUrl()

                _countryCode.postValue(country)
                val code = country?.countryCode
                if (!code.isNullOrEmpty()) {
                    // Only a non-empty code overwrites the saved country; the country LiveData
                    // above still receives whatever came back, including null.
                    AppConfig.saveCountryCode(code)
                }
                if (!SPManager.viva.containsKey("is_splash_to_main_new")) {
                    if (VivaLog.getLogLevel() <= Log.DEBUG) {
                        VivaLog.d("ConfigFetch") { "国家是否在vivago_strat_process逻辑: ${DynamicConfigManager.isCountryInDorvilioStratProcess()}" }
                    }
                    SPManager.viva.putString("is_splash_to_main_new", DynamicConfigManager.isCountryInDorvilioStratProcess())
                }

                _configQueryComplete.postValue(true)
                if (VivaLog.getLogLevel() <= Log.DEBUG) {
                    val endTime = System.currentTimeMillis()
                    // The difference in milliseconds is divided by 1000.0 to give fractional
                    // seconds, e.g. 1530 ms gives 1.53.
                    val duration = (endTime - start) / 1000.0
                    VivaLog.d("ConfigRefresh") { "所有配置获取完成，总耗时: ${duration}秒" }
                }
                try {
                    // This runs after completion has been posted as true, so a failure here cannot
                    // change that result.
                    loadCreditGiftConfig()
                } catch (e: CancellationException) {
                    // Rethrown so that coroutine cancellation still propagates instead of being
                    // swallowed by the general catch below.
                    throw e
                } catch (e: Exception) {
                    // 积分赠送配置获取失败不影响配置查询结果
                }
            },
            error = {
                _configQueryComplete.postValue(false)
            }
        )
    }

    private suspend fun loadCreditGiftConfig() {
        val configs = configRepository.requestCreditGiftConfig().getOrThrow()
        // postValue can be called from any thread; if several posts arrive before delivery,
        // observers may see only the last one.
        _creditGiftConfig.postValue(configs)
    }

    /**
     * The token is saved only when the request succeeds; on failure nothing is written, so any
     * previously stored token stays.
     */
    fun requestUploadToken() {
        launchGo({
            val token = configRepository.getUploadToken().getOrThrow()
            SPManager.saveUploadToken(token)
        }, {
            // 获取失败时不做处理
        })
    }
}
