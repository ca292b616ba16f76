/*
 * Settings screen that binds each row of the layout to an action: legal pages, store rating and
 * subscription pages, the plan page, account deletion, copying the user ID or feedback email, and
 * switching to a guest account. Account state is read from AppConfig's stored login data. Both the
 * logout row and a successful deletion call LoginViewModel.guestApp, and the autoLoginResult
 * observer then stores the returned account and posts OnLoginResultEvent. Deletion goes through
 * MineViewModel.deleteUser and comes back through successData to onSuccessEvent. A delayed
 * runnable on the version text is shared by the touch listener, onPause and onDestroy, and each of
 * them cancels it so the jump cannot fire after the finger lifts or the page stops.
 */
package com.dorvilio.ai.ui.mine.setting

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModelProvider
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.OnLoginResultEvent
import com.veltatix.base.coroutineeventbus.event.login.OnLogoutEvent
import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.ActivitySettingBinding
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.ui.login.LoginViewModel
import com.dorvilio.ai.ui.mine.MineViewModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.test.SwitchEnvActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.AppRatingDialog
import com.dorvilio.ai.util.CommonDialogCallback
import com.dorvilio.ai.util.CommonDialogData
import com.dorvilio.ai.util.DynamicConfigManager
import com.dorvilio.ai.util.SpUtil
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.showCommonDialog
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.startWebUrl
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.util.trace.ThirdPlatformTraceBridge

/*
* 设置页面
* */
open class BaseSettingActivity :
    BaseResultActivity<MineViewModel, ActivitySettingBinding>() {
    /**
     * Non-null only while the feedback dialog exists; its dismiss listener clears it so
     * openFeedbackDialog can build a new one, and onDestroy dismisses it.
     */
    private var feedbackDialog: Dialog? = null
    /**
     * A second view model beside the base MineViewModel, used here only for guestApp and its
     * autoLoginResult.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    override val bindingInflater: (LayoutInflater) -> ActivitySettingBinding get() =
        ActivitySettingBinding::inflate


    /**
     * Built with this activity as owner and its default factory, so the instance is scoped to the
     * activity and kept across configuration changes.
     */
    override val viewModelCreator: () -> MineViewModel get() = {
        ViewModelProvider(this, defaultViewModelProviderFactory)
            .get(MineViewModel::class.java)
    }

    override fun initObserve() {
        super.initObserve()
        // Null values are skipped, and only results typed "delete_my_account" are passed on; every
        // other type is ignored.
        viewModel.successData.observe(this) { data ->
            data ?: return@observe
            when (data.type) {
                "delete_my_account" -> {
                    onSuccessEvent(data)
                }

            }
        }
        // Receives the account that guestApp switches to, whether it came from the logout row or
        // from a finished deletion.
        loginViewModel.autoLoginResult.observe(this) { loginResultBean ->
            loginResultBean ?: return@observe
            // The refresh token is stored on its own before the full login record is saved.
            AppConfig.putRefreshToken(loginResultBean.refresh_token)
            loginResultBean.platform = "auto"
            // Falls back to an empty string when loginFrom is null.
            loginResultBean.from = loginFrom ?: ""
            AppConfig.putLoginData(loginResultBean)
            // Posted only after AppConfig holds the new data, so subscribers that read it see the
            // switched account.
            CoroutineEventBus.post(OnLoginResultEvent(true))
            ThirdPlatformTraceBridge.updateUserInfo(
                ThirdPlatformTraceBridge.obtainUserInfoMapFromLoginProxy(loginResultBean)
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.imgBack.clickWithTrigger {
            finish()
        }
        // 会员中心入口：根据动态配置控制显示/隐藏
        mBinding.itemMemberCenter.visibility = if (DynamicConfigManager.isDynamicConfigSwitchOpen("setting_vip_tab")) {
            // Shown only when the "setting_vip_tab" switch is open; this is checked once in
            // initView and not again in onResume.
            View.VISIBLE
        } else {
            View.GONE
        }
        //服务条款
        mBinding.itemTermsOfUse.clickWithTrigger {
            openTermsOfUse()
        }
        //隐私政策
        mBinding.itemPrivacyPolicy.clickWithTrigger {
            openPrivacyPolicy()
        }
        //满意度评价
        mBinding.itemRateUs.clickWithTrigger {
            openRateUs()
        }
        //vip会员
        mBinding.itemMemberCenter.clickWithTrigger {
            openMemberCenter()
        }
        //管理订阅
        mBinding.itemManageSubscription.clickWithTrigger {
            openManageSubscription()
        }
        //删除账号
        mBinding.itemDeleteAccount.clickWithTrigger {
            openDeleteAccount()
        }
        //复制用户ID
        mBinding.itemCopyUserId.clickWithTrigger {
            copyUserIdToClipboard()
        }
        //退出登录
        mBinding.btnLogout.clickWithTrigger {
            // Recorded before handleLogoutClick, so the event is logged even when the guest check
            // then returns early.
            EventUploadUtil.registerEvent("me_setting_logout_click", "setting")
            handleLogoutClick()
        }
        //意见反馈
        mBinding.itemFeedback.clickWithTrigger {
            openFeedbackDialog()
        }
        //登录入口，点击后导航到登录页面
        mBinding.itemLogin.clickWithTrigger {
            // Opens the login page; after a login, onLogin closes this screen.
            goLogin(from = "setting")
            EventUploadUtil.registerEvent("login_show", "login", mutableMapOf("from" to "setting"))
        }
        // 版本号长按进入环境切换
        setupVersionCode()
        // 根据登录状态更新按钮显示
        updateLogoutButtonVisibility()
    }

    //服务条款
    private fun openTermsOfUse() {
        // Tries three ways in turn: a Custom Tab, then a plain ACTION_VIEW intent, then the in-app
        // web page. Only ActivityNotFoundException moves to the next step; any other exception
        // from the Custom Tab is just printed and nothing opens.
        val url = "https://company.example/" + Constant.TERMS_OF_USE
        try {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true) // 显示标题
                .build()
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (_: ActivityNotFoundException) {
            // CustomTabs失败，改用系统浏览器，再失败则使用应用内网页
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (_: Exception) {
                startWebUrl(url.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //隐私政策
    private fun openPrivacyPolicy() {
        // Same fallback order as openTermsOfUse; only the path constant differs.
        val url = "https://company.example/" + Constant.PUBLIC_PRIVACY
        try {
            // 优先尝试使用CustomTabs
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true) // 显示标题
                .build()
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (_: ActivityNotFoundException) {
            // CustomTabs失败，改用系统浏览器，再失败则使用应用内网页
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (_: Exception) {
                startWebUrl(url.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //满意度评价
    private fun openRateUs() {
        AppRatingDialog.openGooglePlayStoreDirect(this)
    }

    //vip会员
    private fun openMemberCenter() {
        // A VIP user gets skip type 3 and every other user gets 1; both are sent with isGuide
        // false and from "other".
        val skipType = if (AppConfig.isVip()) {
            3
        } else {
            1
        }
        val bundle = Bundle().apply {
            putInt("keySkipType", skipType)
            putBoolean("isGuide", false)
            putString(
                "bundle_key_from", "other"
            )
        }
        start(
            PlanRecommendActivity::class.java, bundle
        )
    }

    //管理订阅
    private fun openManageSubscription() {
        // Opens the Play subscriptions page in a Custom Tab without the title option and without
        // the fallback chain used for the legal pages.
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(
            this, Uri.parse(
                "https://play.google.com/store/account/subscriptions"
            )
        )
    }

    //删除账号
    private fun openDeleteAccount() {
        // Returns silently, with no dialog, when there is no stored login or its id is null.
        val login = AppConfig.getLoginData() ?: return
        var id = login.id ?: return
        showCommonDialog(CommonDialogData(mainTitle = getString(R.string.delete_account_dialog_title),
            subTitle = getString(R.string.delete_account_dialog_message),
            leftButtonText = getString(R.string.cancel),
            rightButtonText = getString(R.string.confirm)),
            object : CommonDialogCallback {
                override fun onRightButtonClick() {
                    // The platform is read when the user confirms and is reported before the
                    // delete request is sent.
                    val platform = SpUtil.getLastLoginPlatform()
                    EventUploadUtil.reportEvent(
                        "delete_account", mutableMapOf("login_platform" to platform)
                    )
                    // The result comes back through successData; the observer in initObserve sends
                    // it to onSuccessEvent.
                    viewModel.deleteUser(id)
                }

                override fun onLeftButtonClick() {
                }
            })
    }

    private fun copyUserIdToClipboard() {
        val loginData = AppConfig.getLoginData() ?: return
        // The clipboard gets the username field of the login data, not id; nothing happens if
        // either is missing.
        val userId = loginData.username ?: return

        // 复制到剪贴板
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // If the service is missing or setPrimaryClip throws, the user sees nothing, because the
        // toast comes only after a successful copy.
        if (clipboard != null) {
            try {
                val clip = ClipData.newPlainText("user_id", userId)
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShort(getString(R.string.feedback_copy_success))
            } catch (e: Exception) {
                // 剪贴板操作失败
            }
        }
    }

    //意见反馈
    private fun openFeedbackDialog() {
        // 如果弹窗已经显示，不重复打开
        if (feedbackDialog?.isShowing == true) {
            // Keeps a second tap from stacking another dialog over the one already showing.
            return
        }

        // 创建弹窗
        val dialog = Dialog(this, R.style.CustomBottomSheetDialogTheme)
        val dialogView = layoutInflater.inflate(R.layout.dialog_feedback_email, null)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)

        val imgClose = dialogView.findViewById<android.widget.ImageView>(R.id.img_close)
        val imgCopy = dialogView.findViewById<android.widget.ImageView>(R.id.img_copy)
        val textEmail = dialogView.findViewById<android.widget.TextView>(R.id.text_email)
        // The address shown and copied depends on the flavor check.
        val feedbackEmail = if (Constant.isFlavorDorvilio()) {
            getString(R.string.feedback_email_address)
        } else {
            getString(R.string.feedback_email_address_hd)
        }
        textEmail.text = feedbackEmail
        imgClose.clickWithTrigger {
            dialog.dismiss()
        }
        imgCopy.clickWithTrigger {
            // 复制邮箱到剪贴板
            val success = copyEmailToClipboard(textEmail.text.toString())

            // 如果复制成功，切换到"已复制"图标
            if (success) {
                // The icon stays in its copied state until the dialog closes; the next open
                // inflates a fresh view with the original icon.
                imgCopy.setImageResource(R.drawable.ic_setting_copied)
            }
        }

        // 监听弹窗关闭事件，清空引用
        dialog.setOnDismissListener {
            feedbackDialog = null
        }

        // Stored before show so that the isShowing guard sees this dialog.
        feedbackDialog = dialog
        dialog.show()
    }

    /**
     * 复制邮箱地址到剪贴板
     * @return true 如果复制成功，false 如果复制失败
     */
    private fun copyEmailToClipboard(email: String): Boolean {
        // Returns false when there is no clipboard service or setPrimaryClip throws; the success
        // toast appears only on the true path.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return false

        return try {
            val clip = ClipData.newPlainText("feedback_email", email)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showShort(getString(R.string.feedback_copy_success))
            true
        } catch (e: Exception) {
            false
        }
    }

    //退出登录并通知
    private fun logoutAndNotify() {
        // Clears the stored login before posting OnLogoutEvent, so subscribers see the logged-out
        // state, then closes the page.
        AppConfig.logout()
        CoroutineEventBus.post(OnLogoutEvent())
        finish()
    }

    /**
     * 处理退出登录点击：游客用户不处理，非游客用户切换为游客身份
     */
    private fun handleLogoutClick() {
        val loginData = AppConfig.getLoginData()
        // Null login data counts as non-guest, so guestApp still runs in that case.
        val isGuest = loginData?.guest_user == true

        if (isGuest) {
            return
        }
        guestApp()
    }

    /**
     * Dismisses the dialog and cancels the pending jump before the base teardown, so neither
     * outlives the activity.
     */
    override fun onDestroy() {
        // 关闭反馈邮箱复制弹窗
        feedbackDialog?.dismiss()
        feedbackDialog = null
        cancelLongPressTimer()
        super.onDestroy()
    }

    /**
     * The version text is a fixed string, not read from the package.
     */
    private fun setupVersionCode() {
        // 设置版本号显示
        mBinding.tvCode.text = "2.14.2(5519)"

        // 长按版本号进入环境切换页面
        mBinding.tvCode.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning true claims the gesture, so the later UP or CANCEL also reaches this
                // listener and can stop the timer.
                MotionEvent.ACTION_DOWN -> {
                    startLongPressTimer()
                    true
                }

                // Lifting or cancelling before LONG_PRESS_DURATION (10000 ms) removes the pending
                // jump; returning false leaves the event to the view.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    cancelLongPressTimer()
                    false
                }

                else -> false
            }
        }
    }

    /**
     * 启动长按计时器
     */
    private fun startLongPressTimer() {
        // Cancels first, so a repeated DOWN never leaves two runnables pending.
        cancelLongPressTimer()
        longPressRunnable = Runnable {
            // 长按10秒后，跳转到环境切换页面
            start(SwitchEnvActivity::class.java)
            // Clears the reference after firing; removing an already-run callback has no effect.
            cancelLongPressTimer()
        }
        // Posted on the main-looper handler, so start runs on the UI thread 10000 ms after the
        // press begins.
        longPressHandler.postDelayed(longPressRunnable!!, LONG_PRESS_DURATION)
    }

    /**
     * 取消长按计时器
     */
    private fun cancelLongPressTimer() {
        // The null check lets this run any number of times from UP, onPause and onDestroy.
        longPressRunnable?.let {
            longPressHandler.removeCallbacks(it)
            longPressRunnable = null
        }
    }

    /**
     * Visibility is refreshed on each resume, so returning from another screen shows buttons that
     * match the current account.
     */
    override fun onResume() {
        super.onResume()
        // 根据登录状态更新退出登录按钮的显示
        updateLogoutButtonVisibility()
        EventUploadUtil.registerEvent("me_setting_show", "setting")
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page during a press cancels the jump.
        cancelLongPressTimer()
    }

    override fun onLogin() {
        super.onLogin()
        // Sends a MessageEvent with fixed arguments, then closes settings once a login has
        // completed.
        MessageEvent.sendEvent(4, 1131)
        finish()
    }

    private fun guestApp() {
        // 使用 LoginViewModel 统一处理
        loginViewModel.guestApp()
    }


    /**
     * 根据登录状态更新按钮的显示
     * 游客用户：显示登录入口
     * 非游客用户：显示退出登录按钮
     */
    private fun updateLogoutButtonVisibility() {
        val loginData = AppConfig.getLoginData()
        val isGuest = loginData?.guest_user == true

        // A guest sees the login card and no logout button; any other user, including one with no
        // stored data, sees the reverse.
        mBinding.btnLogout.visibility = if (isGuest) View.GONE else View.VISIBLE
        mBinding.cardLoginContainer.visibility = if (isGuest) View.VISIBLE else View.GONE
    }

    /**
     * 游客用户隐藏删除账号入口
     */
    private fun updateDeleteAccountVisibility() {
        val loginData = AppConfig.getLoginData()
        val isGuest = loginData?.guest_user == true

        // Hides the delete row for guests; null login data counts as non-guest.
        mBinding.itemDeleteAccount.visibility = if (isGuest) View.GONE else View.VISIBLE
    }


    fun onSuccessEvent(successData: SuccessData) {
        // Only a successful deletion acts here; it shows the server message and switches to a
        // guest account. A failed result does nothing in this method.
        if (successData.type == "delete_my_account") {
            if (successData.isSuccess) {
                toast(successData.message)
                guestApp()
            }
        }
    }

    /**
     * 长按版本号的持续时间（10秒）
     */
    private val LONG_PRESS_DURATION = 10000L

    /**
     * 长按计时器的 Handler
     */
    private val longPressHandler = Handler(Looper.getMainLooper())

    /**
     * 长按计时器的 Runnable
     */
    private var longPressRunnable: Runnable? = null
}
