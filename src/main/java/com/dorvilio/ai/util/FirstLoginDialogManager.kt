/*
 * Decides whether to show a first-login dialog, picks a credit-gift variant or a plain variant,
 * and handles what follows when the dialog closes. showFirstLoginDialog checks persisted flags in
 * AppConfig, shows the dialog and records that it was shown, builds the button callback, reports
 * show, click and close events through EventUploadUtil, and installs a dismiss listener. The
 * button path and the dismiss listener share state: isDismissedByButton tells the listener which
 * path closed the dialog. pendingAssetMergeData, which callers may set before the dialog is
 * dismissed, is handed to the listener and then cleared. isShowingFirstLoginDialog stops a second
 * dialog from opening until the current one is dismissed.
 */
package com.dorvilio.ai.util

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dorvilio.ai.network.bean.CreditGiftConfig
import com.dorvilio.ai.util.trace.EventUploadUtil

/**
 * 首次登录对话框管理器
 * 负责管理首次登录弹窗的显示逻辑
 */
class FirstLoginDialogManager(
    private val activity: AppCompatActivity,
    private val creditGiftConfigProvider: () -> List<CreditGiftConfig>?,
    private val listener: Listener,
    private val enableEventTracking: Boolean = true
) {

    /**
     * The host implements this. For the right button it receives the dialog and a lambda, so the
     * host decides when the dialog closes. After dismissal it receives any pending merge data.
     */
    interface Listener {
        /**
         * 点击弹窗外部
         */
        fun onFirstLoginDialogOutsideClick(dialog: Dialog, onComplete: (() -> Unit)?)
        /**
         * 显示资产合并弹窗
         */
        fun onShowAssetMergeDialog(guestTransform: String)
    }

    private var isClosingWithOutsideAnimation = false
    /**
     * Set by the left button before it dismisses the dialog. The dismiss listener reads and resets
     * it to choose between the button branch and the non-button branch.
     */
    private var isDismissedByButton = false
    /**
     * Callers set this to request an asset-merge dialog. The dismiss listener clears it before
     * handing it on, so each value is delivered at most once.
     */
    var pendingAssetMergeData: String? = null
    /**
     * True from the moment a dialog is shown until its dismiss listener runs.
     */
    var isShowingFirstLoginDialog: Boolean = false
        private set

    companion object {
        fun log(str: String) {
        }
    }

    /**
     * Returns the first config whose comma-separated countryCodes contains the current country
     * code exactly. Returns null when the provider gives null, an empty list or no match. Example:
     * "US,CA" matches "CA", but "US, CA" does not, because split leaves " CA" with its leading
     * space.
     */
    private fun isKillCreditGiftConfig(): CreditGiftConfig? {
        val creditGiftConfig = creditGiftConfigProvider()
        if (creditGiftConfig.isNullOrEmpty()) {
            return null
        }

        val currentCountryCode = AppConfig.getCountryCode()
        val first = creditGiftConfig.find {
            val countryCodeList = it.countryCodes.split(",")
            countryCodeList.contains(currentCountryCode)
        }

        return first
    }

    /**
     * 显示首次登录弹窗
     * @param onDismiss 对话框关闭回调
     * @return 对话框实例，如果未显示则返回 null
     */
    fun showFirstLoginDialog(onDismiss: ((Boolean) -> Unit)? = null): Dialog? {
        if (isShowingFirstLoginDialog) {
            log("showFirstLoginDialog: isShowingFirstLoginDialog")

            return null
        }

        val giftCreditConfig = isKillCreditGiftConfig()

        log("showFirstLoginDialog: $giftCreditConfig")

        // The credit variant needs an enabled matching config and a new user. A disabled config,
        // no match or an existing user all lead to the plain variant.
        val showOldCreditGiftDialog = giftCreditConfig?.enabled == true && AppConfig.isNewUser()

        // Declared before the callback so that its methods can reach the dialog assigned further
        // down. Until a show call returns, it is null.
        var dialog:Dialog? = null

        // 创建回调
        val callback = object : CommonDialogCallback {
            override fun onLeftButtonClick() {
                // Set before dismiss so the dismiss listener takes the button branch.
                isDismissedByButton = true
                dialog?.dismiss()
                if (enableEventTracking) {
                    // The event label repeats the new-user and enabled-config test at click time,
                    // with a fresh config lookup.
                    if (AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true) {
                        EventUploadUtil.registerEvent("reward_remind_popup_click", "reward_handsel_popup")
                    }else{
                        EventUploadUtil.registerEvent("reward_remind_popup_click", "reward_popup")
                    }

                    EventUploadUtil.reportEvent(
                        "click_popup",
                        mutableMapOf(
                            "page_name" to if (AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true) "reward_handsel_popup" else "reward_remind_popup",
                            "from" to if (AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true) "news" else getDialogFromForReportParams(),
                            "click_content" to "button"
                        )
                    )
                }
            }

            override fun onRightButtonClick() {
                // The right button does not dismiss the dialog itself. The listener gets a lambda
                // that dismisses only if the dialog is still showing, and isDismissedByButton
                // stays false, so the non-button branch runs.
                dialog?.let { thisDialog ->
                    if (thisDialog.isShowing) {
                        listener.onFirstLoginDialogOutsideClick(thisDialog) {
                            if (thisDialog.isShowing) thisDialog.dismiss()
                        }

                        if (enableEventTracking) {
                            if(AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true){
                                EventUploadUtil.registerEvent("reward_remind_popup_close", "reward_handsel_popup")
                            }else{
                                EventUploadUtil.registerEvent("reward_remind_popup_close", "reward_popup")
                            }
                        }
                    }
                }
            }
        }

        log("match showOldCreditGiftDialog:$showOldCreditGiftDialog")
        if (showOldCreditGiftDialog) {
            // The credit variant is limited per user id. If it was already shown for this user,
            // nothing is displayed and no flag changes.
            if(AppConfig.hasShownFirstLoginCreditDialog(AppConfig.getUserId())) {
                return null
            }
            isShowingFirstLoginDialog = true
            dialog = activity.showFirstLoginDialogOld(giftCreditConfig?.credits ?: 0, callback)
            log("showFirstLoginDialogOld")

            // With both flags set, later calls skip both variants.
            AppConfig.setHasShownFirstLoginCreditDialog(AppConfig.getUserId(), true)

            AppConfig.setHasShownFirstLoginDialog(true)
        } else {
            // 检查是否已显示过 firstLoginDialog
            if (AppConfig.hasShownFirstLoginDialog()) {
                // Once the plain dialog has been shown, this user's credit flag is set too, so the
                // credit variant is also skipped for them later.
                AppConfig.setHasShownFirstLoginCreditDialog(AppConfig.getUserId(), true)
                return null
            }
            isShowingFirstLoginDialog = true
            dialog = activity.showFirstLoginDialog(callback)
            log("showFirstLoginDialog")

            AppConfig.setHasShownFirstLoginDialog(true)
            AppConfig.setHasShownFirstLoginCreditDialog(AppConfig.getUserId(), true)
        }

        // 埋点：弹窗显示
        if (enableEventTracking) {
            if (AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true) {
                EventUploadUtil.registerEvent("reward_remind_popup_show", "reward_handsel_popup")
            }else{
                EventUploadUtil.registerEvent("reward_remind_popup_show", "reward_popup")
            }

            EventUploadUtil.reportEvent(
                "show_popup",
                mutableMapOf(
                    "page_name" to if (AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true) "reward_handsel_popup" else "reward_remind_popup",
                    "from" to if (AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true) "news" else getDialogFromForReportParams()
                )
            )
        }

        // Runs on every dismissal, whatever caused it. It clears the showing flag so that a later
        // call can show again, then routes merge data according to how the dialog was closed.
        dialog?.setOnDismissListener { dialog ->
            if (enableEventTracking) {
                EventUploadUtil.reportEvent(
                    "close_popup",
                    mutableMapOf(
                        "page_name" to if (AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true) "reward_handsel_popup" else "reward_remind_popup",
                        "from" to if (AppConfig.isNewUser() && isKillCreditGiftConfig()?.enabled == true) "news" else getDialogFromForReportParams()
                    )
                )
            }
            isShowingFirstLoginDialog = false
            if (isDismissedByButton) {
                // 按钮关闭：立即显示资产合并弹窗
                isDismissedByButton = false
                val mergeData = pendingAssetMergeData
                pendingAssetMergeData = null
                if (mergeData != null) {
                    // When merge data exists, onDismiss is posted to the main looper. It therefore
                    // runs after onShowAssetMergeDialog returns and after this listener finishes.
                    listener.onShowAssetMergeDialog(mergeData)

                    // 延迟调用 dismiss 回调
                    Handler(Looper.getMainLooper()).post {
                        // The flag is true when tracking is off or the plain variant was shown. It
                        // is false only for the credit variant with tracking on.
                        onDismiss?.invoke(!enableEventTracking || !showOldCreditGiftDialog)
                    }
                    return@setOnDismissListener
                } else {
                    // 没有資產合併時，立即呼叫 onDismiss
                    onDismiss?.invoke(!enableEventTracking || !showOldCreditGiftDialog)
                }
            } else {
                // 非按钮关闭
                isClosingWithOutsideAnimation = false
                // 检查是否需要合并資產
                val mergeData = pendingAssetMergeData
                // On a non-button close, onDismiss is not invoked; only the merge data is
                // delivered.
                if (mergeData != null) {
                    pendingAssetMergeData = null
                    listener.onShowAssetMergeDialog(mergeData)
                }
            }
        }

        // Null when the showing guard or a persisted flag blocked display.
        return dialog
    }
}
