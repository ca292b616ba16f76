/*
 * Exercises the Settings login sheets as a guest: LoginDialogFragment takes the number and the
 * terms tick, and VerifyCodeDialogFragment takes the code. Each test counts the server's captcha
 * requests or reads the code it issued. The tests cover number checks, the terms agreement,
 * reusing a code for the same number, the terms links, wrong and right codes, cancelling the
 * sheets and surviving a recreated screen. Each test uses its own phone number, since the server's
 * accounts and codes persist across the tests of the JVM.
 */
package com.dorvilio.ai.account

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.ui.mine.setting.SettingActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.SPManager
import com.dorvilio.standin.accounts
import com.dorvilio.standin.captchaFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Jobs 1 and 2: the phone-number sheet and the code sheet, opened from Settings as a guest. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    @get:Rule val standIn = StandInRule()

    private fun settings(): SettingActivity {
        // The sheets are opened from a guest session, so a guest login comes before the screen is
        // built.
        standIn.signInAsGuest()
        return Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    /**
     * The server's log is cleared before each test, so this counts only this test's code requests.
     */
    private fun captchaCalls() = standIn.server.log.count { it == "POST /prod-api/user/captcha" }

    @Test
    fun validNumberWithTermsTickedGetsACodeAndTheCodeSheet() {
        val settings = settings()
        standIn.openCodeSheet(settings, "13800000002")
        assertEquals(1, captchaCalls())
        assertNotNull(standIn.server.captchaFor("86-13800000002"))
        assertEquals(settings.getString(R.string.verification_code_has_been_sent), latestToastText())
    }

    @Test
    fun emptyOrMalformedNumbersAreRefusedAndUntickedTermsAskFirst() {
        val settings = settings()
        settings.findViewById<View>(R.id.item_login).tap()
        val sheet = settings.sheet("LoginDialogFragment")!!.requireView()
        val phone = sheet.findViewById<EditText>(R.id.edit_phone)
        val next = sheet.findViewById<View>(R.id.btn_continue)
        // Ticking the terms first leaves the number as the only thing that can hold the button
        // back.
        sheet.findViewById<View>(R.id.flCheckbox).tap()
        // Empty, ten digits, a leading 2 and a plus-prefixed number: for each, the button stays
        // disabled and a tap still sends no request.
        for (number in listOf("", "1380000000", "23800000000", "+8613800000")) {
            phone.setText(number)
            assertFalse(number, next.isEnabled)
            next.tap()
        }
        assertEquals(0, captchaCalls())

        // Terms unticked: the agreement dialog comes first, and agreeing sends the code.
        sheet.findViewById<View>(R.id.flCheckbox).tap()
        phone.setText("13800000003")
        assertTrue(next.isEnabled)
        next.tap()
        // With the terms unticked, the tap only opens the agreement dialog; no code is requested
        // until btn_agree_continue is tapped.
        assertEquals(0, captchaCalls())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_agree_continue).tap()
        standIn.waitUntil { settings.sheet("VerifyCodeDialogFragment")?.view != null }
        assertEquals(1, captchaCalls())
    }

    @Test
    fun theSameNumberWithinAMinuteReopensTheCodeSheetWithoutANewCode() {
        val settings = settings()
        standIn.openCodeSheet(settings, "13800000004").requireView().findViewById<View>(R.id.img_back_login).tap()
        // Back from the code sheet returns to the number sheet, which stays open.
        standIn.waitUntil { settings.sheet("VerifyCodeDialogFragment") == null }
        val sheet = settings.sheet("LoginDialogFragment")!!.requireView()
        // The number field still holds the same number, so continuing reopens the code sheet and
        // the count below stays at 1.
        sheet.findViewById<View>(R.id.btn_continue).tap()
        standIn.waitUntil { settings.sheet("VerifyCodeDialogFragment")?.view != null }
        assertEquals(1, captchaCalls())

        settings.sheet("VerifyCodeDialogFragment")!!.requireView().findViewById<View>(R.id.img_back_login).tap()
        standIn.waitUntil { settings.sheet("VerifyCodeDialogFragment") == null }
        sheet.findViewById<EditText>(R.id.edit_phone).setText("13800000005")
        sheet.findViewById<View>(R.id.btn_continue).tap()
        // A different number does request a new code.
        standIn.waitUntil { captchaCalls() == 2 }
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() {
        val settings = settings()
        settings.findViewById<View>(R.id.item_login).tap()
        val text = settings.sheet("LoginDialogFragment")!!.requireView().findViewById<TextView>(R.id.viva_terms_of_use)
        val spans = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The first span is the terms of use and the second the privacy policy; each opens as the
        // base URL plus its path.
        assertEquals(2, spans.size)
        spans[0].onClick(text)
        assertEquals("${AppConfig.getBaseUrl()}${Constant.TERMS_OF_USE}", nextStarted()?.data.toString())
        spans[1].onClick(text)
        assertEquals("${AppConfig.getBaseUrl()}${Constant.PUBLIC_PRIVACY}", nextStarted()?.data.toString())
    }

    @Test
    fun aWrongCodeIsToldAndTheRightOneSignsInAndClosesBothSheets() {
        val settings = settings()
        val code = standIn.openCodeSheet(settings, "13800000006").requireView()
        val sent = standIn.server.captchaFor("86-13800000006")!!
        val input = code.findViewById<EditText>(R.id.edit_verification_code)
        // Picks a code that is certain to differ from the one sent.
        input.setText(if (sent == "000000") "111111" else "000000")
        code.findViewById<View>(R.id.btn_verify).tap()
        standIn.waitUntil {
            latestToastText() == settings.getString(R.string.incorrect_verification_code_entered)
        }
        // A wrong code leaves the session a guest one.
        assertEquals(true, AppConfig.getLoginData()?.guest_user)

        input.setText(sent)
        code.findViewById<View>(R.id.btn_verify).tap()
        // A successful verify finishes Settings, which is what this waits for.
        standIn.waitUntil { settings.isFinishing }
        // getValue throws if the server has no user under the app's new id.
        val user = standIn.server.accounts.users.getValue(AppConfig.getUserId())
        assertFalse(user.guest)
        assertEquals(user.refreshToken, AppConfig.getRefreshToken())
        assertEquals("13800000006", AppConfig.getLoginData()?.phone_num)
        // The key_sp_confirm_18 flag is expected to be true after this login.
        assertEquals(true, SPManager.getBoolean("key_sp_confirm_18"))
        assertNull(settings.sheet("LoginDialogFragment"))
        assertNull(settings.sheet("VerifyCodeDialogFragment"))
    }

    @Test
    fun backOnTheCodeSheetRemovesIt() {
        val settings = settings()
        // What back or a swipe down does to the sheet's dialog.
        standIn.openCodeSheet(settings, "13800000007").requireDialog().cancel()
        // Cancelling the dialog must remove the fragment, not only hide it.
        standIn.waitUntil { settings.sheet("VerifyCodeDialogFragment") == null }
    }

    @Test
    fun backRemovesTheNumberSheetAfterTheScreenIsRecreated() {
        standIn.signInAsGuest()
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.item_login).tap()
        // A rotation rebuilds the screen and its sheet; back then cancels the sheet's dialog.
        val settings = controller.recreate().get()
        standIn.waitUntil { settings.sheet("LoginDialogFragment")?.view != null }
        settings.sheet("LoginDialogFragment")!!.requireDialog().cancel()
        standIn.waitUntil { settings.sheet("LoginDialogFragment") == null }
    }

    @Test
    fun theCodeSheetStillSignsInAfterTheScreenIsRecreated() {
        standIn.signInAsGuest()
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        standIn.openCodeSheet(controller.get(), "13800000008")
        // Recreated with the code sheet open; the rebuilt sheet must still verify the code issued
        // before the rebuild.
        val settings = controller.recreate().get()
        standIn.waitUntil { settings.sheet("VerifyCodeDialogFragment")?.view != null }
        val code = settings.sheet("VerifyCodeDialogFragment")!!.requireView()
        code.findViewById<EditText>(R.id.edit_verification_code).setText(standIn.server.captchaFor("86-13800000008"))
        code.findViewById<View>(R.id.btn_verify).tap()
        standIn.waitUntil { AppConfig.getLoginData()?.guest_user == false }
    }
}
