/*
 * Shows a full-screen bottom sheet where the user enters a phone number, accepts the terms, and
 * asks LoginViewModel for a verification code. The `status` field controls the continue button and
 * progress bar through updateStatusWithUI, and text edits, clicks and the errorData observer all
 * change it. After a successful request the phone number and time are stored, so pressing continue
 * again with the same number within 60 seconds opens VerifyCodeDialogFragment with the remaining
 * countdown and sends no new request. While a VerifyCodeDialogFragment exists in the parent
 * FragmentManager, the login views are hidden, and a window-insets listener keeps the continue
 * button above the keyboard. Results reach the caller through the `event` callback.
 */
package com.dorvilio.ai.ui.login

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseFullScreenBottomSheetDialogFragment
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.DialogSheetLoginNewZhBinding
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.afterTextChanged
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.isValidChinesePhoneNumber
import com.dorvilio.ai.util.setPartialColoredClickableText
import com.dorvilio.ai.util.showServiceAgreementDialog
import com.dorvilio.ai.util.toast

 class LoginDialogFragment : BaseFullScreenBottomSheetDialogFragment() {
    
    private var _binding: DialogSheetLoginNewZhBinding? = null
    /**
     * checkNotNull throws IllegalStateException when this is read before onCreateView or after
     * onDestroyView, so posted or delayed callbacks must check isAdded and view first, or use
     * _binding instead.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Optional text that onViewCreated puts into editPhone. When it is non-null, status starts at
     * STATUS_INPUT_EMAIL and the text is not checked with isValidChinesePhoneNumber.
     */
    private var email: String? = null
    /**
     * The caller's callback. From this class it receives ("dialog_dismiss", null) on cancel and
     * (STATUS_START_COUNTDOWN, phone) after a code request succeeds. Calls from
     * VerifyCodeDialogFragment are passed on whenever their first argument is non-null.
     */
    private var event: ((Any, Any?) -> Unit)? = null

    private val loginViewModel by viewModels<LoginViewModel>()

    
    // 勾选状态管理
    private var isTermsChecked: Boolean = false
    
    // 缓存最近一次获取到的键盘高度
    private var cachedImeHeight: Int = 0
    
    // 验证码防重发机制：记录上次发送验证码的手机号和时间
    private var lastCaptchaPhone: String? = null
    /**
     * A value of 0 means no code has been sent yet, and getRemainingSecondsIfSamePhone then never
     * skips.
     */
    private var lastCaptchaSendTime: Long = 0L

    /**
     * updateStatusWithUI renders only the first three STATUS_ constants. STATUS_START_COUNTDOWN is
     * sent only through `event` and is never assigned here.
     */
    private var status = STATUS_DEFAULT


    companion object {
        const val TAG = "LoginDialogFragment"
        const val ERROR_LOGIN_RESULT = "error_login_result"

        const val STATUS_DEFAULT = 0
        const val STATUS_INPUT_EMAIL = 1  // 输入有效，继续按钮可点击
        const val STATUS_VERIFICATION_CODE = 2 // 显示进度条，按钮不可点击
        const val STATUS_START_COUNTDOWN = 3

        /**
         * The email and callback are stored in plain fields on the new instance, not in the
         * fragment's arguments.
         */
        fun newInstance(email: String? = null, event: ((Any, Any?) -> Unit)) =
            LoginDialogFragment().apply {
                this.email = email
                this.event = event
            }

        fun show(
            context: Context,
            email: String? = null,
            event: (Any, Any?) -> Unit
        ) {
            // The cast requires the context to be an AppCompatActivity; any other Context throws
            // ClassCastException.
            newInstance(email,event).show((context as AppCompatActivity).supportFragmentManager, TAG)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogSheetLoginNewZhBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The binding is still set after super returns, so the progress bar can be released here. The
     * insets listener is removed before _binding is cleared, because that listener reads `binding`
     * and would throw once it is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 销毁进度条
        binding.progressBar.destory()
        // 清理键盘监听器
        dialog?.window?.decorView?.let { decorView ->
            ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
        }
        _binding = null
    }

    override fun onStart() {
        // This runs on every start, so the window size, background, dim amount and sheet state are
        // applied again each time the sheet becomes visible.
        super.onStart()
        // 设置对话框为全屏模式
        updateDialogToFullScreen()
        setupKeyboardMode()
    }
    
    // 设置对话框取消监听器
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Fires when the sheet is cancelled (back, or a tap outside), so the caller hears
        // "dialog_dismiss"; the close button's dismiss() does not cancel.
        event?.invoke("dialog_dismiss", null)
    }

    private fun jumpSkip() {
        // 对话框不需要跳转逻辑
    }

    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 设置VerifyCodeDialogFragment的生命周期监听器
        setupVerifyCodeDialogListener()
        
        val binding = binding

        // 设置初始状态（默认为false）
        updateCheckboxState()
        
        // 点击切换勾选状态
        binding.flCheckbox.clickWithTrigger {
            isTermsChecked = !isTermsChecked
            updateCheckboxState()
        }

        // These four views become members of the group, so hideLoginContent and showLoginContent
        // can toggle them together with a single isVisible call.
        binding.groupLoginContent.setReferencedIds(intArrayOf(R.id.text_login_title,R.id.edit_phone,R.id.btn_continue,R.id.llyTermsUse))
        // 设置llyTermsUse边距及左对齐
        binding.llyTermsUse.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart =  requireContext().resources.getDimensionPixelSize(R.dimen.dimen_50dp)
                marginEnd =  requireContext().resources.getDimensionPixelSize(R.dimen.dimen_67dp)
                constrainedWidth = true
            }.also {
                layoutParams = it
            }
            gravity = Gravity.START

            binding.vivaTermsOfUse.apply {
                // 设置颜色
                val color = ResourcesCompat.getColor(requireContext().resources, R.color.color_717171, null)
                setTextColor(color)
                // The callback's boolean is true when the terms-of-use span is tapped; any other
                // span opens the privacy policy.
                setPartialColoredClickableText(
                    context.getString(R.string.age_and_agreement_confirmation_login),
                    context.getString(R.string.age_and_agreement_confirmation_login_terms_of_use),
                    context.getString(R.string.age_and_agreement_confirmation_login_privacy_policy),
                    color
                ) { isTermsOfService ->
                    if (isTermsOfService) {
                        openUrlSafely("${AppConfig.baseUrl}${Constant.TERMS_OF_USE}".toUri())
                    } else {
                        // 打开隐私协议
                        openUrlSafely("${AppConfig.baseUrl}${Constant.PUBLIC_PRIVACY}".toUri())
                    }
                }
            }.also {
                it.gravity = Gravity.START
                it.textSize = 12f
            }
            binding.vivaTermsOfUse.layoutParams = (binding.vivaTermsOfUse.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = requireContext().resources.getDimensionPixelSize(R.dimen.dimen_2dp)
            }

            binding.vivaPrivacyPolicy.apply {
                setPartialColoredClickableText(
                    context.getString(R.string.viva_privacy_policy),
                    context.getString(R.string.privacy_policy),
                    Color.parseColor("#FFFFFF"),
                ) {
                    // 打开隐私协议
                    openUrlSafely("${AppConfig.baseUrl}${Constant.PUBLIC_PRIVACY}".toUri())
                }
            }.also {
                // This view is set up with a link but stays hidden; the privacy link the user
                // actually sees is the one in vivaTermsOfUse.
                it.isVisible = false
            }
        }
        
        // 设置输入框初始内容
        email?.let {
            // The afterTextChanged listener is added only after this setText, so prefilled text
            // does not go through validation.
            status = STATUS_INPUT_EMAIL
            binding.editPhone.setText(it)
        } ?: let {
            status = STATUS_DEFAULT
        }
        updateStatusWithUI()
        // 监听手机号输入变化
        binding.editPhone.afterTextChanged {
            val cellPhone = binding.editPhone.text?.toString()
            if(cellPhone != null && cellPhone.isValidChinesePhoneNumber()){
                status = STATUS_INPUT_EMAIL
                updateStatusWithUI()
            } else {
                status = STATUS_DEFAULT
                updateStatusWithUI()
            }
        }
        
        // 继续按钮点击事件
        binding.btnContinue.clickWithTrigger {
            val cellPhone = binding.editPhone.text?.toString()
            if(cellPhone != null && cellPhone.isValidChinesePhoneNumber()){
                if (isTermsChecked) {
                    // 检查是否可以跳过发送验证码（距离上次发送不足60秒）
                    val remainingSeconds = getRemainingSecondsIfSamePhone(cellPhone)
                    
                    // Example: the last successful request for the same number was 15.4 s ago, so
                    // the remaining time is 45 and the verify dialog opens with a 45-second
                    // countdown without a new request. At 0 a new code is requested and the
                    // spinner shows.
                    if (remainingSeconds > 0) {
                        // 可以跳过，直接打开验证码对话框
                        binding.editPhone.clearFocus()
                        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.hideSoftInputFromWindow(binding.editPhone.windowToken, 0)
                        openVerifyCodeDialog(cellPhone, remainingSeconds)
                    } else {
                        // 发送验证码到手机号
                        status = STATUS_VERIFICATION_CODE
                        updateStatusWithUI()
                        binding.editPhone.clearFocus()
                        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.hideSoftInputFromWindow(binding.editPhone.windowToken, 0)
                        requestUserCaptcha(cellPhone)
                    }
                } else {
                    // If the terms are not yet accepted, the agreement dialog's agree path checks
                    // the box and sends the code directly, without the 60-second same-number
                    // check.
                    showDialog()
                }
            }
        }

        binding.imgClose.clickWithTrigger {
            // dismiss() does not trigger onCancel, so closing this way sends no "dialog_dismiss"
            // event.
            dismiss()
        }

        // 设置键盘监听器
        setupKeyboardListener()

        // 初始化观察者
        initObserve()
    }


    @SuppressLint("SetTextI18n")
    private fun initObserve() {
        // A null value is ignored. The response counts as an error only when the code is non-zero
        // and the message is not "Success" in any letter case. For example, code 3 with message
        // "success" takes the success branch.
        loginViewModel.errorData.observe(this) {
            it ?: return@observe
            if (it.code != 0 && !it.message.equals("Success", ignoreCase = true)) {
                status = STATUS_INPUT_EMAIL
                updateStatusWithUI()
                toast(it.message)
            } else {
                // The success branch sets the same views as the STATUS_INPUT_EMAIL branch and also
                // restores the 25dp button margin, but `status` itself is not reassigned here.
                binding.progressBar.stop()
                binding.progressBar.isVisible = false
                binding.btnContinue.text = getString(R.string.hint_continue)
                binding.btnContinue.isEnabled = true
                binding.btnContinue.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_checked_button, null)
                resetButtonMargin()
                val cellPhone = binding.editPhone.text?.toString()
                // The number is read from the field when the response arrives, and the stored time
                // is the response time. The 60-second skip window is measured from this moment.
                cellPhone?.let { phone->
                    lastCaptchaPhone = phone
                    lastCaptchaSendTime = System.currentTimeMillis()
                    event?.invoke(STATUS_START_COUNTDOWN,phone)
                }
            }
        }
    }

    private fun showDialog(){
        requireContext().showServiceAgreementDialog(
            onAgreeContinue = {
                // 点击同意后，自动选中checkbox
                isTermsChecked = true
                updateCheckboxState()
                val cellPhone = binding.editPhone.text?.toString()
                if(cellPhone != null && cellPhone.isValidChinesePhoneNumber()){
                    // 发送验证码到手机号
                    status = STATUS_VERIFICATION_CODE
                    updateStatusWithUI()
                    binding.editPhone.clearFocus()
                    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(binding.editPhone.windowToken, 0)
                    requestUserCaptcha(cellPhone)
                }
            },
            onDisagree = {
                // 点击取消后不做任何修改，仍然保持不选中状态
            },
            onTermsClick = {
                // 打开服务条款
                openUrlSafely("${AppConfig.baseUrl}${Constant.TERMS_OF_USE}".toUri())
            },
            onPrivacyClick = {
                // 打开隐私协议
                openUrlSafely("${AppConfig.baseUrl}${Constant.PUBLIC_PRIVACY}".toUri())
            }
        )
    }

    /**
     * 请求发送验证码
     * @param editEmail 手机号
     */
    private fun requestUserCaptcha(editEmail: String) {
        // The outcome is delivered only through loginViewModel.errorData, which initObserve
        // handles.
        loginViewModel.requestCaptcha(editEmail)
    }

    /**
     * 安全地打开URL，优先使用Custom Tabs，失败时使用外部浏览器
     * @param uri 要打开的URI
     */
    private fun openUrlSafely(uri: Uri) {
        // Custom Tabs is tried first. If it throws ActivityNotFoundException or any other
        // Exception, a plain ACTION_VIEW intent is tried, and a failure there is silently dropped,
        // so tapping a link may do nothing.
        try {
            // 优先尝试使用 Chrome Custom Tabs
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(requireContext(), uri)
        } catch (e: ActivityNotFoundException) {
            // 如果没有合适的应用可以处理，尝试使用外部浏览器
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(browserIntent)
            } catch (e2: ActivityNotFoundException) {
                // 没有可打开链接的应用，忽略
            }
        } catch (e: Exception) {
            // 其他异常，尝试使用外部浏览器作为兜底
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(browserIntent)
            } catch (e2: Exception) {
                // 打开失败，忽略
            }
        }
    }

    /**
     * 重置按钮margin到初始状态（默认状态）
     */
    private fun resetButtonMargin() {
        val buttonLayoutParams = binding.btnContinue.layoutParams as ConstraintLayout.LayoutParams
        // 25dp matches the keyboard-hidden margin in setupKeyboardListener. At density 3 it is 75
        // px.
        buttonLayoutParams.bottomMargin = (25 * resources.displayMetrics.density).toInt() // 恢复为默认的25dp
        binding.btnContinue.layoutParams = buttonLayoutParams
    }
    
    /**
     * 隐藏登录内容
     */
    private fun hideLoginContent() {
        try {
            // This uses _binding with safe calls, so it does nothing instead of throwing when the
            // view is already gone.
            _binding?.groupLoginContent?.isVisible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 显示登录内容
     */
    private fun showLoginContent() {
        try {
            
            // 显示所有登录相关的视图
            _binding?.groupLoginContent?.isVisible = true
            
            // 延迟重新设置键盘监听器，确保布局完全显示
            view?.postDelayed({
                if (isAdded && view != null) {
                    setupKeyboardListener()
                }
            }, 100)
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 设置对VerifyCodeDialogFragment的监听
     */
    private fun setupVerifyCodeDialogListener() {
        try {
            // VerifyCodeDialogFragment attach时隐藏登录内容
            parentFragmentManager.addFragmentOnAttachListener { _, fragment ->
                if (fragment is VerifyCodeDialogFragment) {
                    view?.post {
                        if (isAdded && view != null) {
                            hideLoginContent()
                        }
                    }
                }
            }
            
            // 监听FragmentManager中Fragment的移除
            parentFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    if (f is VerifyCodeDialogFragment) {
                        // VerifyCodeDialogFragment被销毁时显示登录内容
                        view?.post {
                            if (isAdded && view != null) {
                                showLoginContent()
                            }
                        }
                    }
                }
            }, false)
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * [功能说明]：设置键盘监听
     */
    private fun setupKeyboardListener() {
        // 延迟执行，确保布局已稳定
        view?.post {
            // If the sheet has no dialog window, no listener is installed.
            val targetView = dialog?.window?.decorView ?: return@post
            // 清除之前的监听器，避免重复设置
            ViewCompat.setOnApplyWindowInsetsListener(targetView, null)
            // Clearing first matters because showLoginContent calls this method again, and this
            // listener replaces the one installed earlier.
            ViewCompat.setOnApplyWindowInsetsListener(targetView) { _, insets ->
                // 有可见的VerifyCodeDialogFragment时不处理
                val fm = parentFragmentManager
                val frags = fm.fragments
                // While the verify dialog is visible, the insets pass through unchanged and the
                // button margin keeps its last value.
                if (frags.any { it is VerifyCodeDialogFragment && it.isVisible }) {
                    return@setOnApplyWindowInsetsListener insets
                }
                // 检查键盘状态
                val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                val bottomMargin = if (isKeyboardVisible) {
                    // 获取到实际键盘高度时更新缓存
                    if (imeInsets.bottom > 0) {
                        // The cached height covers a later inset pass where the keyboard is
                        // reported visible but its bottom inset is 0.
                        cachedImeHeight = imeInsets.bottom
                    }
                    // 键盘弹出时，按钮底部距离为键盘高度减去58dp
                    val heightToUse = when {
                        imeInsets.bottom > 0 -> imeInsets.bottom
                        cachedImeHeight > 0 -> cachedImeHeight
                        else -> (240 * resources.displayMetrics.density).toInt() // 降级方案 240dp
                    }
                    // Example at density 3: a 900 px keyboard gives 900 - 174 = 726 px of bottom
                    // margin. With no measured or cached height, the 720 px fallback gives 546 px.
                    heightToUse - (58 * resources.displayMetrics.density).toInt() 
                } else {
                    (25 * resources.displayMetrics.density).toInt() // 恢复原始margin 25dp
                }
                // The dim overlay is shown exactly while the keyboard is visible.
                binding.viewDimOverlay.isVisible = isKeyboardVisible
                // 更新按钮margin
                val buttonLayoutParams = binding.btnContinue.layoutParams as ConstraintLayout.LayoutParams
                buttonLayoutParams.bottomMargin = bottomMargin
                binding.btnContinue.layoutParams = buttonLayoutParams
                // The insets are returned without being consumed, so child views still receive
                // them.
                insets
            }
            // 立即应用初始状态，确保键盘隐藏时按钮的margin正确
            ViewCompat.requestApplyInsets(targetView)
        }
    }
    
    /**
     * [功能说明]：设置键盘模式为ADJUST_RESIZE，确保键盘弹出时布局自动调整
     */
    private fun setupKeyboardMode() {
        // With ADJUST_RESIZE the window shrinks when the keyboard opens; setupKeyboardListener
        // adds its margin on top of that.
        dialog?.window?.let { window ->
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }
    
    /**
     * [功能说明]：将对话框设置为全屏模式
     */
    private fun updateDialogToFullScreen() {
        // 设置对话框窗口为全屏
        dialog?.window?.let { window ->
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            
            // 设置窗口背景并去除阴影
            window.setBackgroundDrawableResource(android.R.color.black)
            // 去除对话框阴影效果，设置为0表示完全无阴影
            window.setDimAmount(0f)
        }
        
        // 获取BottomSheetDialog的container并展开
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        // design_bottom_sheet is the sheet container inside the Material BottomSheetDialog. The
        // post waits for layout so that the expanded state and the disabled dragging take effect.
        bottomSheet?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            
            // 等待布局完成后再设置状态
            sheet.post {
                // 检查Fragment是否已经被移除
                if (!isAdded || context == null) {
                    // The posted block can run after the fragment is removed, and this check stops
                    // it from changing a sheet that is no longer attached.
                    return@post
                }
                
                // 禁止下滑关闭
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = false
            }
        }
    }
    
    /**
     * [功能说明]：更新对话框文字
     */
    @SuppressLint("SetTextI18n")
    private fun updateStatusWithUI() {
        val binding = binding
        
        // A status with no matching branch, such as STATUS_START_COUNTDOWN, leaves the views as
        // they are.
        when (status) {
            STATUS_DEFAULT -> {
                // 默认状态：禁用的按钮
                
                binding.progressBar.stop()
                binding.progressBar.isVisible = false
                binding.btnContinue.text = getString(R.string.hint_continue)
                binding.btnContinue.isEnabled = false
                binding.btnContinue.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_unchecked_button, null)
            }
            STATUS_INPUT_EMAIL -> {
                binding.progressBar.stop()
                binding.progressBar.isVisible = false
                binding.btnContinue.text = getString(R.string.hint_continue)
                binding.btnContinue.isEnabled = true
                binding.btnContinue.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_new_checked_button, null)
            }
            // The button background is not changed here, so it keeps whichever drawable the
            // previous state set.
            STATUS_VERIFICATION_CODE -> {
                binding.progressBar.isVisible = true
                binding.progressBar.start()
                binding.btnContinue.text = ""
                binding.btnContinue.isEnabled = false
            }
        }
    }

    /**
     * Only the image is updated here; isTermsChecked itself is changed by the checkbox click and
     * by the agreement dialog.
     */
    private fun updateCheckboxState() {
        // 根据状态更新ImageView
        val checkboxResource = if (isTermsChecked) {
            R.mipmap.ic_login_select
        } else {
            R.mipmap.ic_login_unselect
        }
        binding.imgTermsCheckbox.setImageResource(checkboxResource)
    }
    
    /**
     * 检查输入的手机号是否为上次发送验证码的手机号，并计算剩余时间
     * @param phone 当前输入的手机号
     * @return 剩余秒数，大于0表示可以跳过发送验证码直接打开对话框，0表示需要重新发送验证码
     */
    private fun getRemainingSecondsIfSamePhone(phone: String): Int {
        // 如果手机号相同且距离上次发送不足60秒，返回剩余秒数
        if (phone == lastCaptchaPhone && lastCaptchaSendTime > 0) {
            // Both the same number and a recorded send time are required; a different number
            // always returns 0 and causes a new request.
            val currentTime = System.currentTimeMillis()
            val timeDiff = currentTime - lastCaptchaSendTime
            
            // 如果时间差小于1分钟，计算剩余秒数
            if (timeDiff < 60000) { // 60秒 = 60 * 1000毫秒
                // Integer division rounds the elapsed seconds down. For example, 59,999 ms gives
                // 59, so 1 second remains; 0 ms gives the full 60.
                val remainingSeconds = 60 - (timeDiff / 1000).toInt()
                if (remainingSeconds > 0) {
                    return remainingSeconds
                }
            }
        }
        return 0 // 不满足跳过条件，返回0表示需要重新发送验证码
    }
    
    /**
     * [功能说明]：打开验证码对话框
     * @param cellPhone 手机号
     * @param remainingSeconds 剩余倒计时秒数
     */
    private fun openVerifyCodeDialog(cellPhone: String, remainingSeconds: Int) {
        try {
            // The forwarding lambda drops calls whose first argument is null and passes all others
            // to this fragment's `event` unchanged. An exception from show() is only printed, and
            // the dialog then stays closed.
            VerifyCodeDialogFragment.newInstance(
                email = cellPhone,
                event = { cls: Any?, obj: Any? -> cls?.let { event?.invoke(it, obj) } },
                remainingSeconds = remainingSeconds
            ).show(parentFragmentManager, "VerifyCodeDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
}
