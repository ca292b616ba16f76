/*
 * Provides a singleton that can be passed anywhere a (LayoutInflater) -> binding function is
 * expected.
 */
package com.dorvilio.ai.ui.pay.page

import android.view.LayoutInflater
import com.dorvilio.ai.databinding.FragmentPlanRecommendV2Binding

internal object PlanRecommendBindingInflater :
    (LayoutInflater) -> FragmentPlanRecommendV2Binding {
    override fun invoke(inflater: LayoutInflater): FragmentPlanRecommendV2Binding {
        // No parent view is passed to inflate.
        return FragmentPlanRecommendV2Binding.inflate(inflater)
    }
}
