package com.dorvilio.ai.ui.player.content

import androidx.media3.common.util.UnstableApi

/**
 * The content player the route tables name; everything comes from BasePlayActivity.
 */
@UnstableApi
class PlayActivity : BasePlayActivity()
