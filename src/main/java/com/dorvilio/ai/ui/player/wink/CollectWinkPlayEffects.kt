/*
 * Forwards each effect from the view model's effect flow to a WinkPlayEffectCollector for this
 * binding, suspending while collection runs.
 */
package com.dorvilio.ai.ui.player.wink

import com.dorvilio.ai.databinding.ActivityPlayBinding

suspend fun BaseWinkPlayActivity.collectWinkPlayEffects(binding: ActivityPlayBinding){
    winkPlayViewModel.effectChannelFlow.collect(WinkPlayEffectCollector(binding))
}
