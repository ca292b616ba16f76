/*
 * Returns the activity's ViewModelStore each time it is invoked, so the store is read lazily
 * rather than at construction.
 */
package com.dorvilio.ai.ui.template

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

@Suppress("DEPRECATION")
private class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
