package com.dorvilio.ai.account

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.mine.setting.SettingActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.standin.captchaFor
import com.dorvilio.standin.countUnread
import com.dorvilio.standin.inbox
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps the account tests share; each goes through the app's own classes. */

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A tap as a user makes it: the click, then past the views' 800 ms debounce. */
fun View.tap() {
    performClick()
    idle(900)
}

fun app(): Application = RuntimeEnvironment.getApplication()

fun nextStarted(): Intent? = shadowOf(app()).nextStartedActivity

/** The guest login the app runs by itself after the terms are agreed ([loginAsGuest]). */
fun StandInRule.signInAsGuest() {
    loginAsGuest(this)
    waitUntil { AppConfig.getLoginData()?.guest_user == true }
}

fun AppCompatActivity.sheet(tag: String): DialogFragment? =
    supportFragmentManager.findFragmentByTag(tag) as? DialogFragment

/** Settings → login card → number, terms tick, continue: the code sheet opens. */
fun StandInRule.openCodeSheet(settings: AppCompatActivity, phone: String): DialogFragment {
    settings.findViewById<View>(R.id.item_login).tap()
    val login = settings.sheet("LoginDialogFragment")!!.requireView()
    login.findViewById<android.widget.EditText>(R.id.edit_phone).setText(phone)
    login.findViewById<View>(R.id.flCheckbox).tap()
    login.findViewById<View>(R.id.btn_continue).tap()
    waitUntil { settings.sheet("VerifyCodeDialogFragment")?.view != null }
    return settings.sheet("VerifyCodeDialogFragment")!!
}

/** The whole phone login from Settings, with the code the stand-in made; returns the signed-in user id. */
fun StandInRule.signInWithPhone(phone: String = "13800000001"): String {
    signInAsGuest()
    val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    val code = openCodeSheet(settings, phone).requireView()
    code.findViewById<android.widget.EditText>(R.id.edit_verification_code).setText(server.captchaFor("86-$phone"))
    code.findViewById<View>(R.id.btn_verify).tap()
    waitUntil { AppConfig.getLoginData()?.guest_user == false }
    return AppConfig.getUserId()
}

/** Every message of the stand-in's inbox unread again (the stand-in is shared by the tests of a JVM). */
fun StandInRule.unreadInbox() {
    server.inbox().forEach { it.addProperty("readStatus", 0) }
    server.countUnread()
}
