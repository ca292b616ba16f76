/*
 * Supplies CreationExtras for a ViewModel request. It returns the producer's result when a
 * producer is given and it returns non-null, and otherwise the activity's default creation extras.
 */
package com.dorvilio.ai.ui.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class BaseSinglePlayViewModelExtras(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    public override fun invoke(): CreationExtras {
        return if (extrasProducer != null) {
            extrasProducer.invoke()
        } else {
            activity.defaultViewModelCreationExtras
        }
            ?: activity.defaultViewModelCreationExtras
    }
}
