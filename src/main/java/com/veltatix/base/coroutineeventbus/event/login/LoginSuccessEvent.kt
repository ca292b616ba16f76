/*
 * Event carrying a refresh token, always with the fixed message "login".
 */
package com.veltatix.base.coroutineeventbus.event.login

import com.veltatix.base.coroutineeventbus.event.MessageEvent

data class LoginSuccessEvent(val refreshToken:String):MessageEvent("login")
