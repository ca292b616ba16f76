/*
 * Builds and shows the app's modal dialogs as extension functions on Context. Each function
 * inflates a layout, wires its buttons and passes the user's choice back through a caller-supplied
 * lambda as a string tag or a Boolean. In most cases the helper reports the choice first and then
 * dismisses the dialog itself, so callers react inside the lambda. The age dialog's legal links
 * open through openUrlSafely, which tries a Custom Tab and falls back to a plain view intent.
 * Several helpers return the dialog so callers can close it later, and the two centered dialogs
 * set their window width only after show().
 */
package com.dorvilio.ai.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.BuildConfig
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseFullScreenBottomSheetDialog
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.Dialog18ConfirmBinding
import com.dorvilio.ai.databinding.DialogReplaceInspirationBinding
import com.dorvilio.ai.factory.TradeInfoListItemFactory
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.CreditsInfoData
import com.dorvilio.ai.ui.pay.PaymentSelectionDialog

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter

/**
 * 弹窗辅助类
 * 负责创建和管理各种弹窗说明： 这里的context类型要写成Context，而不是特定的类
 */
/**
 * 显示18+年龄确认对话框
 *
 * @param agreeCallback 用户同意时的回调
 * @param disagreeCallback 用户不同意时的回调
 * @return 创建的 Dialog 实例
 */
fun Context.show18ConfirmDialog(
    agreeCallback: () -> Unit,
    disagreeCallback: () -> Unit
): Dialog {
    // 使用 ViewBinding 替代 findViewById
    val binding = Dialog18ConfirmBinding.inflate(LayoutInflater.from(this))
    // Back press and outside touches are disabled, so the user can only leave through the agree or
    // disagree button, and each of them runs its callback before dismissing.
    val dialog = Dialog(this, R.style.Theme_Light_Dialog).apply {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    // 设置带颜色的点击文本（用户协议和隐私政策）
    binding.tvContent.setPartialColoredClickableText(
        fullText = binding.tvContent.text.toString(),
        coloredText = getString(R.string.age_and_agreement_confirmation_terms_of_use),
        coloredText2 = getString(R.string.age_and_agreement_confirmation_privacy_policy),
        color = "#000000".toColorInt()
    ) { isFirstLink ->
        if (isFirstLink) {
            // The Boolean tells which colored span was tapped: true for the terms-of-use text,
            // false for the privacy-policy text. Both URLs are built by appending a Constant path
            // to AppConfig.baseUrl.
            openUrlSafely(
                this,
                "${AppConfig.baseUrl}${Constant.TERMS_OF_USE}".toUri()
            )
        } else {
            openUrlSafely(
                this,
                "${AppConfig.baseUrl}${Constant.PUBLIC_PRIVACY}".toUri()
            )
        }
    }

    // 同意按钮：保存状态并执行回调
    binding.btnAgree.setOnClickListener {
        // Only the agree path writes "key_sp_confirm_18", and it does so before agreeCallback
        // runs. Disagreeing writes nothing, so the stored flag marks only a past agreement.
        SPManager.put("key_sp_confirm_18", true)
        agreeCallback.invoke()
        dialog.dismiss()
    }

    // 不同意按钮：执行回调
    binding.btnDisagree.setOnClickListener {
        disagreeCallback.invoke()
        dialog.dismiss()
    }

    // 显示对话框并设置窗口大小
    dialog.show()

    // 设置对话框宽度为屏幕宽度 - 112dp
    dialog.window?.attributes = dialog.window?.attributes?.apply {
        // Width is the real screen width minus the dimen_112dp resource in pixels. For example, a
        // 1080 px screen with that dimension at 336 px gives 1080 − 336 = 744 px. Height wraps the
        // content.
        width = DeviceUtils.getRealScreenWidth(this@show18ConfirmDialog) - resources
            .getDimensionPixelSize(R.dimen.dimen_112dp)

        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    return dialog
}

/**
 * 安全打开URL - 使用CustomTabs，回退到普通Intent
 */
private fun openUrlSafely(context: Context, uri: Uri) {
    // A Custom Tab is tried first, and any failure falls back to a plain ACTION_VIEW intent. If
    // that intent also throws, the error is ignored: in the first branch only
    // ActivityNotFoundException is caught, in the generic branch any Exception. The link is then
    // silently not opened.
    try {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, uri)
    } catch (_: ActivityNotFoundException) {
        // 如果没有浏览器可以打开，尝试使用普通Intent
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (_: ActivityNotFoundException) {
            // 实在无法打开，忽略
        }
    } catch (_: Exception) {
        // 其他错误，尝试普通Intent
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (_: Exception) {
            // 实在无法打开，忽略
        }
    }
}

/**
 * 显示访问权限说明底部弹窗
 * @param isLowVersion 是否为低版本（<Android 13）
 * @param title 自定义标题文案（可选）
 * @param description 自定义描述文案（可选）
 * @param agreeButtonText 自定义同意按钮文案（可选）
 * @param rejectButtonText 自定义拒绝按钮文案（可选）
 * @return 创建的 BottomSheetDialog 实例
 */
fun Context.showAccessPermissionsDialog(
    isLowVersion: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU,
    title: String? = null,
    description: String? = null,
    agreeButtonText: String? = null,
    rejectButtonText: String? = null,
    event: (Any) -> Unit
): BottomSheetDialog {
    // The content comes from a layout resource, so every findViewById below is nullable and each
    // setter is skipped if its view is absent.
    val dialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
    dialog.setContentView(R.layout.dialog_access_permissions)
    
    val tvTitle = dialog.findViewById<AppCompatTextView>(R.id.text_title_access_permissions)
    val tvDescription = dialog.findViewById<AppCompatTextView>(R.id.text_description_access_permissions)

    // 设置标题（如果传入了自定义标题）
    title?.let {
        // A null title keeps the text that the layout defines.
        tvTitle?.setText(it)
    }

    // 设置描述文本（如果传入了自定义描述，使用自定义描述；否则使用默认逻辑）
    if (description != null) {
        // A custom description is shown as plain text. Only the default path highlights "photos"
        // and "videos", picking the low- or high-version string through isLowVersion, which
        // defaults to true below Android 13 (TIRAMISU).
        tvDescription?.setText(description)
    } else {
        // 使用默认描述文本
        tvDescription?.setPartialColoredClickableText(
            this.getString(
                if (isLowVersion)
                    com.dorvilio.ai.R.string.description_access_permissions_low_version
                else
                    com.dorvilio.ai.R.string.description_access_permissions_high_version
            ),
            "photos", "videos",
            color = "#B5FF00".toColorInt()
        ) {

        }
    }

    val btn_continue = dialog.findViewById<AppCompatTextView>(R.id.btn_continue)
    val text_next_time = dialog.findViewById<AppCompatTextView>(R.id.text_next_time)

    // 设置按钮文本（如果传入了自定义文本）
    agreeButtonText?.let {
        btn_continue?.setText(it)
    }
    rejectButtonText?.let {
        text_next_time?.setText(it)
    }

    // 同意按钮点击事件
    btn_continue?.clickWithTrigger {
        // The event parameter is typed Any but receives these exact strings, so callers must
        // compare against "access_permissions_continue" and "access_permissions_reject".
        event("access_permissions_continue")
        dialog.dismiss()
    }

    // 拒绝按钮点击事件
    text_next_time?.clickWithTrigger {
        event("access_permissions_reject")
        dialog.dismiss()
    }

    dialog.show()
    return dialog
}

/**
 * 显示内容版本升级提示对话框
 * @param inflater LayoutInflater，用于加载布局文件
 * @param event 事件回调，true表示点击更新，false表示关闭退出
 * @return 创建的 AlertDialog 实例
 */
fun Context.showContentVersionDialog(
    inflater: LayoutInflater,
    event: (Boolean) -> Unit
): Dialog {
    // 使用传入的 inflater 加载布局
    val view = inflater.inflate(R.layout.dialog_content_version, null)

    val text_update = view.findViewById<AppCompatTextView>(R.id.text_update)
    val text_Exit = view.findViewById<AppCompatTextView>(R.id.textExit)
    // show() is called on the builder, so the returned dialog is already visible. The transparent
    // color drawable replaces the default Material dialog background.
    val dialog = MaterialAlertDialogBuilder(this)
        .setBackground(ResourcesCompat.getDrawable(this.resources, R.color.transparent, null))
        .setView(view)
        .setCancelable(false)
        .show()
    
    // Exit按钮：关闭对话框并回调 false
    text_Exit.setOnClickListener {
        // Exit dismisses first and then reports false.
        dialog.dismiss()
        event(false)
    }
    
    // Update按钮：回调 true
    text_update.setOnClickListener {
        // Update reports true without dismissing. Because the dialog is not cancelable, it stays
        // on screen until the caller dismisses the returned instance or the user taps Exit.
        event(true)
    }
    
    return dialog
}

/**
 * 显示删除/举报底部弹窗
 * @param event 事件回调，通过字符串标识区分不同操作：
 *   - "share_menu_report": 点击举报按钮
 *   - "share_menu_delete": 点击删除按钮
 *   - "dialog_dismiss": 对话框关闭
 *   - 高度值字符串: 对话框显示时，表示内容布局高度
 * @return 创建的 BottomSheetDialog 实例
 */
fun Context.showDeleteSheetDialog(event: (String) -> Unit): BottomSheetDialog {
    val dialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
    dialog.setContentView(R.layout.dialog_sheet_delete)

    // 移除背景遮罩（设置遮罩透明度为0）
    val layoutParams = dialog.window?.attributes
    // dimAmount 0 removes the dim behind the sheet. The attributes are read, changed and assigned
    // back to window.attributes so the change reaches the window.
    layoutParams?.dimAmount = 0f
    dialog.window?.attributes = layoutParams

    val constraintLayoutView = dialog.findViewById<ConstraintLayout>(R.id.constraintLayoutView)

    // 获取底部弹窗的两个入口视图
    val reportConstraintLayout = dialog.findViewById<ConstraintLayout>(R.id.report_constraintLayout)
    val deleteConstraintLayout = dialog.findViewById<ConstraintLayout>(R.id.delete_constraintLayout)

    // 设置点击事件
    // 点击举报按钮：回调 "share_menu_report" 并关闭弹窗
    reportConstraintLayout?.clickWithTrigger {
        // Each menu tap reports its action tag and then dismisses, so the caller receives that tag
        // followed by "dialog_dismiss" from the dismiss listener below.
        event("share_menu_report")
        dialog.dismiss()
    }

    // 点击删除按钮：回调 "share_menu_delete" 并关闭弹窗
    deleteConstraintLayout?.clickWithTrigger {
        event("share_menu_delete")
        dialog.dismiss()
    }

    // 对话框关闭时回调 "dialog_dismiss"
    dialog.setOnDismissListener {
        // This listener fires on every close, including back press and outside taps, so
        // "dialog_dismiss" is the one tag sent on every path.
        event("dialog_dismiss")
    }

    // 对话框显示时，获取内容布局高度并回调
    dialog.setOnShowListener {
        constraintLayoutView?.height
        if (constraintLayoutView != null) {
            // On show, the content height in pixels is sent as a numeric string, such as "480",
            // through the same callback as the action tags. The receiver therefore has to tell it
            // apart from the fixed tags.
            event(constraintLayoutView.height.toString())
        }
    }

    dialog.show()
    return dialog
}

/**
 * 显示下载水印选项对话框
 * @param any 资产数据，用于获取媒体类型（图片/视频）
 * @param onStartDownload 开始下载回调，参数为是否选择去除水印
 * @return 创建的 Dialog 实例
 */
fun Context.showDownloadWatermarkDialog(
    any: AiAssetsData,
    onStartDownload: (removeWatermark: Boolean) -> Unit
): Dialog {
    val dialog = BaseFullScreenBottomSheetDialog(this, false)
    dialog.setContentView(R.layout.dialog_download_watermark)

    val switchNoWatermark = dialog.findViewById<SwitchCompat>(R.id.switch_no_watermark)
    // The switch always starts off and can only be toggled when AppConfig.isVip() is true. A
    // non-VIP user's download therefore always gets removeWatermark false.
    switchNoWatermark?.isChecked = false
    switchNoWatermark?.isEnabled = AppConfig.isVip()

    dialog.findViewById<View>(R.id.btn_close)?.clickWithTrigger {
        dialog.dismiss()
    }

    dialog.findViewById<TextView>(R.id.btn_download)?.let { tv ->
        val type = any.metadata?.media_type
        // The label fills R.string.download_x with the localized name for "image" or "video" taken
        // from metadata.media_type. A null metadata or any other type inserts an empty string.
        tv.text = tv.resources.getString(R.string.download_x,
            when (type) {
                "image" -> tv.resources.getString(R.string.image)
                "video" -> tv.resources.getString(R.string.video)
                else -> ""
            }
        )

        tv.clickWithTrigger {
            dialog.dismiss()
            // The switch is read after dismiss(). The == true check turns a missing switch into
            // false.
            onStartDownload(switchNoWatermark?.isChecked == true)
        }
    }

    dialog.show()
    dialog.window?.setBackgroundDrawableResource(R.color.black_60)
    return dialog
}

/**
 * 显示支付方式选择对话框
 * 使用PaymentSelectionDialog，支持微信支付和支付宝支付
 * @param price 支付金额
 * @param planName 套餐名称
 * @param onPaymentTypeSelected 支付方式选择回调，参数为支付类型标识符（"AliApp"、"WechatPay"）
 */
fun Context.showPaymentSelectionDialog(
    price: Double,
    planName: String,
    onPaymentTypeSelected: (String) -> Unit
) {
    // The selected PaymentType is mapped to "AliApp" or "WechatPay". The when is an expression
    // with no else branch, so it must cover every PaymentType; adding a constant would stop this
    // from compiling until the constant is mapped here.
    val dialog = PaymentSelectionDialog(
        this,
        price = price,
        planName = planName,
        onPaymentSelected = { selectedType ->
            // 将 PaymentType 转换为字符串标识符
            val paymentTypeStr = when (selectedType) {
                PaymentSelectionDialog.PaymentType.ALIPAY -> "AliApp"
                PaymentSelectionDialog.PaymentType.WECHAT -> "WechatPay"
            }
            onPaymentTypeSelected(paymentTypeStr)
        },
        onDismiss = {
            if (VivaLog.getLogLevel() <= Log.ERROR) {
                // Closing is only logged, at error level under the "VivaLog" tag, when VivaLog's
                // level is at or below Log.ERROR. Nothing is reported to the caller.
                Log.e("VivaLog", "[PAYMENT_MANAGER] 支付弹窗已关闭")
            }
        }
    )
    dialog.show()
}


/**
 * 显示公共条款和隐私政策对话框
 * @param event 事件回调，"agree"表示同意，"disagree"表示不同意
 * @return 创建的 Dialog 实例
 */
fun Context.showPublicTermsDialog(event: (Any) -> Unit): Dialog {
    // 加载布局并配置对话框
    val dialog = Dialog(this, R.style.Theme_Light_Dialog).apply {
        // As in the age dialog, back press and outside touches are disabled, so the user must
        // choose agree or disagree.
        setContentView(R.layout.dialog_public_terms)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    // 设置带颜色的点击文本（用户协议和隐私政策）
    val text_public_terms_content: AppCompatTextView? = dialog.findViewById(R.id.text_public_terms_content)
    // Unlike the age dialog, the highlighted spans here are the fixed bracketed titles. The links
    // open through startWebUrl with a fixed host rather than AppConfig.baseUrl and openUrlSafely.
    text_public_terms_content?.setPartialColoredClickableText(
        fullText =getString(R.string.public_terms_content) ,
        coloredText = "《用户协议》",
        coloredText2 = "《隐私政策》",
        color = "#B5FF00".toColorInt()
    ) { isFirstLink ->
        // 点击事件处理
        if (isFirstLink) {
            startWebUrl("https://website.example/${Constant.TERMS_OF_USE}")  // 用户协议
        } else {
            startWebUrl("https://website.example/${Constant.PUBLIC_PRIVACY}")  // 隐私政策
        }
    }
    val text_agree:AppCompatTextView? = dialog.findViewById(R.id.text_agree)
    val text_disagree:AppCompatTextView? = dialog.findViewById(R.id.text_disagree)
    // 同意按钮：回调 "agree"
    text_agree?.clickWithTrigger {
        // The tag is sent before dismiss(), so the callback runs while the dialog is still
        // showing.
        event("agree")
        dialog.dismiss()
    }

    // 不同意按钮：回调 "disagree"
    text_disagree?.clickWithTrigger {
        event("disagree")
        dialog.dismiss()
    }

    dialog.show()
    // 设置对话框宽度为屏幕宽度 - 24dp
    dialog.window?.attributes = dialog.window?.attributes?.apply {
        // Only the dimen_24dp resource is subtracted here, so this dialog is wider than the age
        // dialog. For example, a 1080 px screen with that dimension at 72 px gives 1008 px.
        width = DeviceUtils.getRealScreenWidth(this@showPublicTermsDialog) -
                resources.getDimensionPixelSize(R.dimen.dimen_24dp)

        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    return dialog
}

/**
 * 显示"替换灵感"确认对话框
 * 使用 MaterialAlertDialogBuilder 创建的对话框，包含取消和替换按钮
 * 
 * @param inflater LayoutInflater，用于加载布局文件
 * @param event 替换按钮点击回调函数
 */
@OptIn(UnstableApi::class)
fun Context.showReplaceInspirationDialog(
    inflater: LayoutInflater,
    event: () -> Unit
) {
    // The binding is inflated with a null parent and without attaching, because
    // MaterialAlertDialogBuilder receives the view through setView.
    val binding = DialogReplaceInspirationBinding.inflate(inflater,null,false)
    val view = binding.root
    val dialog = MaterialAlertDialogBuilder(this)
        .setView(view)
        .setBackground(ResourcesCompat.getDrawable(this.resources, R.drawable.bg_r_34_c_white, null))
        .setCancelable(false)
        .show()

    binding.textCancel.setOnClickListener {
        dialog.dismiss()
    }
    
    // Replace dismisses and then runs event, while Cancel only dismisses. The dialog is not
    // cancelable and the function returns nothing, so these two buttons are the only way it
    // closes.
    binding.textReplace.setOnClickListener {
        dialog.dismiss()
        event()
    }
}

/**
 * 显示选择支付方式底部弹窗
 *
 * @param event 事件回调（当前未使用）
 */
fun Context.showSelectPayTypeDialog(event: (Any) -> Unit): BottomSheetDialog {
    val dialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
    dialog.setContentView(R.layout.dialog_select_pay_type)
    dialog.setCanceledOnTouchOutside(false)
    // The sheet ignores outside taps and back press, so img_close is the only way a user closes
    // it.
    dialog.setCancelable(false)
    
    // 获取布局中的视图组件
    val img_close = dialog.findViewById<AppCompatImageView>(R.id.img_close)
    val text_amount = dialog.findViewById<AppCompatTextView>(R.id.text_amount)
    val text_vip_type = dialog.findViewById<AppCompatTextView>(R.id.text_vip_type)
    val radio_wechat_pay = dialog.findViewById<RadioButton>(R.id.radio_wechat_pay)
    val radio_alipay = dialog.findViewById<RadioButton>(R.id.radio_alipay)
    val text_confirm_payment = dialog.findViewById<AppCompatTextView>(R.id.text_confirm_payment)
    
    // 设置点击事件
    // 关闭按钮：关闭对话框
    img_close?.clickWithTrigger {
        dialog.dismiss()
    }
    
    // 确认支付按钮：暂无操作
    text_confirm_payment?.clickWithTrigger {
      
    }
    
    // 微信支付选中回调
    radio_wechat_pay?.setOnCheckedChangeListener { _, _ -> }
    
    // 支付宝选中回调
    radio_alipay?.setOnCheckedChangeListener { _, _ -> }
    
    dialog.show()
    return dialog
}


/**
 * 显示设置和隐私相关的底部弹窗
 * 包含版本信息和各种设置选项（用户信息管理、订阅计划、条款等）
 * 
 * @param event 事件回调，通过字符串标识区分不同操作：
 *   - "settings_type_terms_of_use": 点击使用条款按钮
 *   - "settings_type_privacy_policy": 点击隐私政策按钮
 *   - "settings_type_delete_my_account": 点击删除账户按钮
 *   - "settings_type_manage_subscription_plan": 点击管理订阅计划按钮
 *   - "settings_type_manage_user_info": 点击管理用户信息按钮
 *   - "settings_type_share_manage_user_info": 点击分享用户信息管理按钮
 */
@SuppressLint("SetTextI18n")
fun Context.showSettingAndPrivacyDialog(
    event: (Any) -> Unit
) {
    val dialog =BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
    dialog.setContentView(R.layout.dialog_sheet_setting_and_privacy)

    // 获取各个设置项的视图组件
    val terms_of_use = dialog.findViewById<ConstraintLayout>(R.id.terms_of_use)
    val privacy_policy = dialog.findViewById<ConstraintLayout>(R.id.privacy_policy)
    val delete_my_account = dialog.findViewById<ConstraintLayout>(R.id.delete_my_account)
    val text_version_code = dialog.findViewById<AppCompatTextView>(R.id.text_version_code)

    // 获取管理订阅计划相关的视图组件

    val manage_subscription_plan = dialog.findViewById<ConstraintLayout>(R.id.manage_subscription_plan)
    // The subscription-plan row and its divider are hidden. The click handler wired to that row
    // below therefore cannot be reached while it stays hidden.
    val view_manage_subscription_plan_center_delete_my_account = dialog.findViewById<View>(R.id.view_manage_subscription_plan_center_delete_my_account)


    // 隐藏管理订阅计划入口
    manage_subscription_plan?.isVisible = false
    view_manage_subscription_plan_center_delete_my_account?.isVisible = false
    val manage_user_info = dialog.findViewById<ConstraintLayout>(R.id.manage_user_info)
    val view_manage_user_info = dialog.findViewById<View>(R.id.view_manage_user_info)
    val share_manage_user_info = dialog.findViewById<ConstraintLayout>(R.id.share_manage_user_info)
    val view_manage_share_manage_user_info = dialog.findViewById<View>(R.id.view_manage_share_manage_user_info)

    // 设置各个设置项的可见性
    manage_user_info?.isVisible = true
    view_manage_user_info?.isVisible = true
    share_manage_user_info?.isVisible = true
    view_manage_share_manage_user_info?.isVisible = true


    // 设置版本信息文本，开发环境包显示构建号
    text_version_code?.text = "Version 2.14.2${if(BuildConfig.DEV_ENV == true)"(5519)" else "" }"

    // 点击使用条款按钮：回调 "settings_type_terms_of_use" 并关闭弹窗
    terms_of_use?.clickWithTrigger {
        // Each row sends its own "settings_type_..." tag and then dismisses. The function returns
        // Unit, so the caller can react only through event.
        event("settings_type_terms_of_use")
        dialog.dismiss()
    }
    
    // 点击隐私政策按钮：回调 "settings_type_privacy_policy" 并关闭弹窗
    privacy_policy?.clickWithTrigger {
        event("settings_type_privacy_policy")
        dialog.dismiss()
    }
    
    // 点击删除账户按钮：回调 "settings_type_delete_my_account" 并关闭弹窗
    delete_my_account?.clickWithTrigger {
        event("settings_type_delete_my_account")
        dialog.dismiss()
    }
    
    // 点击管理订阅计划按钮：回调 "settings_type_manage_subscription_plan" 并关闭弹窗
    manage_subscription_plan?.clickWithTrigger {
        event("settings_type_manage_subscription_plan")
        dialog.dismiss()
    }
    
    // 点击管理用户信息按钮：回调 "settings_type_manage_user_info" 并关闭弹窗
    manage_user_info?.clickWithTrigger {
        event("settings_type_manage_user_info")
        dialog.dismiss()
    }
    
    // 点击分享用户信息管理按钮：回调 "settings_type_share_manage_user_info" 并关闭弹窗
    share_manage_user_info?.clickWithTrigger {
        event("settings_type_share_manage_user_info")
        dialog.dismiss()
    }

    dialog.show()
}

/**
 * 显示交易信息底部弹窗
 * 显示用户的积分总额和积分变动列表（充值、消耗等交易记录）
 * 
 * @param totalCredits 积分总额文本
 * @param creditsInfoList 积分变动项列表
 * @param event 事件回调（当前未使用）
 */
fun Context.showTradeInfoDialog(
    totalCredits: String,
    creditsInfoList: List<CreditsInfoData>,
    event: (Any) -> Unit
) {
    val dialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
    dialog.setContentView(R.layout.dialog_sheet_trade_info)

    // 获取布局中的视图组件
    val text_credits = dialog.findViewById<AppCompatTextView>(R.id.text_credits)  // 显示积分总额的文本视图
    val img_details = dialog.findViewById<AppCompatImageView>(R.id.img_details)  // 关闭详情按钮
    val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)  // 积分变动列表的RecyclerView
    val btn_trade_info = dialog.findViewById<AppCompatImageView>(R.id.btn_trade_info)  // 关闭按钮

    // 设置积分总额显示
    text_credits?.text = totalCredits

    // 点击详情按钮或关闭按钮：关闭弹窗
    img_details?.clickWithTrigger {
        // The details image and the close image both just dismiss the sheet.
        dialog.dismiss()
    }

    btn_trade_info?.clickWithTrigger {
        dialog.dismiss()
    }

    // 配置RecyclerView，用于显示积分变动列表
    val adapter = AssemblyRecyclerAdapter(creditsInfoList)
    adapter.addItemFactory(TradeInfoListItemFactory(object : OnItemClickListener {
        override fun onClickListener(any: Any, position: Int, tag: String?) {}
    }))

    val linearLayoutManager = LinearLayoutManager(this)
    linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

    // Both assignments are skipped if the layout has no recyclerView, in which case only the total
    // credits text is shown.
    recyclerView?.layoutManager = linearLayoutManager
    recyclerView?.adapter = adapter

    dialog.show()
}
