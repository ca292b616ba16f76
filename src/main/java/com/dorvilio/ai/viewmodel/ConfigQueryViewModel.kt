/*
 * Subclasses the base config query view model, overriding its ad config query with an empty body.
 */
package com.dorvilio.ai.viewmodel

import android.app.Application

class ConfigQueryViewModel(application: Application) : BaseConfigQueryViewModel(application) {
    /**
     * Returns at once, so calling it queries nothing.
     */
    override fun queryAdConfig() {
    }
}
