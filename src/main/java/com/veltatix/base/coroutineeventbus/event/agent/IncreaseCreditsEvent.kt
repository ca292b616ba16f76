/*
 * Holds a credit count and does not extend MessageEvent, unlike the other events.
 */
package com.veltatix.base.coroutineeventbus.event.agent

class IncreaseCreditsEvent(val credits:Int)
