/*
 * Function object returning the activity's default ViewModelProvider.Factory on each call; it
 * behaves the same as DefaultViewModelFactoryProducer.
 */
package com.dorvilio.ai.ui.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SecondaryDefaultViewModelFactoryProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
