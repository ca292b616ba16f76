package com.dorvilio.ai.pay

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.network.bean.LoginData
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.login.LoginViewModel
import com.dorvilio.ai.ui.pay.PaymentSelectionDialog
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.start
import com.dorvilio.standin.accounts
import com.dorvilio.standin.captchaFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/* Helpers of the pay tests: sign-ins and screen starts go through the app's own view models and router. */

internal val app: VivaApplication get() = RuntimeEnvironment.getApplication() as VivaApplication

/** The start after the terms are agreed, with its guest sign-in ([loginAsGuest]); returns the stand-in's user id. */
internal fun StandInRule.signInAsGuest(): String {
    loginAsGuest(this)
    return AppConfig.getUserId()
}

/**
 * A phone sign-in as the login sheets run it: a code is asked for, the code the stand-in keeps is
 * entered, and the result is stored as the code sheet stores it. Returns the stand-in's user id.
 */
internal fun StandInRule.signInByPhone(phone: String = "13800138000"): String {
    val login = app.getGlobalViewModel(LoginViewModel::class.java)
    login.requestCaptcha(phone)
    val code = { server.captchaFor("86-$phone") }
    waitUntil { code() != null }
    var result: LoginData? = null
    login.loginResult.observeForever { result = it }
    login.requestRegister(phone, code()!!)
    waitUntil { result != null }
    AppConfig.putRefreshToken(result!!.refresh_token)
    AppConfig.putLoginData(result!!)
    login.requestTradeInfo()
    waitUntil { AppConfig.getTradeInfoData() != null }
    return result!!.id
}

/** The stand-in's user of the signed-in app. */
internal fun StandInRule.userId(): String = server.accounts.users.values.first { it.id == AppConfig.getUserId() }.id

/**
 * The intent that `start(...)` makes for [clazz] with [bundle] when a screen calls it (the callers
 * start from an activity: a target with no route takes a plain intent, which needs one).
 */
internal fun startIntent(clazz: Class<out Activity>, bundle: Bundle?): Intent {
    Robolectric.buildActivity(Activity::class.java).setup().get().start(clazz, bundle)
    return shadowOf(app).nextStartedActivity
}

/**
 * Starts a screen. Frames run only as the clock moves (the plan page's carousel asks for frames
 * without end; a free-running choreographer would move the clock with each one and never let the
 * looper go idle).
 */
internal fun <A : Activity> launch(clazz: Class<A>, intent: Intent): ActivityController<A> {
    ShadowChoreographer.setPaused(true)
    return Robolectric.buildActivity(clazz, intent).setup()
}

/**
 * A tap: `clickWithTrigger` runs the click on the main looper's next turn. The clock moves on by a
 * frame with it: a layout the last tap asked for holds the looper's plain messages until its frame
 * runs, and frames come only as the clock moves (see [launch]).
 */
internal fun View.tap() {
    performClick()
    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
}

/**
 * Fails unless a user can see [views]: each is shown, has a size, and lies wholly inside the
 * screen, unclipped by its parents. (Text is measured only roughly without native graphics, so
 * the tap sizes are looked at in pictures instead.)
 */
internal fun assertOnScreen(vararg views: View) = views.forEach { v ->
    val seen = Rect()
    check(v.isShown && v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(seen) &&
        seen.width() == v.width && seen.height() == v.height) {
        "$v is off the screen: shown=${v.isShown} ${v.width}x${v.height} seen at $seen"
    }
}

/** The page of type [F] that [activity] shows, once its pager has made it (pages come with the frames). */
internal inline fun <reified F : Fragment> StandInRule.page(activity: FragmentActivity): F {
    waitUntil { activity.supportFragmentManager.fragments.any { it is F } }
    return activity.supportFragmentManager.fragments.filterIsInstance<F>().single()
}

/** The payment-method sheet last shown (a loading dialog may show over it). */
internal fun paymentDialog(): PaymentSelectionDialog =
    ShadowDialog.getShownDialogs().filterIsInstance<PaymentSelectionDialog>().last()
