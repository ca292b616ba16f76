/*
 * Base activity that inflates a view binding and applies the auto locale, portrait orientation,
 * edge-to-edge drawing and system-bar padding, then runs subclass hooks in a fixed order. onCreate
 * drives the flow: it may finish at once, registers with AppManager, and sets the content, which
 * the setContentView override can wrap in a swipe-back layout. It then pads the decor view from
 * the bar heights reported by DeviceUtil and starts network observation. Two loading dialogs are
 * built on first use and reused. onDestroy unregisters the device listener, dismisses the ux
 * dialog and hands the activity back to AppManager.
 */
package com.dravevel.mvvm.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.dravevel.mvvm.R
import com.dravevel.mvvm.databinding.ActivitySwipebackBaseBinding
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.utils.AppLanguageUtils
import com.dravevel.mvvm.utils.DeviceUtil
import com.dravevel.mvvm.utils.NetworkConnectionLiveData
import com.dravevel.mvvm.view.swipeBackLayout.SwipeBackLayout
import com.dravevel.mvvm.view.swipeBackLayout.Utils
import com.veltatix.base.manager.AppManager
import com.veltatix.base.model.BaseApplication
import com.veltatix.base.utils.NetUtils
import com.veltatix.base.utils.ToastUtils

/**
 * Subclasses must supply bindingInflater and initView. The swipe callbacks below only fire when
 * canSwipeBack returns true, because only then is this activity added as a listener.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), SwipeBackLayout.SwipeListener,
    SwipeBackLayout.SwipeListenerEx {
    /**
     * Dialog behind showLoading and dismissLoading, kept apart from uxDialog so each can be shown
     * or dismissed on its own.
     */
    private var dialog: MaterialDialog? = null

    /**
     * Forwards only the system bar heights to block and ignores every keyboard callback; the
     * listener is tied to the decor view and removed in onDestroy.
     */
    private fun initSystemBarHeight(block: (Boolean, Int, Boolean, Int) -> Unit) {
        DeviceUtil.registerDeviceActionListener(window.decorView, object : DeviceUtil.DeviceActionListener {
            override fun onEndKeyboardAnimation() {}

            override fun onKeyboardHeight(isVisible: Boolean, height: Int, isRealTime: Boolean) {}

            override fun onPrepareKeyboardAnimation() {}

            override fun onStartKeyboardAnimation() {}

            override fun onSystemBarHeight(
                statusBarVisible: Boolean,
                statusBarHeight: Int,
                navigationBarVisible: Boolean,
                navigationBarHeight: Int
            ) {
                block(
                    statusBarVisible,
                    statusBarHeight,
                    navigationBarVisible,
                    navigationBarHeight
                )
            }
        })
    }

    open fun reset(any: Any?) {}
    open fun reset(message: String?) {}
    open fun initData() {}
    open fun initObserve() {}
    open val layoutId: Int = 0

    abstract val bindingInflater: (LayoutInflater) -> VB

    /**
     * JvmName keeps the generated getter from clashing with getMBinding's JVM signature; the lazy
     * binding is first inflated when onCreate passes its root to setContentView.
     */
    @get:JvmName("mBindingProperty")
    val mBinding by lazy { bindingInflater.invoke(layoutInflater) }

    fun getMBinding(): VB = mBinding

    abstract fun initView(savedInstanceState: Bundle?)
    open fun handleEvent(msg: Message) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the automatic locale after every configuration change.
        AppLanguageUtils.setAppLocaleAuto(this)
    }

    override fun attachBaseContext(base: Context?) {
        // A null base falls back to this activity as the context to localize.
        base?.let {
            super.attachBaseContext(AppLanguageUtils.setAppLocaleAuto(it))
        } ?: kotlin.run {
            super.attachBaseContext(AppLanguageUtils.setAppLocaleAuto(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the light status bar flag before super.onCreate, so it applies even when the
        // activity finishes right away.
        setLightStatusBar()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // An instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes before AppManager
        // registration, binding and all init hooks, so none of them run for it.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        AppManager.getInstance().addActivity(this)
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        setContentView(mBinding.root)
        // Full immersive mode adds no padding; status-only mode pads just the bottom by the
        // navigation bar height; otherwise both bars pad. Example: status 24 and navigation 48,
        // both visible, gives padding (0, 24, 0, 48).
        if (!isImmersiveSystemBar()) {
            if (isStatusImmersiveSystemBar()) {
                initSystemBarHeight { _, _, z, h ->
                    if (z) {
                        window.decorView.setPadding(0, 0, 0, h)
                    }
                }
            } else {
                initSystemBarHeight { s, h1, z, h2 ->
                    if (s) {
                        // Keeps the current bottom padding so this call and the one below do not
                        // overwrite each other.
                        window.decorView.setPadding(0, h1, 0, window.decorView.paddingBottom)
                    }
                    if (z) {
                        window.decorView.setPadding(
                            0,
                            window.decorView.paddingTop,
                            0,
                            h2
                        )
                    }
                }
            }
        }
        // Views are set up first, then observers, then data, so observers exist before any data
        // load starts.
        initView(savedInstanceState)
        initObserve()
        initData()
        initNetworkConnection()
    }

    /**
     * 判断是否是沉浸模式
     */
    open fun isImmersiveSystemBar(): Boolean = false

    /**
     * 判断是否是状态栏沉浸模式(仅状态栏沉浸)
     */
    open fun isStatusImmersiveSystemBar(): Boolean = false

    /**
     * 是否开启右划关闭模式
     */
    open fun canSwipeBack(): Boolean = false

    /**
     * 侧滑关闭参数初始化
     */
    open fun initSwipeBack(swipeBackLayout: SwipeBackLayout) {}

    @SuppressLint("CheckResult")
    private fun initNetworkConnection() {
        if (!NetUtils.isNetworkConnected(this)) {
            val context = BaseApplication.get()
            context.resources.getIdentifier(
                "ic_no_net_connection",
                "drawable",
                context.packageName
            )
        }
        // Observes connectivity with this activity as lifecycle owner; each false emission shows a
        // long toast.
        val connectionLiveData = NetworkConnectionLiveData(this)
        connectionLiveData.observe(this) { networkCompat ->
            if (!networkCompat) {
                ToastUtils.showLong(getString(R.string.please_check_your_network_connection))
                BaseApplication.get()
            }
        }
    }

    private var uxDialog: MaterialDialog? = null

    /**
     * Does nothing once the activity is finishing or destroyed. The dialog is built once as
     * non-cancelable, and its background is reset to transparent before each show.
     */
    fun showLoading() {
        if (!this.isFinishing && !this.isDestroyed) {
            if (this.dialog == null) {
                this.dialog = MaterialDialog(this)
                    .cancelable(false)
                    .customView(R.layout.custom_progress_dialog_view, noVerticalPadding = true)
                    .lifecycleOwner(this)
                    .maxWidth(R.dimen.dialog_width)
            }
            this.dialog?.let {
                it.view.run {
                    ModalDialog.setBackgroundColor(this, ResourcesCompat.getColor(
                        this@BaseActivity.resources,
                        R.color.transparent,
                        null),0f
                    )
                }

            }
            this.dialog?.show()
        }
    }

    fun dismissLoading(){
        // Only dismisses a dialog that is showing, so calling it with no dialog or a hidden one
        // has no effect.
        if (this.dialog?.isShowing == true) {
            this.dialog?.dismiss()
        }
    }

    /**
     * 显示默认的loading
     */
    fun showUxLoading() {
        // Same setup as showLoading but without the finishing or destroyed check.
        if (this.uxDialog == null) {
            this.uxDialog = MaterialDialog(this)
                .cancelable(false)
                .customView(R.layout.custom_progress_dialog_view, noVerticalPadding = true)
                .lifecycleOwner(this)
                .maxWidth(R.dimen.dialog_width)
        }
        this.uxDialog?.let {
            it.view.run {
                ModalDialog.setBackgroundColor(this, ResourcesCompat.getColor(
                    this@BaseActivity.resources,
                    R.color.transparent,
                    null),0f
                )
            }

        }
        this.uxDialog?.show()
    }

    fun dismissUxLoading() {
        if (this.uxDialog?.isShowing == true) {
            this.uxDialog?.dismiss()
        }
    }

    override fun onScrollStateChange(state: Int, scrollPercent: Float) {

    }

    override fun onScrollOverThreshold() {

    }

    /**
     * Uses Utils.convertActivityToTranslucent when an edge touch begins a swipe.
     */
    override fun onEdgeTouch(edgeFlag: Int) {
        Utils.convertActivityToTranslucent(this)
    }

    override fun onContentViewSwipedBack() {
        // Finishes only once even if the swipe reports again, and suppresses the exit animation.
        if (!isFinishing) {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    private fun setLightStatusBar() {
        // ORs the flag in so that any system UI flags already set stay in place.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }


    /**
     * With swipe back on, the given view goes into insertContent of a wrapper layout, and the
     * window and decor backgrounds become transparent. The swipe layout takes insertContent as its
     * content, gets its gesture enabled and this activity as a listener, then initSwipeBack lets
     * subclasses tune it. canSwipeBack must already give its answer when onCreate calls this.
     */
    override fun setContentView(view: View?) {
        if (canSwipeBack()) {
            val baseSwipeBackLayout = ActivitySwipebackBaseBinding.inflate(layoutInflater)
            super.setContentView(baseSwipeBackLayout.root)
            val emptyDrawable = ColorDrawable(Color.TRANSPARENT)
            window.setBackgroundDrawable(emptyDrawable)
            window.decorView.background = emptyDrawable
            baseSwipeBackLayout.insertContent.addView(view)
            baseSwipeBackLayout.swipe.apply {
                setContentView(baseSwipeBackLayout.insertContent)
                setEnableGesture(true)
                addSwipeListener(this@BaseActivity)
            }.also { invoke ->
                initSwipeBack(invoke)
            }
        } else {
            super.setContentView(view)
        }
    }

    override fun onDestroy() {
        // The device listener is removed before super.onDestroy; only uxDialog is dismissed here,
        // while the other dialog was bound to this lifecycle through lifecycleOwner.
        DeviceUtil.unregisterDeviceActionListener(getWindow().getDecorView())
        super.onDestroy()
        dismissUxLoading()
        AppManager.getInstance().finishActivity(this)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        // After the normal start, repeats the same intent, request code and options to the
        // application when it is a BaseApplication.
        if (application is BaseApplication) {
            (application as BaseApplication).dispatchStartActivityForResult(
                intent,
                requestCode,
                options
            )
        }
    }

}
