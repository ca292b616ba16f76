/*
 * Supplies a reusable function object that inflates the generation screen's view binding from a
 * layout inflater.
 */
package com.dorvilio.ai.ui.generation

import android.view.LayoutInflater
import com.dorvilio.ai.databinding.ActivityGenerationBinding

internal object ActivityGenerationBindingInflater : (LayoutInflater) -> ActivityGenerationBinding {
    override fun invoke(inflater: LayoutInflater): ActivityGenerationBinding =
        ActivityGenerationBinding.inflate(inflater)
}
