/*
 * Adds nothing of its own; every behavior comes from BaseAgentChatFragment.
 */
package com.dorvilio.ai.ui.agent

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class HomeAgentFragment : BaseAgentChatFragment() {
}
