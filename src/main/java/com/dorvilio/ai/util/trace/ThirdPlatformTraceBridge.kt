/*
 * Forwards logging, request headers, login and user-info maps, and tracing events to whichever
 * IThirdPlatformTraceBridge implementation was registered last, so callers can use one global
 * object without holding the implementation. Until setThirdPlatformTraceBridge runs, every call
 * does nothing and the two map getters return empty maps.
 */
package com.dorvilio.ai.util.trace

import com.dorvilio.ai.network.bean.LoginData
import okhttp3.Request

object ThirdPlatformTraceBridge : IThirdPlatformTraceBridge{

    private var bridge: IThirdPlatformTraceBridge? = null

    /**
     * Each call replaces the previous delegate, and nothing here sets it back to null, so calls
     * made before the first registration are simply dropped.
     */
    fun setThirdPlatformTraceBridge(bridge: IThirdPlatformTraceBridge) {
        this.bridge = bridge
    }

    override fun log(msg: String) {
        bridge?.log(msg)
    }

    override fun addThinkingHeader(builder: Request.Builder) {
        bridge?.addThinkingHeader(builder)
    }

    override fun obtainCommonMapFromLoginProxy(loginData: LoginData): Map<String, String> {
        return bridge?.obtainCommonMapFromLoginProxy(loginData)    ?: emptyMap()
    }

    override fun obtainUserInfoMapFromLoginProxy(
        loginData: LoginData,
        isThirdPlatform: Boolean
    ): Map<String, String> {
        return  bridge?.obtainUserInfoMapFromLoginProxy( loginData,
            isThirdPlatform) ?: emptyMap()
    }

    override fun login(accountId : String) {
        // With no delegate the null-checked call yields null, so the elvis falls back to Unit to
        // match the return type.
        return  bridge?.login(accountId) ?: Unit
    }

    override fun setDistinctId(distinctId: String) {
        bridge?.setDistinctId(distinctId)
    }

    override fun updateUserInfo(param: Map<String, String>) {
        bridge?.updateUserInfo(param)
    }

    override fun updateGlobal(param: Map<String, String>) {
        bridge?.updateGlobal(param)
    }

    override fun traceEvent(eventName: String, param: Map<String, Any>) {
        bridge?.traceEvent(eventName, param)
    }

    override fun logout() {
        bridge?.logout()
    }
}
