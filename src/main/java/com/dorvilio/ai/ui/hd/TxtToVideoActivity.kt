/*
 * Configures the text-to-media screen on top of BaseTxtToVideoActivity. The generate button's
 * enabled state and tint follow whether the prompt has text, and its background changes while a
 * generate request is pending. The module sent to the server depends on homeFrom and the selected
 * images. Each change to the selection resets motionType and httpVersion, then recalculates the
 * credit price.
 */
package com.dorvilio.ai.ui.hd

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.dorvilio.ai.R

/**
 * 可以生成视频也可以生成图片,本地通过 HOME_FROM 参数判断,接口通过 module 参数判断
 */
class TxtToVideoActivity : BaseTxtToVideoActivity() {

    /**
     * The button starts disabled with the color_333333 tint until the prompt reports text.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 子类有马上刷新的布局,需要在这里初始化
        changeEditTextState(false)
        super.initView(savedInstanceState)
        // Only the text-to-image entry replaces the toolbar title and hides ivTitle.
        if (homeFrom == "start_type_text_to_image") {
            mBinding.includeToolbar.title.text = getString(R.string.text_to_image)
            mBinding.includeToolbar.ivTitle.visibility = View.GONE
        }
    }

    override fun changeEditTextState(isNotEmpty: Boolean) {
        super.changeEditTextState(isNotEmpty)
        mBinding.include.constraintLayoutGenerate.isEnabled = isNotEmpty
        mBinding.include.constraintLayoutGenerate.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (isNotEmpty) R.color.color_D4FF00 else R.color.color_333333
            )
        )
    }


    /**
     * The background is chosen from isRequestGenerate, not from the argument, so super must update
     * that state first.
     */
    override fun requestGenerateShowLoading(isShowLoadingGenerate: Boolean) {
        super.requestGenerateShowLoading(isShowLoadingGenerate)
        mBinding.include.constraintLayoutGenerate.setBackgroundResource(
            if (isRequestGenerate) R.drawable.bg_gradient_subscribe_color_363636 else R.drawable.bg_gradient_subscribe_button
        )
    }

    /**
     * For example, "start_type_text_to_video" gives "video_diffusion"; any other homeFrom gives
     * "txt2img" with no images selected and "img2img" with one or more.
     */
    override fun getModule(): String {
        return if (homeFrom == "start_type_text_to_video") "video_diffusion" else {
            if (getSelectedImages().isEmpty()) {
                "txt2img"
            } else {
                "img2img"
            }
        }
    }

    override fun onSelectedImagesChanged() {
        super.onSelectedImagesChanged()
        val localCurrentVersion = getHomeVersion()
        if (localCurrentVersion != null) {
            // If supported is [a, b] and default is b, index 1 gives "Slow". Index 0, or -1 when
            // default is absent, gives "Fast".
            val index = localCurrentVersion.supported.indexOf(localCurrentVersion.default)
            val type = if (index == 1) "Slow" else "Fast"
            motionType = type
            httpVersion = localCurrentVersion.default
        } else {
            // Without a version, httpVersion is left unchanged.
            motionType = "Fast"
        }
        updateCreditPrice()
    }
}
