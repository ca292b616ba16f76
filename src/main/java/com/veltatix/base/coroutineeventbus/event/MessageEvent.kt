/*
 * Base type for events, carrying a message string that defaults to empty.
 */
package com.veltatix.base.coroutineeventbus.event

abstract class MessageEvent(val message: String = "") {
}
