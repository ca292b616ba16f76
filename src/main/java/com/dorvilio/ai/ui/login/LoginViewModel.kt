/*
 * Drives the login screen by building JSON request bodies, calling configRepository through
 * launchGo and publishing each outcome to its own LiveData pair, where a private mutable holder
 * backs a read-only public view. Most sign-in paths (guest, email code, phone register and
 * loginDiscord) share one tail: start requestTradeInfo, record an analytics event through goEvent,
 * then publish the LoginData. The password login follows a different tail and posts a
 * LoginSuccessEvent instead. Failure lambdas mostly reset the matching LiveData to null so
 * observers can tell a failed call from a pending one.
 */
package com.dorvilio.ai.ui.login

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonObject
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.LoginSuccessEvent
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.CountryCode
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.LoginData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.aesCBCEncrypt
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.util.trace.EventUploadUtil
import java.util.UUID

class LoginViewModel : BaseEventModel() {
    private val _loginResult = MutableLiveData<LoginData?>()
    val loginResult: LiveData<LoginData?> get() = _loginResult

    private val _successData = MutableLiveData<SuccessData?>()
    val successData: LiveData<SuccessData?> get() = _successData

    private val _errorData = MutableLiveData<ErrorData?>()
    val errorData: LiveData<ErrorData?> get() = _errorData

    private val _autoLoginResult = MutableLiveData<LoginData?>()
    val autoLoginResult: LiveData<LoginData?> get() = _autoLoginResult

    private val _guestCheckBind = MutableLiveData<LoginData?>()
    val guestCheckBind: LiveData<LoginData?> get() = _guestCheckBind

    private val _guestTransform = MutableLiveData<LoginData?>()
    val guestTransform: LiveData<LoginData?> get() = _guestTransform

    private val _countryCode = MutableLiveData<CountryCode?>()
    val countryCode: LiveData<CountryCode?> get() = _countryCode

    /**
     * Publishes the fetched code and persists it only when non-empty, so a null or blank
     * countryCode never goes through saveCountryCode.
     */
    fun countryCode() {
        launchGo({
            val code = configRepository.countryCode().getOrThrow()
            _countryCode.value = code
            val s = code?.countryCode
            if (!s.isNullOrEmpty()) {
                AppConfig.saveCountryCode(s)
            }
        }, {
            _countryCode.value = null
        }, isShowDialog = false)
    }

    fun guestApp() {
        launchGo({
            // max_age is 60*60*12 = 43200. The signature is the device's Android ID encrypted with
            // AES-CBC, so the same device always sends the same value.
            val data = JsonObject().apply {
                addProperty("max_age", 60 * 60 * 12)
                addProperty(
                    "signature",
                    DeviceUtils.getAndroidId().aesCBCEncrypt("AES_KEY_PLACEHOLDER_0123456789AB", "IV_PLACEHOLDER16")
                )
            }.toString().toRequestBody()
            val result = configRepository.guestApp(data).getOrThrow()
            requestTradeInfo()
            // Passes "autoLogin" as the login type, so guest sign-ins are tracked apart from the
            // other methods.
            goEvent(result.id, result.new_user, "autoLogin")
            _autoLoginResult.value = result
        }, {
            _autoLoginResult.value = null
        }, isShowDialog = false)
    }

    fun guestCheckBind() {
        launchGo({
            val data = JsonObject().apply {
                addProperty(
                    "signature",
                    DeviceUtils.getAndroidId().aesCBCEncrypt("AES_KEY_PLACEHOLDER_0123456789AB", "IV_PLACEHOLDER16")
                )
            }.toString().toRequestBody()
            // Sends the same device signature as guestApp, but without max_age.
            _guestCheckBind.value = configRepository.guestCheckBind(data).getOrThrow()

        }, {
            _guestCheckBind.value = null
        }, isShowDialog = false)
    }

    /**
     * guestUser is sent as guest_user. Unlike the other guest calls, this one passes isShowDialog
     * = true.
     */
    fun guestTransform(guestUser: String) {
        launchGo({
            val data = JsonObject().apply {
                addProperty("guest_user", guestUser)
            }.toString().toRequestBody()
            _guestTransform.value = configRepository.guestTransform(data).getOrThrow()
        }, {
            _guestTransform.value = null
        }, isShowDialog = true)
    }

    /**
     * Sends the credentials with the same 43200 max_age as guestApp. It skips requestTradeInfo and
     * goEvent.
     */
    fun login(username: String, password: String) {
        launchGo({
            val data = JsonObject().apply {
                addProperty("max_age", 60 * 60 * 12)
                addProperty("username", username)
                addProperty("password", password)
            }.toString().toRequestBody()
            val result = configRepository.requestLogin(data).getOrThrow()
            _loginResult.value = result
            // Broadcasts the refresh token to bus subscribers after loginResult is set. The empty
            // failure lambda leaves loginResult unchanged on error.
            CoroutineEventBus.post(
                LoginSuccessEvent(result.refresh_token),
            )
        }, {})
    }

    /**
     * By default the redirect URI is the base URL plus "api/app/user/callback". It must match the
     * URI used to obtain code.
     */
    fun loginDiscord(code: String, redirectUri: String = AppConfig.getBaseUrl() + "api/app/user/callback") {
        launchGo({
            val data = JsonObject().apply {
                addProperty("code", code)
                addProperty("redirect_uri", redirectUri)
            }.toString().toRequestBody()
            val result = configRepository.requestDiscordToken(data).getOrThrow()
            requestTradeInfo()
            goEvent(result.id, result.new_user, "discord")
            _loginResult.value = result
        }, {
            // Logs errMsg only when VivaLog's level is at or below Log.ERROR.
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("VivaLog", it.errMsg)
            }
            _loginResult.value = null
        })
    }

    /**
     * The response is stored without getOrThrow, so the wrapper itself reaches errorData.
     */
    fun requestCaptcha(phone: String) {
        launchGo({
            _errorData.value = configRepository.requestCaptcha(
                JsonObject().apply {
                    addProperty("method", "phone")
                    // Prefixes the country code, so "13800000000" becomes "86-13800000000". A
                    // fresh UUID gives each request its own request_id.
                    addProperty("phone", "86-$phone")
                    addProperty("request_id", UUID.randomUUID().toString())
                }.toString().toRequestBody()
            )
        })
    }

    fun requestRegister(phone: String, captcha: String) {
        launchGo({
            // Registration is code-based, so username and password go as empty strings. The phone
            // uses the same "86-" prefix as requestCaptcha.
            val data = JsonObject().apply {
                addProperty("captcha", captcha)
                addProperty("phone", "86-$phone")
                addProperty("method", "phone")
                addProperty("password", "")
                addProperty("username", "")
            }.toString().toRequestBody()
            val result = configRepository.requestRegister(data).getOrThrow()

            requestTradeInfo()
            goEvent(result.id, result.new_user, "phone")
            _loginResult.value = result
        }, {
            _loginResult.value = null
        })
    }

    fun requestTradeInfo() {
        launchGo({
            // A null payload skips the block, so stored plan and trade data keep their old values.
            // Otherwise planID and the full object are both saved.
            configRepository.requestTradeInfo().getOrThrow()?.apply {
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e("VivaLog", "tradeInfoData = $this")
                }
                AppConfig.putPlanId(planID)
                AppConfig.putTradeInfoData(this)
            }
        }, {}, isShowDialog = false)
    }

    fun requestUserCaptcha(email: String) {
        launchGo({
            val data = JsonObject().apply {
                addProperty("method", "email")
                addProperty("email", email)
            }.toString().toRequestBody()
            // getOrThrow is skipped, so a server-side failure still reaches successData as
            // SuccessData(false, message).
            val result = configRepository.requestUserCaptcha(data)
            _successData.value = SuccessData(result.isSuccess(), result.message)
        }, {})
    }

    fun requestUserLoginEmailCaptcha(email: String, captcha: String) {
        launchGo({
            val data = JsonObject().apply {
                addProperty("email", email)
                addProperty("captcha", captcha)
            }.toString().toRequestBody()
            val result = configRepository.requestUserLoginEmailCaptcha(data).getOrThrow()
            requestTradeInfo()
            goEvent(result.id, result.new_user, "email")
            _loginResult.value = result
        }, {
            _loginResult.value = null
        }, isShowDialog = true)
    }

    /**
     * new_user picks the event name, and loginType goes along as afLoginType. For example,
     * goEvent(id, true, "email") records the new-user event with afLoginType = "email".
     */
    private fun goEvent(
        userId: String,
        new_user: Boolean,
        loginType: String
    ) {
        if (new_user) {
            EventUploadUtil.registerEvent(
                "google_tracker_new_user",
                "login",
                mutableMapOf("afLoginType" to loginType)
            )

        } else {
            EventUploadUtil.registerEvent(
                "login_success",
                "login",
                mutableMapOf("afLoginType" to loginType)
            )
        }
    }
}
