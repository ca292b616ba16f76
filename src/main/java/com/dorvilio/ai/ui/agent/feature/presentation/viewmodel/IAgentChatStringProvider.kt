/*
 * Looks up Android string resources, plain or formatted with arguments.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import androidx.annotation.StringRes

interface IAgentChatStringProvider {
    fun getString(@StringRes resId: Int): String
    fun getString(@StringRes resId: Int, vararg args: Any): String
}
