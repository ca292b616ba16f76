/*
 * A non-cancelable dialog with a title and two buttons, built from the free_user_show_pop layout.
 * The constructor's init block reads the title, button texts and click listeners through the
 * overridable getters. Subclasses, or the anonymous subclass made by Builder.build, supply those
 * values. The getters are called from the base constructor, before a subclass's own properties are
 * initialized. They must therefore return values that do not depend on that subclass's fields. The
 * Builder's fields work because they belong to the outer Builder and are already set.
 */
package com.dorvilio.ai.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.FreeUserShowPopBinding
import com.dorvilio.ai.util.clickWithTrigger

open class BaseDialog(context: Context) : Dialog(context, R.style.dialog) {

    /**
     * Assigned in init from the inflated view, so it is always set before any init* method or
     * later call reads it.
     */
    private lateinit var mBinding: FreeUserShowPopBinding

    companion object {
        /**
         * Holds the texts and listeners until build(); all setters return the same Builder so
         * calls can be chained.
         */
        class Builder {
            @JvmField
            var leftBtnClickListener: DialogInterface.OnClickListener? = null
            @JvmField
            var rightBtnClickListener: DialogInterface.OnClickListener? = null
            @JvmField
            var titleText: String = ""
            @JvmField
            var leftBtnText: String = ""
            @JvmField
            var rightBtnText: String = ""

            /**
             * Texts are copied onto the views once, during construction, so text changes made on
             * the Builder after build() are not shown. Listeners are looked up at click time, so
             * listener changes still take effect.
             */
            fun build(context: Context): BaseDialog {
                return object : BaseDialog(context) {
                    override fun getTitleText(): String {
                        return titleText
                    }

                    override fun getLeftBtnText(): String {
                        return leftBtnText
                    }

                    override fun getRightBtnText(): String {
                        return rightBtnText
                    }

                    override fun getLeftBtnClickListener(): DialogInterface.OnClickListener? {
                        return leftBtnClickListener
                    }

                    override fun getRightBtnClickListener(): DialogInterface.OnClickListener? {
                        return rightBtnClickListener
                    }
                }
            }

            fun setTitleText(titleText: String): Builder {
                this.titleText = titleText
                return this
            }

            fun setLeftBtnText(leftBtnText: String, mClickListener: DialogInterface.OnClickListener?): Builder {
                this.leftBtnText = leftBtnText
                this.leftBtnClickListener = mClickListener
                return this
            }

            fun setRightBtnText(rightBtnText: String, mClickListener: DialogInterface.OnClickListener?): Builder {
                this.rightBtnText = rightBtnText
                this.rightBtnClickListener = mClickListener
                return this
            }
        }
    }

    /**
     * 获取显示标题内容
     */
    open fun getTitleText(): String {
        return ""
    }

    /**
     * 获取左边按钮内容
     */
    open fun getLeftBtnText(): String {
        return ""
    }

    /**
     * 获取右边按钮内容
     */
    open fun getRightBtnText(): String {
        return ""
    }

    /**
     * 获取左边按钮点击事件
     */
    open fun getLeftBtnClickListener(): DialogInterface.OnClickListener? {
        return null
    }

    /**
     * 获取右边按钮点击事件
     */
    open fun getRightBtnClickListener(): DialogInterface.OnClickListener? {
        return null
    }

    /**
     * The title and button texts come from the getters at this point, so each getter must be ready
     * before the superclass constructor finishes.
     */
    init {
        val mContentView = LayoutInflater.from(context)
            .inflate(R.layout.free_user_show_pop, null, false)
        mBinding = FreeUserShowPopBinding.bind(mContentView)
        setContentView(mContentView)

        initTitle(mBinding.tvTitle)
        initLeftBtn(mBinding.tvLeftBtn)
        initRightBtn(mBinding.tvRightBtn)
        // The dialog can neither be cancelled by touching outside nor by the back key, so a button
        // listener has to dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Clears the default padding around the content so the layout's own edges reach the window
        // bounds.
        this.findViewById<View>(android.R.id.content)?.setPadding(0, 0, 0, 0)
        // A transparent window background lets the layout's own background shape show instead of
        // the theme's frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    open fun initTitle(title: TextView) {
        title.text = this.getTitleText()
    }

    open fun initLeftBtn(btn: TextView) {
        btn.text = this.getLeftBtnText()
        btn.clickWithTrigger {
            // The dialog is not dismissed here; the left button reports BUTTON_NEGATIVE, and a
            // null listener leaves the click with no effect.
            getLeftBtnClickListener()?.onClick(this, BUTTON_NEGATIVE)
        }
    }

    open fun initRightBtn(btn: TextView) {
        btn.text = this.getRightBtnText()
        btn.clickWithTrigger {
            // The right button reports BUTTON_POSITIVE to its listener.
            getRightBtnClickListener()?.onClick(this, BUTTON_POSITIVE)
        }
    }

    override fun show() {
        super.show()
        // The width starts as WRAP_CONTENT in init and widens to full screen only once shown.
        // Reassigning window.attributes is what pushes the changed width to the window; editing
        // the fields alone does not.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
    }
}
