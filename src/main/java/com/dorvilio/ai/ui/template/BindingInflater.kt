/*
 * Wraps ActivityTmplateNewSelectPicBinding.inflate as a function object, so it can be passed
 * wherever a LayoutInflater-to-binding function is expected.
 */
package com.dorvilio.ai.ui.template

import android.view.LayoutInflater
import com.dorvilio.ai.databinding.ActivityTmplateNewSelectPicBinding

private object BindingInflater : (LayoutInflater) -> ActivityTmplateNewSelectPicBinding {
    override fun invoke(p1: LayoutInflater): ActivityTmplateNewSelectPicBinding {
        return ActivityTmplateNewSelectPicBinding.inflate(p1)
    }

}
