/*
 * Runs a bottom-sheet dialog where the user enters a six-character code sent to an email, submits
 * it through LoginViewModel and, on success, saves the login data and closes itself and the login
 * dialog. An integer status is the shared state: text changes, button taps and the ViewModel
 * observers set it, then call updateStatusWithUI, which repaints the verify button and progress
 * bar and may start the resend countdown. Six slot views mirror the hidden edit field through
 * updateCodeSlots. The caller's event callback hears about back navigation and cancellation.
 */
package com.dorvilio.ai.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.coroutineeventbus.event.login.OnLoginResultEvent
import com.veltatix.base.utils.KeyboardUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.DialogSheetVerifyCodeZhBinding
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.KeyBoardUtil
import com.dorvilio.ai.util.SPManager
import com.dorvilio.ai.util.afterTextChanged
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.isSamsung
import com.dorvilio.ai.util.toast
import com.dorvilio.ai.util.toastShowTopImageWithMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VerifyCodeDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogSheetVerifyCodeZhBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null field.
     */
    private val binding get() = _binding!!

    /**
     * Holds one of the STATUS_ constants and is read only by updateStatusWithUI, so set it before
     * each call to that method.
     */
    private var status: Int = 0
    /**
     * True while a countdown coroutine is looping; resend taps are ignored while it is set.
     */
    private var isCountdown = false
    /**
     * Read from the arguments on every access, so it is null when the fragment was built without
     * an email.
     */
    private val email: String? get() = arguments?.getString("email")
    /**
     * Called with ("dialog_dismiss", null) on cancel and with (5, the shown email suffix) on back
     * navigation.
     */
    private var event: ((cls: Any?, obj: Any?) -> Unit)? = null
    private val loginViewModel: LoginViewModel by viewModels()

    // 倒计时的初始剩余秒数
    private var initialRemainingSeconds = 60

    /**
     * Looks for the "LoginDialogFragment" tag in the parent fragment manager and falls back to the
     * activity's manager when this fragment is detached or its parent has saved state; nothing is
     * dismissed unless an added LoginDialogFragment is found, and any exception is only printed.
     */
    fun dismissLoginDialog() {
        try {
            if (isAdded && !parentFragmentManager.isStateSaved) {
                val loginDialog = parentFragmentManager.findFragmentByTag("LoginDialogFragment")
                if (loginDialog is LoginDialogFragment && loginDialog.isAdded) {
                    loginDialog.dismissAllowingStateLoss()
                }
            } else {
                activity?.supportFragmentManager?.let { fm ->
                    if (!fm.isStateSaved) {
                        val loginDialog = fm.findFragmentByTag("LoginDialogFragment")
                        if (loginDialog is LoginDialogFragment && loginDialog.isAdded) {
                            loginDialog.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "VerifyCodeDialogFragment"

        const val STATUS_DEFAULT = 0
        const val STATUS_INPUT_EMAIL = 1
        const val STATUS_VERIFICATION_CODE = 2
        const val STATUS_START_COUNTDOWN = 3
        const val STATUS_RESEND_CODE = 4
        const val STATUS_LOGIN_EMAIL = 5
        const val STATUS_LOGIN_EMAIL_RESEND_CODE = 6
        const val STATUS_LOGIN_EMAIL_WITH_LOADING = 7

        // 接收初始秒数参数，默认值为 60
        fun newInstance(
            email: String? = null,
            event: (cls: Any?, obj: Any?) -> Unit,
            remainingSeconds: Int = 60
        ): VerifyCodeDialogFragment {
            // The email is kept in the arguments Bundle; the callback and seconds live only in
            // fields, so a system-recreated instance starts with no callback and 60 seconds.
            val fragment = VerifyCodeDialogFragment()
            fragment.arguments = Bundle().apply { putString("email", email) }
            fragment.event = event
            fragment.initialRemainingSeconds = remainingSeconds
            return fragment
        }

        /**
         * The context must be an AppCompatActivity, or the cast throws before anything is shown.
         */
        fun show(context: Context, email: String, event: (cls: Any?, obj: Any?) -> Unit) {
            val dialog = newInstance(email, event)
            dialog.show((context as AppCompatActivity).supportFragmentManager, TAG)
        }
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogSheetVerifyCodeZhBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The progress bar is torn down before the binding is cleared, because the binding getter
     * throws once the field is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.progressBar.destory()
        _binding = null
    }

    /**
     * Runs when the dialog is cancelled, not when dismiss() is called in code, so the back arrow
     * below sends only its own event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        event?.invoke("dialog_dismiss", null)
    }

    override fun onStart() {
        super.onStart()
        // 三星机型上仅在 Dialog 尚未显示时调整高度
        if (context?.isSamsung() != true || (dialog == null || !dialog!!.isShowing)) {
            updateDialogHeight()
        }
        setupKeyboardMode()
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * STATE_VISIBLE asks for the keyboard on entry and ADJUST_RESIZE shrinks the window so the
     * sheet stays above it.
     */
    private fun setupKeyboardMode() {
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    /**
     * Needs a non-null dialog, which onStart provides. The post waits for layout, so the measured
     * height is pinned into the layout params before the sheet is forced fully expanded.
     */
    private fun updateDialogHeight() {
        val dialog = dialog!!
        val bottomSheet =
            dialog.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet)

        bottomSheet.post {
            val fullHeight = bottomSheet.height
            bottomSheet.layoutParams.height = fullHeight

            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.hintEmail.text = (email ?: "").takeLast(4)

        // 提示验证码已发送
        toast(getString(R.string.verification_code_has_been_sent))

        // 初始状态设为 STATUS_START_COUNTDOWN
        status = STATUS_START_COUNTDOWN
        updateStatusWithUI() // 会自动基于传入的 initialRemainingSeconds 启动倒计时

        // An empty code puts the "|" cursor in the first slot and leaves the other five
        // unselected.
        updateCodeSlots("")

        binding.imgBackLogin.clickWithTrigger {
            // dismiss() does not trigger onCancel, so "dialog_dismiss" is not sent here, only code
            // 5 with the visible suffix.
            dismiss()
            event?.invoke(5, binding.hintEmail.text.toString())
        }

        binding.clContent.clickWithTrigger {
            KeyBoardUtil.closeKeybord(binding.editVerificationCode, context)
        }

        binding.layoutCodeContainer.clickWithTrigger {
            binding.editVerificationCode.requestFocus()
            KeyBoardUtil.openKeybord(binding.editVerificationCode, context)
        }

        // Every edit repaints the slots. Exactly six characters switch to STATUS_LOGIN_EMAIL,
        // which highlights the button; any other length falls back to STATUS_DEFAULT.
        binding.editVerificationCode.afterTextChanged {
            val code = binding.editVerificationCode.text?.toString() ?: ""
            updateCodeSlots(code)
            if (code.length == 6) {
                status = STATUS_LOGIN_EMAIL
                updateStatusWithUI()
            } else {
                status = STATUS_DEFAULT
                updateStatusWithUI()
            }
        }

        binding.btnVerify.clickWithTrigger {
            val code = binding.editVerificationCode.text?.toString() ?: ""
            // Shorter codes do nothing. The register result arrives through the loginResult
            // observer.
            if (code.length == 6) {
                KeyboardUtils.hideSoftInput(binding.editVerificationCode)
                status = STATUS_LOGIN_EMAIL_WITH_LOADING
                updateStatusWithUI()
                email?.let { loginViewModel.requestRegister(phone = it, captcha = code) }
            }
        }

        // Clearing the field also fires the text listener above, so status becomes STATUS_DEFAULT
        // there too. The progress bar is started before updateStatusWithUI so the DEFAULT branch,
        // which blanks the button text while progressBar.isRunning() is true, finds it running.
        // The captcha result comes back through errorData.
        binding.textResendCode.clickWithTrigger {
            if (isCountdown) {
                return@clickWithTrigger
            }
            binding.editVerificationCode.setText("")
            updateCodeSlots("")
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.start()

            status = STATUS_DEFAULT
            updateStatusWithUI()

            email?.let { loginViewModel.requestCaptcha(phone = it) }
        }

        // Waits 150 ms before focusing and opening the keyboard; the isAdded check skips this if
        // the fragment has already been removed.
        binding.editVerificationCode.postDelayed({
            if (isAdded) {
                binding.editVerificationCode.requestFocus()
                KeyBoardUtil.openKeybord(binding.editVerificationCode, binding.editVerificationCode.context)
            }
        }, 150)

        initObserve()
    }

    @SuppressLint("SetTextI18n")
    private fun initObserve() {
        // A non-zero code counts as failure unless the message equals "Success" in any case. For
        // example, code 0 or code 1 with "success" both take the success branch, which restarts
        // the countdown.
        loginViewModel.errorData.observe(this) {
            it ?: return@observe
            if (it.code != 0 && !it.message.equals("Success", true)) {
                // The failure state hides the progress bar and shows the resend link at once, so
                // the user can retry without waiting.
                status = STATUS_LOGIN_EMAIL_RESEND_CODE
                updateStatusWithUI()
                toast(it.message)
            } else {
                status = STATUS_START_COUNTDOWN
                updateStatusWithUI()
                requireActivity().toastShowTopImageWithMessage(
                    R.mipmap.ic_hint_verification_code,
                    getString(R.string.verification_code_has_been_sent)
                )
            }
        }

        loginViewModel.loginResult.observe(this) {
            // A null result means the code was rejected; STATUS_LOGIN_EMAIL keeps the button
            // highlighted for another attempt with the same six characters.
            if (it == null) {
                toast(getString(R.string.incorrect_verification_code_entered))
                status = STATUS_LOGIN_EMAIL
                updateStatusWithUI()
                return@observe
            }
            SPManager.put("key_sp_confirm_18", true)
            AppConfig.putRefreshToken(it.refresh_token)
            AppConfig.putLoginData(it)
            // The one-second delay runs in lifecycleScope, so if this fragment is destroyed first,
            // the login event is not posted and neither dialog is dismissed here.
            loginViewModel.requestTradeInfo()

            lifecycleScope.launch {
                delay(1000)
                CoroutineEventBus.post(OnLoginResultEvent())

                dismissAllowingStateLoss()
                dismissLoginDialog()
            }
        }
    }

    /**
     * Fills slots in order: each index below the code length shows its character, the next index
     * shows a "|" cursor while fewer than six are entered, and the rest are blank and unselected.
     * For example, "12" fills slots 1 and 2, puts the cursor in slot 3 and leaves slots 4 to 6
     * empty with white text. Characters past the sixth are never shown.
     */
    private fun updateCodeSlots(code: String) {
        val slots = listOf(
            binding.tvCode1, binding.tvCode2, binding.tvCode3,
            binding.tvCode4, binding.tvCode5, binding.tvCode6
        )

        slots.forEachIndexed { index, editText ->
            when {
                index < code.length -> {
                    editText.setText(code[index].toString())
                    editText.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_otp_code_item_selected, null)
                    editText.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                }
                index == code.length && code.length < 6 -> {
                    editText.setText("|")
                    editText.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_otp_code_item_selected, null)
                    editText.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                }
                else -> {
                    editText.setText("")
                    editText.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_otp_code_item_unselected, null)
                    editText.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // Each call launches its own loop. A start value of 60 shows 60 down to 1, one second
        // apart, then clears isCountdown and brings back the resend link; zero or negative values
        // fall back to 60.
        lifecycleScope.launch {
            isCountdown = true
            // 使用传入的初始时间，未传则兜底为 60 秒
            var timeLeft = if (initialRemainingSeconds > 0) initialRemainingSeconds else 60
            while (timeLeft > 0) {
                // When detached, the label update is skipped, but the loop keeps counting.
                context?.let {
                    binding.againIn.text = it.getString(R.string.again_in, "${timeLeft}")
                }
                updateResendCodeUI(true)
                delay(1000)
                timeLeft--
            }
            isCountdown = false
            updateResendCodeUI(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateResendCodeUI(isTiming: Boolean) {
        binding.textResendCode.apply {
            if (isTiming) {
                visibility = View.GONE
                binding.againIn.visibility = View.VISIBLE
            } else {
                visibility = View.VISIBLE
                val underlineText = getString(R.string.verify_code_resend_code)
                text = underlineText
                paintFlags = paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
                binding.againIn.visibility = View.INVISIBLE
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateStatusWithUI() {
        binding.run {
            when (status) {
                STATUS_DEFAULT -> {
                    // The text stays blank while a resend request is spinning, so the progress bar
                    // is not drawn over a label.
                    btnVerify.text = if (binding.progressBar.isRunning()) "" else getString(R.string.hint_verify)
                    btnVerify.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_unchecked_button, null)
                }
                STATUS_VERIFICATION_CODE -> {
                    progressBar.stop()
                    progressBar.visibility = View.GONE
                    btnVerify.text = getString(R.string.hint_verify)
                    btnVerify.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_unchecked_button, null)
                }
                STATUS_START_COUNTDOWN -> {
                    progressBar.stop()
                    progressBar.visibility = View.GONE
                    btnVerify.text = getString(R.string.hint_verify)
                    btnVerify.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_unchecked_button, null)
                    updateResendCodeUI(true)
                    startCountdown()
                }
                STATUS_RESEND_CODE -> {
                    progressBar.visibility = View.GONE
                    btnVerify.text = getString(R.string.hint_verify)
                    btnVerify.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_unchecked_button, null)
                    updateResendCodeUI(true)
                }
                STATUS_LOGIN_EMAIL -> {
                    progressBar.stop()
                    progressBar.visibility = View.GONE
                    btnVerify.text = getString(R.string.hint_verify)
                    btnVerify.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_checked_button, null)
                }
                STATUS_LOGIN_EMAIL_RESEND_CODE -> {
                    progressBar.stop()
                    progressBar.visibility = View.GONE
                    btnVerify.text = getString(R.string.hint_verify)
                    btnVerify.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_unchecked_button, null)
                    updateResendCodeUI(false)
                }
                // The background is left as it was, normally the checked one, since this state is
                // reached only with six characters entered.
                STATUS_LOGIN_EMAIL_WITH_LOADING -> {
                    progressBar.visibility = View.VISIBLE
                    progressBar.start()
                    btnVerify.text = ""
                }
            }
        }
    }
}
