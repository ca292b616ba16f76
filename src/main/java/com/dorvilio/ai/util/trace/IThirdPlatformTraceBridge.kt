/*
 * Declares what a tracking platform implementation must supply: sending named events, binding an
 * account or distinct id, updating user and global properties, logging out, building property maps
 * from a LoginData, and adding a header to an OkHttp request builder.
 */
package com.dorvilio.ai.util.trace

import com.dorvilio.ai.network.bean.LoginData

import okhttp3.Request

/**
 * 平台打点
 * 解耦平台调用
 */
interface IThirdPlatformTraceBridge {
    fun traceEvent(eventName: String, param: Map<String, Any>)
    fun login(accountId: String)
    fun setDistinctId(distinctId: String)
    fun updateUserInfo(param: Map<String, String>)
    fun updateGlobal(param: Map<String, String>)
    fun logout()
    fun obtainCommonMapFromLoginProxy(loginData: LoginData): Map<String, String>
    /**
     * Implementations cannot change the false default for isThirdPlatform, since Kotlin overrides
     * inherit default values.
     */
    fun obtainUserInfoMapFromLoginProxy(loginData: LoginData, isThirdPlatform: Boolean = false): Map<String, String>
    fun addThinkingHeader(builder: Request.Builder)
    fun log(msg: String)
}
