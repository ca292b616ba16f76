package com.dorvilio.ai.ui.player.content

import com.dorvilio.ai.base.BaseEventModel

/**
 * View model base of the content player's fragments.
 */
open class ContentViewModel : BaseEventModel()
