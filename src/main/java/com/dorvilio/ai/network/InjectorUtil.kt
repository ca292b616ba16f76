/*
 * Hands out the shared ConfigRepository through ConfigRepository.getInstance().
 */
package com.dorvilio.ai.network

import com.dorvilio.ai.network.api.ConfigRepository

/**
 * 注入数据管理
 */
object InjectorUtil {

    fun getConfigRepository(): ConfigRepository {
        return ConfigRepository.getInstance()
    }

}
