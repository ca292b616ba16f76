/*
 * Adds a login action to BaseMineViewModel: the credentials plus a max_age of 43200 go as a JSON
 * body through configRepository inside launchGo, and the getOrThrow result is published on
 * loginResult, which MineFragment observes.
 */
package com.dorvilio.ai.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.google.gson.JsonObject
import com.dorvilio.ai.network.bean.LoginData
import com.dorvilio.ai.util.toRequestBody

class MineViewModel : BaseMineViewModel() {
    /**
     * Only login writes this; the public loginResult exposes it read-only.
     */
    private val _loginResult = MutableLiveData<LoginData>()
    val loginResult: LiveData<LoginData> = _loginResult

    fun login(username: String, password: String) {
        launchGo({
            val jsonObject = JsonObject().apply {
                addProperty("max_age", 43200)
                addProperty("username", username)
                addProperty("password", password)
            }
            val requestBody = jsonObject.toString().toRequestBody()
            val result = configRepository.requestLogin(requestBody)
            _loginResult.value = result.getOrThrow()
        })
    }

    fun onPlayEvent(mediaType: String) {}
}
