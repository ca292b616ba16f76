/*
 * Image-to-video screen that restyles its generate button to match the edit state: white with
 * black text when enabled, faded white with white text when disabled.
 */
package com.dorvilio.ai.ui.hd

import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.dorvilio.ai.R

class ImageToVideoActivity : BaseImageToVideoActivity() {

    override fun changeEditTextState(isEnable: Boolean) {
        super.changeEditTextState(isEnable)
        mBinding.include.constraintLayoutGenerate.isEnabled = isEnable
        mBinding.include.constraintLayoutGenerate.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this,if (isEnable) R.color.white else R.color.color_white_20))
        mBinding.include.imgGenerate.setTextColor(ContextCompat.getColor(this,if (isEnable) R.color.black else R.color.white ))
        mBinding.include.tvTxtToVideoGenerateConsumptionCredits.setTextColor(ContextCompat.getColor(this,if (isEnable) R.color.black else R.color.white ))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The button is disabled before the base setup runs, so it starts in the disabled style.
        changeEditTextState(false)
        super.initView(savedInstanceState)
    }

}
