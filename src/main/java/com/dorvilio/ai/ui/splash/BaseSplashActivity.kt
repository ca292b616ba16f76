/*
 * Shows the launch splash and holds back the activity's first frame until it may be drawn.
 * onCreate installs the system splash before the base class builds the view, reads the
 * first-launch flag, then lets subclasses set up the splash through initSplashScreen. A pre-draw
 * listener blocks drawing until notifyReady sets isReady or the launch is hot. Subclasses then
 * leave through finish(toMain) or exitApp.
 */
package com.dorvilio.ai.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.dravevel.mvvm.base.BaseVMActivity
import com.veltatix.base.manager.AppManager
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.databinding.ActivitySplashBinding
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.start

abstract class BaseSplashActivity: BaseVMActivity<SplashViewModel, ActivitySplashBinding>() {
    var isFirstLaunch = false
    private var isReady = false
    val TAG = "SplashActivity"

    /**
     * True when AppManager counts more than one activity; a count of 1 (only this splash) gives
     * false, 2 gives true.
     */
    open fun isHotLaunch(): Boolean {
        return AppManager.getInstance().activitySize > 1
    }

    override val viewModelCreator: () -> SplashViewModel get() =
        { ViewModelProvider(this, defaultViewModelProviderFactory)[SplashViewModel::class.java] }

    override val bindingInflater: (LayoutInflater) -> ActivitySplashBinding get() =
        ActivitySplashBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        if (VivaLog.logLevel <= 4) {
            hashCode()
        }
        // Must run before super.onCreate, as the splash screen library requires, so the system
        // splash is in place before the content view is set.
        val splashScreen = installSplashScreen()

        //是否第一次启动
        isFirstLaunch = SPManager.viva.getBoolean("SHARED_PREFERENCE_KEY_FIRST_LAUNCH", true)

        super.onCreate(savedInstanceState)
        initSplashScreen(splashScreen)

        val content: View = findViewById(android.R.id.content)
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Returning false cancels this frame, which keeps the system splash on screen;
                // once passed, the listener removes itself so later frames are not checked.
                return if (isReady || isHotLaunch()) {
                    content.viewTreeObserver.removeOnPreDrawListener(this)
                    true
                } else {
                    false
                }
            }
        })
        // The in-layout logo shows only on a hot launch, where drawing is not held back.
        mBinding.splashLogoView.isVisible = isHotLaunch()
    }

    open fun initSplashScreen(splashScreen: SplashScreen) {}


    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        if (VivaLog.logLevel <= 4) {
            hashCode()
        }
        super.onResume()
    }

    override fun onPause() {
        if (VivaLog.logLevel <= 4) {
            hashCode()
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (VivaLog.logLevel <= 4) {
            hashCode()
        }
        super.onDestroy()
    }

    /**
     * On a cold launch the content is never drawn until this is called.
     */
    open fun notifyReady() {
        isReady = true
    }

    open fun onAgreePublicTerms() {}

    /**
     * Opens MainActivityV2 first when toMain is true, then closes this splash in either case.
     */
    open fun finish(toMain: Boolean) {
        if (toMain) { start(MainActivityV2::class.java) }
        finish()
    }

    fun exitApp() {
        finishAndRemoveTask()
    }
}
