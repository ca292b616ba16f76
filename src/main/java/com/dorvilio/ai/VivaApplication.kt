/*
 * Concrete application that adds a consent-gated second setup stage on top of the base class. It
 * runs device-ID creation, page-status registration, OSS logging, Bugly crash reporting and guest
 * login. It also forces the zh locale, both when the base context is attached and after each
 * configuration change.
 */
package com.dorvilio.ai

import android.content.Context
import android.content.res.Configuration
import android.os.Process
import com.alibaba.sdk.android.oss.common.OSSLog
import com.veltatix.base.utils.VivaLog
import com.renj.pagestatuscontroller.RPageStatusManager
import com.tencent.bugly.crashreport.CrashReport
import com.dorvilio.ai.util.AppConfig
import java.io.BufferedReader
import java.io.FileReader
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VivaApplication : VeltaTixApplication() {
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    companion object {
        private const val TAG = "VivaApplication"

        @JvmStatic
        fun get(): Context {
            return VeltaTixApplication.getContext()
        }
    }

    override fun initApplication(isMainProcess: Boolean) {
        super.initApplication(isMainProcess)
        // The second stage runs from here only in the main process and only once public terms are
        // already agreed.
        if (isMainProcess && AppConfig.isAgreePublicTerms) {
            initApplication()
        }
    }

    fun initApplication() {
        initBI()
        initPageStatus()
        OSSLog.enableLog()
        initBugly()
        initGuestFlow()
    }

    /**
     * cmdline holds the process name followed by NUL bytes, hence the trim. An empty file yields
     * null, and any read error is logged and also yields null.
     */
    private fun getProcessName(pid: Int): String? {
        try {
            val reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            val processName = reader.readLine()
            reader.close()
            return processName?.trimEnd('\u0000')
        } catch (ex: Exception) {
            VivaLog.e{ "Failed to get process name" }
            return null
        }
    }

    private fun initBI() {
        try {
            // The try covers only the launch itself, not exceptions thrown inside the coroutine. A
            // new random UUID is saved only when the stored device ID is empty.
            scope.launch {
                val uuid = AppConfig.getDeviceID()
                val isEmpty = uuid.isEmpty()
                VivaLog.e{ "uuid is empty: $isEmpty" }
                if (isEmpty) {
                    VivaLog.e{ "uuid is empty to create: ${UUID.randomUUID()}" }
                    val newUUID = UUID.randomUUID().toString()
                    AppConfig.putDeviceID(newUUID)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            VivaLog.e(e)
        }
    }

    private fun initPageStatus() {
        RPageStatusManager.getInstance().addPageStatusView(101, R.layout.status_view_empty)
    }

    override fun attachBaseContext(base: Context?) {
        // The locale is applied before super, so the base context and all resources read through
        // it use zh. A null base falls back to this.
        val context = AppConfig.setAppLocale(base ?: this, "zh")
        super.attachBaseContext(context)
    }

    fun initBugly() {
        try {
            val context = applicationContext
            val packageName = context.packageName
            val processName = getProcessName(Process.myPid())
            val strategy = CrashReport.UserStrategy(context)
            // Only the main process uploads. A process named like "pkg:remote" differs from the
            // package name and gets false, while an unreadable name (null) is treated as the main
            // process.
            strategy.setUploadProcess(processName == null || processName == packageName)
            CrashReport.initCrashReport(
                applicationContext, "YOUR_BUGLY_APP_ID", false, strategy
            )
        } catch (e: Exception) {
            VivaLog.e{ "Failed to initialize Bugly" }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppConfig.setAppLocale(this, "zh")
    }
}
