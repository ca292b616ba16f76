/*
 * Collects a dialog's icon, titles, buttons and window options through chainable setters or direct
 * property writes. show() then turns these into a Material alert dialog built on a custom layout.
 * Each part of the layout is shown only when its value is non-null and non-empty, and hidden
 * otherwise. Each visible button runs its callback and then dismisses the dialog. After the dialog
 * is shown, its window is resized to the screen width minus a fixed margin, and the dim amount is
 * applied if one was given.
 */
package com.dorvilio.ai.ui.reward.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorvilio.ai.R
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger

class CommonDialogBuilder(private val context: Context) {

    @DrawableRes
    var iconResId: Int? = null

    var mainTitle: CharSequence? = null

    var subTitle: CharSequence? = null

    var subTitleGravity: Int = Gravity.CENTER

    /**
     * Both values start as null, which leaves the layout's line spacing untouched.
     * subTitleLineSpacing sets both together.
     */
    var subTitleLineSpacingExtra: Float? = null
    var subTitleLineSpacingMultiplier: Float? = null

    var leftButtonText: CharSequence? = null

    /**
     * Button callbacks can be set only through leftButton and rightButton, which also set the
     * text.
     */
    private var onLeftClick: (() -> Unit)? = null

    var rightButtonText: CharSequence? = null

    @DrawableRes
    var backgroundDrawableRes: Int = R.drawable.bg_r_16_c_1c1c1c

    private var onRightClick: (() -> Unit)? = null

    /**
     * Controls both back-press cancelling and touch-outside cancelling; see show().
     */
    var cancelable: Boolean = false

    /**
     * When null, the window's existing dim amount is kept.
     */
    var dimAmount: Float? = null

    fun icon(@DrawableRes res: Int?) = apply { iconResId = res }

    fun mainTitle(text: CharSequence?) = apply { mainTitle = text }

    fun subTitle(text: CharSequence?) = apply { subTitle = text }

    fun subTitleGravity(gravity: Int) = apply { subTitleGravity = gravity }

    fun cancelable(value: Boolean) = apply { cancelable = value }

    fun dimAmount(value: Float?) = apply { dimAmount = value }

    fun background(@DrawableRes res: Int) = apply {
        backgroundDrawableRes = res
    }

    fun subTitleLineSpacing(extra: Float, multiplier: Float = 1f) = apply {
        subTitleLineSpacingExtra = extra
        subTitleLineSpacingMultiplier = multiplier
    }

    fun leftButton(text: CharSequence?, onClick: (() -> Unit)? = null) = apply {
        leftButtonText = text
        onLeftClick = onClick
    }

    fun rightButton(text: CharSequence?, onClick: (() -> Unit)? = null) = apply {
        rightButtonText = text
        onRightClick = onClick
    }

    /**
     * Every call builds a new dialog from the current values, so one builder can show the same
     * dialog again.
     */
    fun show(): Dialog {
        val dialog: AlertDialog = MaterialAlertDialogBuilder(context)
            .setBackground(ResourcesCompat.getDrawable(context.resources,backgroundDrawableRes,null))
            .setCancelable(cancelable).create()
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_alert, null)
        dialog.setView(contentView)
        val iv: ImageView = contentView.findViewById(R.id.iv)
        val tvTitle: AppCompatTextView = contentView.findViewById(R.id.text_main_title)
        val tvSubTitle: AppCompatTextView = contentView.findViewById(R.id.text_sub_title)
        val tvLeft: AppCompatTextView = contentView.findViewById(R.id.btn_left)
        val tvRight: AppCompatTextView = contentView.findViewById(R.id.btn_right)
        val vLine: View = contentView.findViewById(R.id.vLineBtn)

        if (iconResId != null) {
            // iconResId is a mutable property, so smart casting does not apply and !! is needed
            // after the null check.
            iv.setImageResource(iconResId!!)
            iv.isVisible = true
        } else {
            iv.isVisible = false
        }

        // An empty string hides the title, the same as null.
        if (!mainTitle.isNullOrEmpty()) {
            tvTitle.text = mainTitle
            tvTitle.isVisible = true
        } else {
            tvTitle.isVisible = false
        }

        if (!subTitle.isNullOrEmpty()) {
            tvSubTitle.text = subTitle
            tvSubTitle.isVisible = true
            tvSubTitle.gravity = this.subTitleGravity
            // line spacing
            val extra = subTitleLineSpacingExtra
            val mult = subTitleLineSpacingMultiplier
            // A value that was not given falls back to a neutral default. For example,
            // subTitleLineSpacing(4f) gives setLineSpacing(4f, 1f).
            if (extra != null || mult != null) {
                tvSubTitle.setLineSpacing(extra ?: 0f, mult ?: 1f)
            }
        } else {
            tvSubTitle.isVisible = false
        }

        if (!leftButtonText.isNullOrEmpty()) {
            tvLeft.text = leftButtonText
            tvLeft.isVisible = true
            tvLeft.clickWithTrigger {
                // The callback runs before dismiss, so it can still use the dialog's state.
                onLeftClick?.invoke()
                dialog.dismiss()
            }
        } else {
            tvLeft.isVisible = false
        }

        if (!rightButtonText.isNullOrEmpty()) {
            tvRight.text = rightButtonText
            tvRight.isVisible = true
            tvRight.clickWithTrigger {
                onRightClick?.invoke()
                dialog.dismiss()
            }
        } else {
            tvRight.isVisible = false
        }

        // The divider shows only when both buttons are visible.
        vLine.isVisible = !(leftButtonText.isNullOrEmpty() || rightButtonText.isNullOrEmpty())

        dialog.setCanceledOnTouchOutside(cancelable)
        // The window attributes below are changed after show(), once the dialog's window has been
        // set up.
        dialog.show()
        // 设置对话框宽度为屏幕宽度减去 48dp
        dialog.window?.let { window ->
            val params = window.attributes
            val screenWidth = DeviceUtils.getRealScreenWidth(context)
            val paddingPx = context.resources.getDimensionPixelSize(R.dimen.dimen_48dp)
            // For example, a 1080px screen with 48dp at density 3 (144px) gives a 936px width.
            params.width = screenWidth - paddingPx
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount?.let { params.dimAmount = it }
            window.attributes = params
        }
        return dialog
    }
}
