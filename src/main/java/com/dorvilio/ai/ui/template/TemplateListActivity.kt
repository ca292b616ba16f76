/*
 * Template list screen whose behaviour all comes from BaseTemplateListActivity.
 */
package com.dorvilio.ai.ui.template

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class TemplateListActivity : BaseTemplateListActivity()
