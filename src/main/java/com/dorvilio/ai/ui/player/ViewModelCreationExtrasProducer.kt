/*
 * Supplies CreationExtras from the optional extrasProducer. It falls back to the activity's
 * default extras when the producer is absent or returns null.
 */
package com.dorvilio.ai.ui.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
