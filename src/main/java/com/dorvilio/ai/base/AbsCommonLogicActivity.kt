/*
 * Base activity layer that gives subclasses shared login routing, the guest-to-account asset merge
 * flow, permission requests, plan-info loading and generation-task notifications. onCreate sets
 * light system bar icons and registers the ActivityPresenter lifecycle callbacks. It then observes
 * the Activity-scoped login status and the Application-scoped guest flow events. The guest flow
 * runs guestCheckBind, then GuestCheckBindResult, the merge dialog, requestGuestTransform and
 * finally GuestTransformResult. Lifecycle overrides and GenerateEventObserver callbacks forward to
 * activityPresenter, while requestTradeInfo stores plan data in AppConfig and can post a
 * login-result event.
 */
package com.dorvilio.ai.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.viewbinding.ViewBinding
import com.dravevel.mvvm.base.BaseVMActivity
import com.dravevel.mvvm.base.BaseViewModel
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.extend.getOrThrow
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.OnLoginResultEvent
import com.veltatix.base.router.RouterManager
import com.veltatix.base.utils.PermissionUtils
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.model.GuestFlowEvent
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.showAccessPermissionsDialog
import com.dorvilio.ai.util.showCommonDialog
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import com.dorvilio.ai.viewmodel.GuestFlowViewModel
import com.dorvilio.ai.widget.ActivityPresenter

/**
 * 抽象公共业务层的Activity
 * 处理财务信息查询、通知事件等通用业务逻辑
 */
abstract class AbsCommonLogicActivity<VM : BaseViewModel, DB : ViewBinding> : BaseVMActivity<VM, DB>(),
    GenerateEventObserver {
    // GenerateEventObserver 接口实现
    // 委托给 ActivityPresenter 处理

    /**
     * 登录状态ViewModel - Activity作用域
     */
    val loginStatusViewModel: LoginStatusViewModel by lazy {
        // ViewModelProvider(this) scopes the instance to this activity, so each activity gets its
        // own LoginStatusViewModel; it is first created when onCreate starts observing it.
        ViewModelProvider(this)[LoginStatusViewModel::class.java]
    }

    /**
     * 配置仓库
     */
    val configRepository: ConfigRepository by lazy {
        // Resolved on first use, which in this class is requestTradeInfo.
        InjectorUtil.getConfigRepository()
    }

    /**
     * 登录后的路由
     */
    var afterLoginRouter: String? = null

    /**
     * Activity Presenter - 处理所有 UI 交互
     */
    val activityPresenter: ActivityPresenter by lazy { ActivityPresenter(this) }

    /**
     * 游客流程 ViewModel - Application 作用域
     */
    val guestFlowViewModel: GuestFlowViewModel by lazy {
        (application as VeltaTixApplication).getGlobalViewModel(GuestFlowViewModel::class.java)
    }

    /**
     * 登录入口（需要子类实现）
     */
    abstract fun goLogin(email: String? = null, afterLoginRouter: String? = null, from:String? = null)

    /**
     * 存储登录来源
     */
    var loginFrom: String? = null

    /**
     * The lazy properties are first touched after super.onCreate, so window, decorView and
     * application are ready; observers bound to this lifecycle stop delivering once the activity
     * is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 使用 WindowInsetsControllerCompat 来动态设置状态栏和导航栏图标颜色
        initAdaptiveSystemBars()

        // 注册生命周期回调
        activityPresenter.registerLifecycleCallbacks(this)

        // 观察登录状态变化 - 自动响应登录/登出
        loginStatusViewModel.loginStatus.observe(this) { status ->
            if (status.isLoginSuccess) {
                // isLoginSuccess is checked first, so if both flags were set only onLogin runs; a
                // status with neither flag does nothing.
                onLogin()
            } else if (status.isLogout) {
                onLogout()
            }
        }

        // 观察游客模式 ViewModel 的事件
        guestFlowViewModel.events.observe(this) { event ->
            handleGuestFlowEvent(event)
        }
    }

    // 默认空实现，子类可选重写
    open fun logout() {

    }

    // 使用默认实现，登录/登出逻辑由loginStatusViewModel统一处理
    open fun onLogin() {
        // The stored route is one-shot: null or empty skips navigation, and it is cleared
        // afterwards so a later login emission does not navigate again.
        if (!this.afterLoginRouter.isNullOrEmpty()) {
            RouterManager.navigate(this, this.afterLoginRouter!!)
        }
        this.afterLoginRouter = null
    }
    // 默认空实现，子类可选重写
    open fun login() {

    }

    // 使用默认实现，登录/登出逻辑由loginStatusViewModel统一处理
    open fun onLogout() {}

    /**
     * 处理游客流程事件
     */
    fun handleGuestFlowEvent(event: GuestFlowEvent) {
        when (event) {
            is GuestFlowEvent.GuestCheckBindResult -> {
                val guestData = event.data
                // The dialog needs a non-empty guest_transform token; null data or an empty token
                // only logs and shows nothing to the user.
                if (guestData != null && !TextUtils.isEmpty(guestData.guest_transform)) {
                    // Debug logging only happens when the VivaLog level is at or below Log.DEBUG.
                    if (VivaLog.getLogLevel() <= Log.DEBUG) {
                        Log.d("VivaLog", "游客绑定检查成功: ${guestData.id}")
                    }
                    // 显示游客模式转正式模式对话框
                    showAssetMergeDialog(guestData.guest_transform ?: "")
                } else {
                    if (VivaLog.getLogLevel() <= Log.DEBUG) {
                        Log.d("VivaLog", "游客绑定检查失败: guestData为空")
                    }
                }
            }
            
            is GuestFlowEvent.GuestTransformResult -> {
                // A transform result with null data counts as a failure and shows the
                // unknown-error toast instead of calling the success hook.
                val successData = event.data
                if (successData != null) {
                    if (VivaLog.getLogLevel() <= Log.DEBUG) {
                        Log.d("VivaLog", "游客转正式模式成功: ${successData.id}")
                    }
                    // Subclass hook; the base implementation is empty.
                    onGuestTransformSuccess()
                } else {
                    if (VivaLog.getLogLevel() <= Log.DEBUG) {
                        Log.d("VivaLog", "游客转正式模式成功但数据为空")
                    }
                    showFailedToast(getString(R.string.auto_some_unknow_errors_occurred_and_the_acco))
                }
            }

            else -> {}
        }
    }

    /**
     * 发起检查游客绑定关系的请求
     */
    fun guestCheckBind() {
        // The answer arrives asynchronously as a GuestCheckBindResult through the events observer
        // set in onCreate.
        guestFlowViewModel.requestGuestCheckBind()
    }
    
    /**
     * 显示资产合并对话框
     */
    open fun showAssetMergeDialog(guestTransform: String) {
        // Left button (no) only calls the cancel hook; right button (yes) runs the confirm hook
        // and then sends the transform request with the same token, whose result comes back as
        // GuestTransformResult.
        showCommonDialog(
            CommonDialogData(
                mainTitle = getString(R.string.asset_merge_title),
                subTitle = getString(R.string.asset_merge_description),
                leftButtonText = getString(R.string.no),
                rightButtonText = getString(R.string.yes)
            ),
            object : CommonDialogCallback {
                override fun onLeftButtonClick() {
                    onAssetMergeCancel(guestTransform)
                }
                
                override fun onRightButtonClick() {
                    onAssetMergeConfirm(guestTransform)
                    // Called after onAssetMergeConfirm, so the subclass hook runs before the
                    // request is sent.
                    guestFlowViewModel.requestGuestTransform(guestTransform)
                }
            }
        )
    }

    /**
     * 资产合并确认回调 - 子类可重写
     */
    open fun onAssetMergeConfirm(guestTransform: String) {
        // 子类可重写此方法
    }

    /**
     * 资产合并取消回调 - 子类可重写
     */
    open fun onAssetMergeCancel(guestTransform: String) {
        // 子类可重写此方法
    }

    /**
     * 游客转正式模式成功回调 - 子类可重写
     */
    open fun onGuestTransformSuccess() {
        // 子类可重写此方法
    }

    /**
     * 初始化自适应系统栏
     */
    private fun initAdaptiveSystemBars() {
        updateSystemBarAppearance()
    }

    /**
     * 设置状态栏和导航栏图标为浅色
     */
    private fun updateSystemBarAppearance() {
        // The controller may be null; the safe calls then skip the compat setters, while the
        // legacy flags are still cleared below.
        val windowInsetsController: WindowInsetsControllerCompat? =
            ViewCompat.getWindowInsetsController(window.decorView)
        // false selects light-coloured icons for both bars.
        windowInsetsController?.isAppearanceLightStatusBars = false
        windowInsetsController?.isAppearanceLightNavigationBars = false
        // The decorView flags are also written directly so the legacy visibility bits agree with
        // the compat setting.
        setLegacySystemBarColors(false)
    }

    /**
     * 通过 systemUiVisibility 设置系统栏图标颜色
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun setLegacySystemBarColors(lightStatusBar: Boolean) {
        val decorView: View = window.decorView
        val systemUiVisibility = decorView.systemUiVisibility
        // Only the two light-bar bits change and other bits are kept, e.g. with false, 0x2410
        // becomes 0x0410 after clearing LIGHT_STATUS_BAR (0x2000), then 0x0400 after clearing
        // LIGHT_NAVIGATION_BAR (0x10).
        val flags = if (lightStatusBar) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = if (lightStatusBar) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }

    /**
     * 处理通用事件 - 委托给 ActivityPresenter
     */
    override fun handleEvent(msg: Message) {
        // The base class handles the message first, then the presenter handles the shared events.
        super.handleEvent(msg)
        activityPresenter.handleCommonEvent(msg)
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are forwarded so the presenter can track which activity is in front.
        activityPresenter.onPause(this)
    }

    @UnstableApi
    override fun onResume() {
        super.onResume()
        activityPresenter.onResume(this)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * 创建新Activity
     */
    override fun startActivity(intent: Intent?) {
        // The presenter is told after the launch has been issued.
        super.startActivity(intent)
        activityPresenter.onStartActivity(this)
    }

    override fun finish() {
        super.finish()
        // The presenter is notified after super.finish, so isFinishing is already true at that
        // point.
        activityPresenter.onFinishActivity(this)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; without it the callbacks would outlive this
        // activity.
        super.onDestroy()
        // 取消注册生命周期回调
        activityPresenter.unregisterLifecycleCallbacks(this)
    }

    // ==================== GenerateEventObserver 接口实现 ====================
    override fun onGenerateTaskStatusUpdate(results: List<HistoriesVo>) {
        // Generation-task callbacks are forwarded unchanged to the presenter.
        activityPresenter.onGenerateTaskStatusUpdate(results)
    }

    override fun onGenerateTaskCreated(result: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent) {
        activityPresenter.onGenerateTaskCreated(result)
    }

    /**
     * The triple is passed through as is; this class does not read its parts.
     */
    override fun onGenerateTaskCreateFailed(it: Triple<List<String>, Int, String>) {
        activityPresenter.onGenerateTaskCreateFailed(it)
    }

    open fun showEffectTaskEventNotification(generateStatus: HistoriesVo){
        activityPresenter.showEffectTaskEventNotification(generateStatus)
    }

    @UnstableApi
    open fun showGeneratingTaskCreatedNotification(
        effectTaskImages: List<String>,
        historyId: String
    ){
        // Skips the notification when the activity is finishing or destroyed, so no UI is shown on
        // a dead window.
        if (isFinishing || isDestroyed){
            return
        }
        activityPresenter.showGeneratingTaskCreatedNotification(effectTaskImages, historyId)
    }

    /**
     * 申请权限
     *@param isPostNotifications 为true时表示申请通知权限，直接调用系统
     */
    fun requestPermission(
        callback: PermissionUtils.FullCallback,
        permissions: Array<String>,
        isPostNotifications: Boolean = false
    ){
        // If every permission is already granted, event 1109 is sent and the callback is never
        // invoked.
        if (PermissionUtils.isGroupGranted(*permissions)) {
            MessageEvent.sendEvent(1109)
        } else {
            // Notification permission goes straight to the system prompt; other permissions first
            // show the explanation dialog, and any key other than access_permissions_continue
            // drops the request without calling the callback.
            if (isPostNotifications){
                PermissionUtils.permission(*permissions).callback(callback).request()
            } else {
                showAccessPermissionsDialog { key ->
                    if (key == "access_permissions_continue") {
                        PermissionUtils.permission(*permissions).callback(callback).request()
                    }
                }
            }

        }
    }

    /**
     * 检查获取套餐信息
     */
    fun requestTradeInfo(notifyLogin: Boolean = true) {
        // The work runs in the view model's launchGo with no loading dialog; getOrThrow throws on
        // a failed response, so AppConfig is not updated and no event is posted.
        viewModel.launchGo({
            val response = configRepository.requestTradeInfo()
            val tradeInfoData = response.getOrThrow()

            // Logs the data at error level whenever the log level is at or below Log.ERROR.
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("VivaLog", "tradeInfoData = ${tradeInfoData}")
            }

            tradeInfoData.also {
                // The plan id is stored on its own before the full trade info object.
                AppConfig.putPlanId(it.planID)
                AppConfig.putTradeInfoData(it)

                // The event is posted after both values are stored, so listeners read the fresh
                // plan data; pass false to refresh the data silently.
                if (notifyLogin) {
                    CoroutineEventBus.post(OnLoginResultEvent())
                }

            }
        }, isShowDialog = false)
    }

    fun checkPostNotificationsPermissions(start: Context) {
        // Already granted means nothing to do, so no request and no toast.
        if (PermissionUtils.isGroupGranted("POST_NOTIFICATIONS")) {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                Log.e("VivaLog", "PermissionConstants.POST_NOTIFICATIONS ")
            }
            return
        }
        // isPostNotifications is true, so no explanation dialog is shown before the system prompt.
        requestPermission(object : PermissionUtils.FullCallback {
            override fun onGranted(granted: List<String>) {
                // Grant is checked again for the whole group; if the group is still not fully
                // granted, the lack-of-authority toast is shown using the passed context.
                if (!PermissionUtils.isGroupGranted("POST_NOTIFICATIONS")) {
                    try {
                        Toast.makeText(start, R.string.lack_of_authority, Toast.LENGTH_SHORT).show()
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                } else {
                    if (VivaLog.getLogLevel() <= Log.ERROR) {
                        Log.e("PermissionConstants.POST_NOTIFICATIONS", "onGranted")
                    }
                }
            }

            override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                try {
                    // Only a permanent denial shows the toast; an ordinary denial stays silent so
                    // the user can be asked again later.
                    if (deniedForever.isNotEmpty()) {
                        Toast.makeText(start, R.string.lack_of_authority, Toast.LENGTH_SHORT).show()
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, arrayOf("POST_NOTIFICATIONS"), true)
    }
}
