/*
 * Concrete splash that marks itself ready at once and gates the app on public-terms consent. When
 * consent is missing, a dialog result of "agree" saves it, initialises the application and loads
 * template data before continuing; "disagree" exits and removes the task. With consent already
 * given it continues straight away, either finishing alone on a hot launch or opening the main
 * screen.
 */
package com.dorvilio.ai.ui.splash

import android.os.Bundle
import androidx.core.view.isVisible
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.showPublicTermsDialog

class SplashActivity: BaseSplashActivity() {

    /**
     * Adds a fade to every plain finish, including the one made by finish(toMain).
     */
    @Deprecated("Deprecated in Java")
    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mBinding.splashLogoView.isVisible = true
        // Called before the dialog, so the pre-draw gate opens and the dialog has a drawn screen
        // behind it.
        notifyReady()
        //全局隐私弹窗逻辑
        if (!AppConfig.isAgreePublicTerms) {
            showPublicTermsDialog {
                if (it == "agree") {
                    AppConfig.isAgreePublicTerms = true
                    (VivaApplication.get().applicationContext as VivaApplication).initApplication()
                    //模板下载
                    (VivaApplication.get().applicationContext as VivaApplication).tryLoadTemplateData()
                    onAgreePublicTerms()
                }else if (it == "disagree") {
                    exitApp()
                }
            }
        }else {
            onAgreePublicTerms()
        }
    }

    override fun onAgreePublicTerms() {
        if(isHotLaunch()){//应用已在前台，直接关闭闪屏页
            finish(false)
        } else{
            finish(true)
        }
    }
}
