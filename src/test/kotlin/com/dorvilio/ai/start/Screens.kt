package com.dorvilio.ai.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.util.AppConfig
import com.veltatix.base.manager.AppManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The launcher activity the manifest names, started as the system starts it. */
fun launchFromManifest(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
    return Robolectric.buildActivity(launcher, intent).setup()
}

/** Starts the activity [from] asked for last, as the system would. */
fun followStart(from: Activity): ActivityController<out Activity> {
    val next: Intent = shadowOf(from).nextStartedActivity
        ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(next.component!!.className) as Class<out Activity>
    return Robolectric.buildActivity(cls, next).setup()
}

/** The public-terms dialog that is showing, if any. */
fun termsDialog(): Dialog? =
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.text_agree) != null }

/** The texts a user sees under [root]: shown, not transparent, and at least partly on the screen. */
fun visibleTexts(root: View): List<String> {
    val texts = mutableListOf<String>()
    fun walk(v: View) {
        if (!v.isShown || v.alpha == 0f) return
        if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(Rect())) texts += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return texts
}

/** A start after the terms were agreed (what the splash runs): the app logs in as a guest by itself and gets its trade info. */
fun loginAsGuest(standIn: StandInRule) {
    AppConfig.isAgreePublicTerms = true
    (RuntimeEnvironment.getApplication() as VivaApplication).initApplication()
    standIn.waitUntil { AppConfig.isLogin() && AppConfig.getTradeInfoData() != null }
}

/** The main frame as the splash opens it, with the extras a link or a notification adds. */
fun startMain(vararg extras: Pair<String, String>): ActivityController<MainActivityV2> {
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivityV2::class.java)
    extras.forEach { (k, v) -> intent.putExtra(k, v) }
    return Robolectric.buildActivity(MainActivityV2::class.java, intent).setup().also { settleTaps() }
}

/**
 * Lets a tab tap that the app makes by itself land: a tab with a double-tap action fires its
 * single tap only after the double-tap window (250 ms) has passed.
 */
fun settleTaps() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
}

/** A user's tap: the app's click handlers run from the main looper (clickWithTrigger posts them). */
fun View.tap() {
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A cold start: no activity of an earlier test is still on the app's activity stack (AppManager keeps
 * it in a static list, which the splash reads to tell a hot launch from a cold one).
 */
fun coldStart() {
    AppManager.getInstance().finishAllActivity()
}

/** The text of the last toast, whether shown as plain text or in the toast's own view (utilcodex). */
fun latestToastText(): String? {
    shadowOf(Looper.getMainLooper()).idle()
    ShadowToast.getTextOfLatestToast()?.let { return it.toString() }
    return firstText(ShadowToast.getLatestToast()?.view)
}

/** Whether a toast with [text] has shown, though a later one may have replaced it since. */
fun toastShown(text: String): Boolean {
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowToast.showedToast(text) ||
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { firstText(it.view) == text }
}

private fun firstText(v: View?): String? = when (v) {
    is TextView -> v.text?.toString()
    is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { firstText(v.getChildAt(it)) }
    else -> null
}
