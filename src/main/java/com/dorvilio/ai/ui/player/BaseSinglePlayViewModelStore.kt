/*
 * Function object returning the activity's ViewModelStore, looked up when invoked rather than at
 * construction.
 */
package com.dorvilio.ai.ui.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class BaseSinglePlayViewModelStore(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
