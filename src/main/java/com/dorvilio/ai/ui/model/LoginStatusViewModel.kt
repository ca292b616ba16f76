/*
 * Turns login and logout events from the shared coroutine event bus into one observable login
 * state. Two collectors started in init run for the ViewModel's lifetime and both write the same
 * private LiveData, while UI code observes only its read-only view.
 */
package com.dorvilio.ai.ui.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.OnLoginResultEvent
import com.veltatix.base.coroutineeventbus.event.login.OnLogoutEvent
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

class LoginStatusViewModel : ViewModel() {
    companion object {
        data class LoginStatus(
            val isLoginSuccess: Boolean,
            val isAutoLogin: Boolean = false,
            val isLogout: Boolean = false
        )
    }

    private val _loginStatus = MutableLiveData<LoginStatus>()
    val loginStatus: LiveData<LoginStatus> = _loginStatus

    init {
        // 订阅登录成功事件
        viewModelScope.launch {
            // Each collect suspends until viewModelScope is cancelled, so each event type needs
            // its own launch. Both run on viewModelScope's main dispatcher, which setting
            // LiveData.value requires.
            CoroutineEventBus.eventFlow.filterIsInstance<OnLoginResultEvent>().collect { event ->
                if (event.isSuccess) {
                    // Only successful results change the state, so a failed login leaves the last
                    // posted status in place.
                    _loginStatus.value = LoginStatus(
                        isLoginSuccess = true,
                        isAutoLogin = event.isAutoLogin
                    )
                }
            }
        }
        // 订阅登出事件
        viewModelScope.launch {
            // Any logout event, whatever its content, replaces the state with a logged-out status
            // flagged isLogout.
            CoroutineEventBus.eventFlow.filterIsInstance<OnLogoutEvent>().collect { event ->
                _loginStatus.value = LoginStatus(
                    isLoginSuccess = false,
                    isAutoLogin = false,
                    isLogout = true
                )
            }
        }
    }
}
