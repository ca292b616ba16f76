/*
 * Event carrying the current credit count, with fixed message "updateReward".
 */
package com.veltatix.base.coroutineeventbus.event.reward

import com.veltatix.base.coroutineeventbus.event.MessageEvent

data class UpdateRewardEvent(val currentCredits:Int) : MessageEvent("updateReward")
