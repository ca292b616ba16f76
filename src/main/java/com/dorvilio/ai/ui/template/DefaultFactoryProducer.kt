/*
 * Returns the activity's default view-model factory each time it is invoked, so the factory is
 * read only when the function runs.
 */
package com.dorvilio.ai.ui.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

@Suppress("DEPRECATION")
private class DefaultFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
