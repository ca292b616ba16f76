/*
 * Drives the guest login flow for a screen by forwarding requests to an application-wide
 * LoginViewModel and relaying its LiveData results as one-shot GuestFlowEvent values through
 * events. Three observers are attached with observeForever in init and detached in onCleared,
 * because they observe a shared view model that can outlive this one. startGuestLoginIfNeeded runs
 * a loop that calls guestApp with growing delays. The loop stops once autoLoginObserver gets a
 * non-null result and clears isGuestLoginInProgress, or once AppConfig reports a login. Check-bind
 * requests are deduplicated by a flag that is cleared when their result arrives.
 */
package com.dorvilio.ai.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.event.SingleLiveEvent
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.OnLoginResultEvent
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.bean.LoginData
import com.dorvilio.ai.ui.login.LoginViewModel
import com.dorvilio.ai.ui.model.GuestFlowEvent
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.trace.ThirdPlatformTraceBridge
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 游客流程 ViewModel，通过 events 事件回调给界面。
 */
class GuestFlowViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Fetched lazily from the application, but init touches it, so it is resolved as soon as this
     * view model is constructed.
     */
    private val loginViewModel: LoginViewModel by lazy {
        getApplication<VeltaTixApplication>().getGlobalViewModel(LoginViewModel::class.java)
    }

    private val _events = SingleLiveEvent<GuestFlowEvent>()
    val events: LiveData<GuestFlowEvent>
        get() = _events

    /**
     * Kept so a new start or onCleared can cancel a running retry loop.
     */
    private var guestLoginJob: Job? = null
    /**
     * Serves two purposes: it blocks a second loop from starting, and it tells autoLoginObserver
     * whether an incoming result belongs to a guest attempt.
     */
    private var isGuestLoginInProgress = false
    /**
     * Counts guestApp calls since the last start; it picks the retry delay and is the number sent
     * in GuestLoginRetrying.
     */
    private var guestLoginAttempt = 0
    private var isGuestCheckBindInProgress = false

    private val autoLoginObserver = Observer<LoginData?> { result ->
        log("autoLoginObserver: isGuestLoginInProgress:$isGuestLoginInProgress result: $result")
        // Results that arrive while no guest login is running are dropped, so auto-login results
        // from other flows emit no guest events here.
        if (!isGuestLoginInProgress) {
            return@Observer
        }
        // A null result does not end the attempt; the loop keeps calling guestApp.
        if (result != null) {
            // Stores the refresh token and the login data, tagged with platform auto, then
            // broadcasts a successful login and updates tracking user info.
            AppConfig.putRefreshToken(result.refresh_token)
            result.platform = "auto"
            AppConfig.putLoginData(result)
            CoroutineEventBus.post(OnLoginResultEvent(true))
            val userInfo = ThirdPlatformTraceBridge.obtainUserInfoMapFromLoginProxy(result, false)
            ThirdPlatformTraceBridge.updateUserInfo(userInfo)
            _events.postValue(GuestFlowEvent.GuestLoginSucceeded(result))
            // Clearing the flag makes the retry loop exit at its next condition check.
            isGuestLoginInProgress = false
        }
    }

    private val guestCheckBindObserver = Observer<LoginData?> { result ->
        isGuestCheckBindInProgress = false
        _events.postValue(GuestFlowEvent.GuestCheckBindResult(result))
    }

    private val guestTransformObserver = Observer<LoginData?> { result ->
        _events.postValue(GuestFlowEvent.GuestTransformResult(result))
    }

    /**
     * observeForever has no lifecycle owner, so these registrations last until the removeObserver
     * calls in onCleared.
     */
    init {
        loginViewModel.autoLoginResult.observeForever(autoLoginObserver)
        loginViewModel.guestCheckBind.observeForever(guestCheckBindObserver)
        loginViewModel.guestTransform.observeForever(guestTransformObserver)
    }

    override fun onCleared() {
        super.onCleared()
        log("onCleared")
        guestLoginJob?.cancel()
        loginViewModel.autoLoginResult.removeObserver(autoLoginObserver)
        loginViewModel.guestCheckBind.removeObserver(guestCheckBindObserver)
        loginViewModel.guestTransform.removeObserver(guestTransformObserver)
    }

    companion object {
        // 日志输出未启用
        fun log(str: String) {
        }
    }

    fun requestGuestCheckBind() {
        // Repeated calls are ignored until guestCheckBindObserver receives a result.
        if (isGuestCheckBindInProgress) {
            return
        }
        isGuestCheckBindInProgress = true
        loginViewModel.guestCheckBind()
    }

    /**
     * Has no in-progress guard; each call goes straight to LoginViewModel.
     */
    fun requestGuestTransform(guestTransform: String) {
        loginViewModel.guestTransform(guestTransform)
    }

    fun startGuestLoginIfNeeded() {
        /**
         * 初始化游客账号，未登录前按递增间隔重试
         */
        log("startGuestLoginIfNeeded")
        // Does nothing if the user is already logged in or a loop is already running.
        if (AppConfig.isLogin()) {
            return
        }
        if (isGuestLoginInProgress) {
            return
        }
        isGuestLoginInProgress = true
        guestLoginAttempt = 0
        _events.postValue(GuestFlowEvent.GuestLoginStarted)
        // Cancels any earlier job that is still alive, for example one still waiting in delay, so
        // two loops never run together.
        guestLoginJob?.cancel()
        guestLoginJob = viewModelScope.launch {
            while (isGuestLoginInProgress && !AppConfig.isLogin()) {
                guestLoginAttempt += 1
                _events.postValue(GuestFlowEvent.GuestLoginRetrying(guestLoginAttempt))
                loginViewModel.guestApp()
                // Attempts 1–2 wait 800 ms, attempts 3–5 wait 1500 ms, and later attempts wait
                // 3000 ms; for example, after attempt 4 the loop waits 1.5 s before it checks
                // again.
                val delayMs = when {
                    guestLoginAttempt <= 2 -> 800L
                    guestLoginAttempt <= 5 -> 1500L
                    else -> 3000L
                }
                delay(delayMs)
            }
        }
    }
}
