/*
 * Supplies the activity's default ViewModelProvider.Factory as a function object, read on every
 * invoke rather than captured at construction.
 */
package com.dorvilio.ai.ui.player.wink

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
