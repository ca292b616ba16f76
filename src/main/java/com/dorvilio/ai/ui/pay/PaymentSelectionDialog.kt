/*
 * Shows a full-width, bottom-anchored dialog with the price and plan name and lets the user pick
 * WeChat Pay or Alipay. The choice is held in selectedPaymentType, and updatePaymentSelection
 * keeps both radio buttons in step with it. Confirming hands the choice to onPaymentSelected and
 * closes the dialog, and onDismiss runs on every close, confirm included.
 */
package com.dorvilio.ai.ui.pay

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.DialogPaymentSelectionBinding
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 支付方式选择弹窗
 */
class PaymentSelectionDialog(
    context: Context,
    private val price: Double,
    private val planName: String,
    private val onPaymentSelected: (PaymentType) -> Unit,
    private val onDismiss: () -> Unit = {}
) : Dialog(context, R.style.TransparentDialog) {

    // Set in onCreate; every setup step and click handler reads it, so none may run before
    // inflation.
    private lateinit var binding: DialogPaymentSelectionBinding
    // Starts as WECHAT, matching the radio state that setupViews applies.
    private var selectedPaymentType = PaymentType.WECHAT

    enum class PaymentType {
        WECHAT, ALIPAY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPaymentSelectionBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // The views must be filled before listeners are attached so the default selection is shown
        // first.
        setupWindow()
        setupViews()
        setupClickListeners()
    }

    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Assigning the modified params back to attributes is what applies the new width and
            // height to the window.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun setupViews() {
        // 格式化价格（异化显示：¥小字，数字大字）
        val formattedPrice = BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toString()
        // For example, a price of 9.9 becomes "9.90" and priceText "¥9.90": index 0 gets 12dp and
        // indices 1 to 5 get 40dp, and 19.995 rounds half-up to "¥20.00".
        val priceText = "¥$formattedPrice"
        val spannableString = SpannableString(priceText)

        // ¥符号小字
        spannableString.setSpan(
            AbsoluteSizeSpan(12, true),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 数字大字
        spannableString.setSpan(
            AbsoluteSizeSpan(40, true),
            1,
            priceText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvPrice.text = spannableString
        binding.tvPlanName.text = planName

        // 设置默认选中微信支付
        updatePaymentSelection(PaymentType.WECHAT)
    }

    private fun setupClickListeners() {
        // 关闭按钮
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // 微信支付
        binding.layoutWechatPay.setOnClickListener {
            // Tapping the whole row only changes the selection; payment starts only on confirm.
            selectedPaymentType = PaymentType.WECHAT
            updatePaymentSelection(selectedPaymentType)
        }

        // 支付宝支付
        binding.layoutAliPay.setOnClickListener {
            selectedPaymentType = PaymentType.ALIPAY
            updatePaymentSelection(selectedPaymentType)
        }

        // 确认支付按钮
        binding.btnConfirmPayment.setOnClickListener {
            // The callback runs before dismiss, so onDismiss fires after onPaymentSelected.
            onPaymentSelected(selectedPaymentType)
            dismiss()
        }
    }

    private fun updatePaymentSelection(paymentType: PaymentType) {
        // Both buttons are set explicitly so exactly one is checked.
        binding.rbWechat.isChecked = paymentType == PaymentType.WECHAT
        binding.rbAlipay.isChecked = paymentType == PaymentType.ALIPAY
    }

    // The close button and confirm both call this, so onDismiss runs on either path.
    override fun dismiss() {
        super.dismiss()
        onDismiss()
    }
}
