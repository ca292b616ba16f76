package com.veltatix.base.model

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.dorvilio.net.common_config_provider.AppContextHolder
import com.veltatix.base.observer.BackgroundObserver

/**
 * Base of the app's Application: runs [initApplication] once, and tells [turnToBackground] /
 * [turnToForeground] (and the registered observers) when the last activity stops or the first one
 * starts again. A return from an activity started for a result counts as `isForResult`.
 */
abstract class BaseApplication : Application() {

    companion object {
        private lateinit var instance: BaseApplication

        @JvmStatic
        fun get(): BaseApplication = instance
    }

    private val backgroundObservers = mutableListOf<BackgroundObserver>()
    private var startedActivities = 0
    private var startedForResult = false

    open fun isDebug(): Boolean = false

    open fun initApplication(isMainProcess: Boolean) {}

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        AppContextHolder.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0) {
                    val isForResult = startedForResult
                    startedForResult = false
                    turnToForeground(isForResult)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) turnToBackground()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        initApplication(isMainProcess())
    }

    /** An unknown process name counts as the main process. */
    private fun isMainProcess(): Boolean = getProcessName().let { it == null || it == packageName }

    open fun turnToBackground() {
        backgroundObservers.toList().forEach { it.turnToBackground() }
    }

    open fun turnToForeground(isForResult: Boolean) {
        backgroundObservers.toList().forEach { it.turnToForeground() }
    }

    fun registerBackgroundObserver(observer: BackgroundObserver) {
        if (observer !in backgroundObservers) backgroundObservers += observer
    }

    fun unregisterBackgroundObserver(observer: BackgroundObserver) {
        backgroundObservers -= observer
    }

    /** An activity was started for a result: the app's next return to the foreground is that result. */
    open fun dispatchStartActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        startedForResult = true
    }
}
