/*
 * Carries prompts and a master template id, both defaulting to empty, as a Parcelable value.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskCustomParams(
    val prompts: List<String> = listOf(),
    val master_template_id: String = ""
): Parcelable
