/*
 * Supplies CreationExtras for view model creation. It uses the given producer when one is present
 * and the activity's default extras otherwise, choosing on every invoke.
 */
package com.dorvilio.ai.ui.player.wink

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()?: activity.defaultViewModelCreationExtras
    }
}
