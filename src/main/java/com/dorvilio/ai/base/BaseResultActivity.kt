/*
 * Abstract activity layer that pins the app locale to "zh" and handles the login dialog flow. The
 * locale is applied when the base context is attached and again on every configuration change.
 * goLogin stores the post-login route, then shows the login dialog and routes its callbacks. Key 3
 * opens the verification-code dialog, and "dialog_dismiss" closes the login dialog. goEvent
 * records a sign-up or login event through the view model.
 */
package com.dorvilio.ai.base

import android.content.Context
import android.content.res.Configuration
import androidx.viewbinding.ViewBinding
import com.dorvilio.ai.ui.login.LoginDialogFragment
import com.dorvilio.ai.util.AppConfig

abstract class BaseResultActivity<VM : BaseEventModel, DB : ViewBinding> :
    AbsCommonLogicActivity<VM, DB>() {

    /**
     * isNewUser selects the event name and the last argument: "google_tracker_new_user" with
     * "sign_up", or "login_success" with "login". Both calls pass "login" and eventData in the
     * fourth and fifth slots.
     */
    private fun goEvent(isNewUser: Boolean, eventData: String) {
        if (isNewUser) {
            getViewModel().registerEvent(
                "google_tracker_new_user",
                "",
                "",
                "login",
                eventData,
                "sign_up"
            )
        } else {
            getViewModel().registerEvent(
                "login_success",
                "",
                "",
                "login",
                eventData,
                "login"
            )
        }
    }

    private fun loginVerificationCode(email: String) {
        activityPresenter.showVerifyCodeDialog(this, email) {
        }
    }


    /**
     * A null base falls back to the activity itself, so the locale wrapper always gets a context.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(
            AppConfig.setAppLocale(base ?: this, "zh")
        )
    }


    fun dismissLoginDialog() {
        activityPresenter.dismissLoginDialog(this)
    }



    /**
     * afterLoginRouter is stored before the dialog opens, so it is already set when the callbacks
     * run.
     */
    override fun goLogin(email: String?, afterLoginRouter: String?, from: String?) {
        this.afterLoginRouter = afterLoginRouter
        LoginDialogFragment.show(this) { key, param ->
            when (key) {
                // The String param is passed to the verification-code dialog as the email address;
                // a param of any other type is ignored.
                3 -> {
                    if (param is String) {
                        loginVerificationCode(param)
                    }
                }

                "dialog_dismiss" -> {
                    dismissLoginDialog()
                }
            }
        }
    }

    /**
     * Result hooks of a Discord sign-in. This build's login dialog offers no Discord sign-in, so
     * nothing calls them; screens that override the first hand the result to the second.
     */
    open fun loginDiscordSuccess(strValue: String?) {}

    fun resultDiscordSuccess(strValue: String?) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 在配置改变时重置语言设置
        AppConfig.setAppLocale(this, "zh")
    }
}
