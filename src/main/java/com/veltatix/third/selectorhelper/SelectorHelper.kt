package com.veltatix.third.selectorhelper

import android.app.Application

/**
 * Holds the Application for the drawable helpers (colour resources are read through it).
 */
object SelectorHelper {
    lateinit var app: Application
        private set

    @JvmStatic
    fun init(application: Application) {
        app = application
    }
}
