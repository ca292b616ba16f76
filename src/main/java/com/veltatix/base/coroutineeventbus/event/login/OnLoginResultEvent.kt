/*
 * Login result event whose defaults describe a successful, non-automatic login, with message
 * "loginResult".
 */
package com.veltatix.base.coroutineeventbus.event.login

import com.veltatix.base.coroutineeventbus.event.MessageEvent

data class OnLoginResultEvent(val isAutoLogin:Boolean = false,val isSuccess:Boolean = true) :MessageEvent("loginResult")
