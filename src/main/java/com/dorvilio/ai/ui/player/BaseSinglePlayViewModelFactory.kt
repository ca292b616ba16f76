/*
 * Function object returning the activity's default ViewModelProvider.Factory, read from the
 * activity at each call rather than cached.
 */
package com.dorvilio.ai.ui.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class BaseSinglePlayViewModelFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
