/*
 * Carries one flag telling a receiver whether to show the image page.
 */
package com.dorvilio.ai.ui.mine.historyV2

class ShowFragmentEvent (val showImagePage: Boolean)
