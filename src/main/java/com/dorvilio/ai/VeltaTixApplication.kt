/*
 * Application base class that, in the main process only, sets up MMKV storage, the router and its
 * route table, Fresco, width-based AutoSize scaling and SelectorHelper. It also owns an app-wide
 * ViewModelStore, and getGlobalViewModel fetches ViewModels from it by class. Lifecycle callbacks
 * drive data loading: turnToBackground records the time, and turnToForeground may call
 * tryLoadTemplateData. The static accessors are filled only by initApplication in the main
 * process.
 */
package com.dorvilio.ai

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.facebook.drawee.backends.pipeline.Fresco
import com.veltatix.base.model.BaseApplication
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.config.RouterConfig
import com.veltatix.base.router.path.AppRouter
import com.veltatix.third.selectorhelper.SelectorHelper
import com.tencent.mmkv.MMKV
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.router.AppRouteRegistrar
import com.dorvilio.ai.ui.model.SharedTagTemplateViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.viewmodel.ConfigQueryViewModel
import com.dorvilio.ai.viewmodel.GuestFlowViewModel
import me.jessyan.autosize.AutoSizeConfig

open class VeltaTixApplication : BaseApplication() {

    companion object {
        /**
         * These are lateinit, so reading either one before initApplication(true) throws
         * UninitializedPropertyAccessException, even though the getters are typed nullable.
         */
        private lateinit var mApplication: VeltaTixApplication
        private lateinit var mContext: Context

        @JvmStatic
        fun getInstance(): VeltaTixApplication? = mApplication

        /**
         * This returns the same value as getInstance(). The JvmName stops this property's getter
         * from clashing with the getInstance() function on the JVM.
         */
        val instance: VeltaTixApplication?
            @JvmName("instanceProperty") get() = mApplication

        @JvmStatic
        fun getContext():Context{
            return mContext
        }
    }

    override fun isDebug() = BuildConfig.DEBUG

    override fun initApplication(isMainProcess: Boolean) {
        if (isMainProcess) {
            mApplication = this
            mContext = this.applicationContext
            // MMKV must be initialized before any MMKV instance is opened, so it runs first.
            MMKV.initialize(this)
            RouterManager.init(
                RouterConfig(
                    allowedSchemes = setOf(
                        "brandapp",
                        "dorvilio",
                        "https",
                        "http",
                        "native"
                    ),
                    httpsHosts = setOf(
                        "brand-one.example",
                        "dev.brand-one.example",
                        "pre.brand-one.example",
                        "brand-two.example",
                        "dev.brand-two.example",
                        "pre.brand-two.example"
                    ),
                    customHosts = setOf("page", "dialog", "user", "tab"),
                    degradePath = AppRouter.Main.MainPage.path,
                    degradeMainTab = "discover"
                )
            )

            // 注册所有路由
            AppRouteRegistrar.registerAll()

            // Fresco must be initialized before any Fresco-backed view is inflated.
            Fresco.initialize(mContext)
            setAutoSizeConfig()
            SelectorHelper.init(this)
        }
    }

    fun initGuestFlow() {
        getGlobalViewModel(GuestFlowViewModel::class.java)
            .startGuestLoginIfNeeded()
    }

    private fun setAutoSizeConfig() {
        AutoSizeConfig.getInstance().setBaseOnWidth(true)
    }

    override fun onTerminate() {
        super.onTerminate()
        clearViewModel()
    }

    /**
     * Clearing calls onCleared on every stored ViewModel and empties the store, so later
     * getGlobalViewModel calls create fresh instances.
     */
    fun clearViewModel() {
        viewModelStore.clear()
    }

    private val viewModelStore = ViewModelStore()

    val viewModelFactory: ViewModelProvider.Factory by lazy {
        ViewModelProvider.AndroidViewModelFactory.getInstance(this)
    }

    /**
     * Wall-clock milliseconds of the last move to the background. It stays 0 until the first one,
     * so the first tryLoadTemplateData sees a gap of far more than an hour and reloads.
     */
    private var turnToBackgroundTime = 0L
    private fun getConfigQueryViewModel() =
        getGlobalViewModel(ConfigQueryViewModel::class.java)

    private fun getSharedTagTemplateViewModel() = getGlobalViewModel(SharedTagTemplateViewModel::class.java)

    /**
     * Example: backgrounded at 1,000,000 ms and foregrounded at 4,700,000 ms gives 3,700,000 >
     * 3,600,000, so templates reload even if some are present. At 4,000,000 ms they reload only if
     * the list is empty. Both config fetches run on every call.
     */
    fun tryLoadTemplateData() {
        if (getSharedTagTemplateViewModel().tagTemplates.isEmpty() ||
            System.currentTimeMillis() - turnToBackgroundTime > 3600_000
        ) {
            //超过1h 或者没数据
            getSharedTagTemplateViewModel().getFirstPageTemplateGroupData()
        }
        getConfigQueryViewModel().fetchAllConfig()
        getConfigQueryViewModel().queryAdConfig()
    }

    override fun turnToBackground() {
        super.turnToBackground()
        turnToBackgroundTime = System.currentTimeMillis()
    }

    override fun turnToForeground(isForResult: Boolean) {
        super.turnToForeground(isForResult)
        // Coming back from a result-bearing screen with templates already loaded skips all
        // loading, including the config fetches.
        if(isForResult && getSharedTagTemplateViewModel().tagTemplates.isNotEmpty()){
            return
        }

        // In the evnevik flavor nothing loads until public terms are agreed; other flavors always
        // load.
        if (!Constant.isFlavorEvnevik || AppConfig.isAgreePublicTerms) {
            tryLoadTemplateData()
        }
    }

    /**
     * Each call builds a new provider over the same store, so a given class resolves to the one
     * instance already stored there. The factory creates it on the first request.
     */
    fun <T : ViewModel> getGlobalViewModel(modelClass: Class<T>): T =
        getViewModelProvider().get(modelClass)

    fun getViewModelProvider() = ViewModelProvider(viewModelStore, viewModelFactory)

}
