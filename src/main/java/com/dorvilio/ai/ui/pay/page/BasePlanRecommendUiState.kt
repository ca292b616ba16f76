/*
 * Forwards the current week and year plans to the fragment's getUIState and returns its nullable
 * price state unchanged.
 */
package com.dorvilio.ai.ui.pay.page

import com.dorvilio.ai.network.bean.UserPlansDetailData

internal fun BasePlanRecommendFragment.resolveUiState(
    currentWeekPlan: UserPlansDetailData,
    currentYearPlan: UserPlansDetailData
): BasePlanRecommendFragment.UIPriceState? {
    return getUIState(currentWeekPlan, currentYearPlan)
}
