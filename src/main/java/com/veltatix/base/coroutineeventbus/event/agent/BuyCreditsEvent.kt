/*
 * Event carrying an error message, which also becomes its base message.
 */
package com.veltatix.base.coroutineeventbus.event.agent

import com.veltatix.base.coroutineeventbus.event.MessageEvent

data class BuyCreditsEvent(val errorMessage:String):MessageEvent(errorMessage)
