/*
 * Lets a history player subclass decide whether its view holders show a speed-up button.
 */
package com.dorvilio.ai.ui.player.content.history

interface IHistoryViewHolderProvider {
    fun showSpeedUpBtn(): Boolean
}
