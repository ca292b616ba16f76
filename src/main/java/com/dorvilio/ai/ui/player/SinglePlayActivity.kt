/*
 * Concrete subclass that adds nothing to BaseSinglePlayActivity and is marked @UnstableApi.
 */
package com.dorvilio.ai.ui.player

import androidx.media3.common.util.UnstableApi

@UnstableApi
class SinglePlayActivity:BaseSinglePlayActivity() {

}
