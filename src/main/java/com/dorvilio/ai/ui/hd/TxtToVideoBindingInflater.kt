/*
 * Function object that inflates ActivityTxtToVideoBinding from a LayoutInflater wherever an
 * inflater lambda is expected.
 */
package com.dorvilio.ai.ui.hd

import android.view.LayoutInflater
import com.dorvilio.ai.databinding.ActivityTxtToVideoBinding

internal object TxtToVideoBindingInflater : (LayoutInflater) -> ActivityTxtToVideoBinding {
    override fun invoke(p1: LayoutInflater): ActivityTxtToVideoBinding =
        ActivityTxtToVideoBinding.inflate(p1)
}
