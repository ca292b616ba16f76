package com.dorvilio.ai.ui.mine.history

/**
 * 方便fragment区分
 */
class ShowFragmentEvent(val showImagePage:Boolean)
