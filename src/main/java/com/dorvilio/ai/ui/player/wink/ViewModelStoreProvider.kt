/*
 * Supplies the activity's ViewModelStore as a function object, reading the property each time it
 * is invoked.
 */
package com.dorvilio.ai.ui.player.wink

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
