/*
 * Produces view-model creation extras on demand: a supplied producer is called on each invocation,
 * and when none was given the activity's default creation extras are returned instead.
 */
package com.dorvilio.ai.ui.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?,
                                                      private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

}
