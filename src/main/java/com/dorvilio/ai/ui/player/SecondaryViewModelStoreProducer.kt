/*
 * Function object returning the activity's ViewModelStore, so ViewModels created through it live
 * in the activity's store.
 */
package com.dorvilio.ai.ui.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SecondaryViewModelStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
