/*
 * Gson-mapped project creation result; project_id may be absent, which leaves it null.
 */
package com.dorvilio.ai.ui.agent.feature.data.dto

import com.google.gson.annotations.SerializedName

data class ProjectCreateData(
    @SerializedName("project_id")
    val projectId: String? = null
)
