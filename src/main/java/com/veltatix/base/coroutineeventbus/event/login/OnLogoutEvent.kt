/*
 * Event with no fields whose message is always "logout".
 */
package com.veltatix.base.coroutineeventbus.event.login

import com.veltatix.base.coroutineeventbus.event.MessageEvent

class OnLogoutEvent : MessageEvent("logout")
