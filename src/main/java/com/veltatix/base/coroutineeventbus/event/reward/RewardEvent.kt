/*
 * Event carrying a core value, always with the fixed message "updateCore".
 */
package com.veltatix.base.coroutineeventbus.event.reward

import com.veltatix.base.coroutineeventbus.event.MessageEvent

data class RewardEvent(val core:Int) :MessageEvent("updateCore")
