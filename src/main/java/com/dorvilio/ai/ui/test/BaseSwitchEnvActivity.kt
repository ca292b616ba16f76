/*
 * Builds a test screen where the user picks one of three base URLs supplied by a subclass, copies
 * device, user and, for one flavor, push-token identifiers, and toggles a packet-capture flag.
 * initView maps the first three entries of getEnvironments to the dev, pre and production radio
 * buttons and preselects the one that matches the stored URL. Picking a different button clears
 * all MMKV storage, then saves the new URL through AppConfig, then restarts the process. Because
 * of that order, the URL is written after the wipe.
 */
package com.dorvilio.ai.ui.test

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.dravevel.mvvm.base.BaseVMActivity
import com.dravevel.mvvm.base.BaseViewModel
import com.veltatix.base.router.RouterManager
import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.ActivitySwitchEnvBinding
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.copyTextToClipboard
import com.dorvilio.ai.util.SPManager

import kotlin.system.exitProcess

/**
 * 环境切换基类
 * 子类需实现 getEnvironments() 返回环境列表
 */
abstract class BaseSwitchEnvActivity : BaseVMActivity<BaseViewModel, ActivitySwitchEnvBinding>() {
    
    /**
     * Pairs a base URL with its label; getDisplayName puts the name above the URL on two lines for
     * the current-environment text.
     */
    data class EnvInfo(val url: String, val name: String) {
        fun getDisplayName() = "$name\n$url"
    }
    
    /**
     * Must return at least three entries in dev, pre, production order, because initView reads
     * only indices 0, 1 and 2.
     */
    abstract fun getEnvironments(): List<EnvInfo>
    
    override val viewModelCreator: () -> BaseViewModel
        get() = {
            ViewModelProvider(this, defaultViewModelProviderFactory)[BaseViewModel::class.java]
        }
    
    override val bindingInflater: (LayoutInflater) -> ActivitySwitchEnvBinding
        get() = ActivitySwitchEnvBinding::inflate

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = "环境切换"
        
        val envs = getEnvironments()
        // With fewer than three environments, only the title is set and no buttons, identifiers or
        // listeners are wired.
        if (envs.size < 3) {
            return
        }
        
        val dev = envs[0]
        val pre = envs[1]
        val prod = envs[2]
        
        // 设置单选按钮文本（显示环境名称）
        mBinding.rbDevViva.text = dev.name
        mBinding.rbPreViva.text = pre.name
        mBinding.rbProductViva.text = prod.name
        
        // 显示设备ID
        val deviceId = DeviceUtils.getAndroidId()
        mBinding.tvDeviceId.text = deviceId
        mBinding.btnCopyDeviceId.clickWithTrigger {
            copyTextToClipboard(deviceId, "Device ID")
        }
        
        // 显示用户ID
        val config = AppConfig
        val loginData = config.getLoginData()
        // The fallback text also acts as a marker, and the copy button below skips copying when it
        // sees it.
        val userId = loginData?.id ?: "未登录"
        mBinding.tvUserId.text = userId
        mBinding.btnCopyUserId.clickWithTrigger {
            if (userId != "未登录") {
                copyTextToClipboard(userId, "User ID")
            }
        }
        
        // 显示FCM Token
        if (Constant.isFlavorDorvilio) {
            val fcmToken = config.getFirebaseToken()
            mBinding.tvFcmTokenLabel.visibility = View.VISIBLE
            mBinding.layoutFcmToken.visibility = View.VISIBLE
            // An empty token shows a placeholder, and its copy button then does nothing.
            mBinding.tvFcmToken.text = if (fcmToken.isNotEmpty()) {
                fcmToken
            } else {
                "未获取"
            }
            mBinding.btnCopyFcmToken.clickWithTrigger {
                if (fcmToken.isNotEmpty()) {
                    copyTextToClipboard(fcmToken, "FCM Token")
                }
            }
        }
        
        // 显示当前环境
        val currentUrl = config.getCustomBaseUrl()
        mBinding.tvCurrentEnv.text = getCurrentEnvironmentInfo(currentUrl)
        
        // 设置当前选中的环境（根据存储的URL或默认URL）
        val currentSelectedUrl: String? = when {
            currentUrl == dev.url -> {
                mBinding.rbDevViva.isChecked = true
                dev.url
            }
            currentUrl == pre.url -> {
                mBinding.rbPreViva.isChecked = true
                pre.url
            }
            currentUrl == prod.url -> {
                mBinding.rbProductViva.isChecked = true
                prod.url
            }
            // 兼容默认URL
            "https://app.example/" == dev.url -> {
                mBinding.rbDevViva.isChecked = true
                dev.url
            }
            "https://app.example/" == pre.url -> {
                mBinding.rbPreViva.isChecked = true
                pre.url
            }
            "https://app.example/" == prod.url -> {
                mBinding.rbProductViva.isChecked = true
                prod.url
            }
            else -> null
        }
        
        // 为RadioGroup添加监听器
        mBinding.rgEnvironment.setOnCheckedChangeListener { _, checkedId ->
            val selectedUrl: String? = when (checkedId) {
                mBinding.rbDevViva.id -> dev.url
                mBinding.rbPreViva.id -> pre.url
                mBinding.rbProductViva.id -> prod.url
                else -> null
            }
            
            // currentSelectedUrl is fixed when the screen opens, so re-picking the
            // already-selected environment does nothing.
            selectedUrl?.let { newUrl ->
                // 如果选择的环境与当前不同，才执行切换
                if (newUrl != currentSelectedUrl) {
                    // 清理旧环境数据
                    clearOldEnvironmentData()
                    
                    // 保存新的环境URL
                    config.saveCustomBaseUrl(newUrl)
                    
                    // 重启应用
                    restartApp()
                }
            }
        }
        
        // 网络抓包开关
        val isPacketCaptureEnabled = config.isAllowPacketCapture()
        // The switch is seeded before its listener is attached, so the initial state neither saves
        // nor toasts. Each change only persists the flag.
        mBinding.switchPacketCapture.isChecked = isPacketCaptureEnabled
        mBinding.switchPacketCapture.setOnCheckedChangeListener { _, isChecked ->
            config.saveAllowPacketCapture(isChecked)
            if (isChecked) {
                ToastUtils.make().show("已开启抓包，重启应用后生效")
            } else {
                ToastUtils.make().show("已关闭抓包，重启应用后生效")
            }
        }
        
        // 返回按钮
        mBinding.imgBack.clickWithTrigger {
            finish()
        }
        
        // 测试 WebView 跳转按钮
        mBinding.btnTestWebView.clickWithTrigger {
            // Opens a fixed deep link through RouterManager to exercise routing from this screen.
            val testUrl = "dorvilio://page/contentPlay?content_ids=20266&bundle_key_select_id=20266&bundle_key_from=history&from=push"
            RouterManager.navigate(
                this,
                testUrl
            )
        }
    }
    
    /**
     * Calls getEnvironments again and scans it in order. It returns the first matching entry's
     * display name, or an unknown-environment label above the raw URL.
     */
    private fun getCurrentEnvironmentInfo(baseUrl: String): String {
        getEnvironments().forEach { env ->
            if (env.url == baseUrl) {
                return env.getDisplayName()
            }
        }
        return "未知环境\n$baseUrl"
    }
    
    /**
     * Wipes every MMKV store, not only environment keys. A failure is only logged, so the caller
     * still saves the new URL and restarts.
     */
    private fun clearOldEnvironmentData() {
        try {
            // 清除所有数据
            SPManager.clearAllMMKV()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Starts the launcher activity in a fresh task, since CLEAR_TASK with NEW_TASK drops the old
     * back stack. It then finishes and kills this process so no in-memory state from the old
     * environment survives. With no launch intent, the process is still killed; on an exception,
     * only this screen is finished.
     */
    private fun restartApp() {
        try {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }
}
