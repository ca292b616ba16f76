/*
 * Three nullable identifiers, made Parcelable by @Parcelize so they can travel in an Intent or
 * Bundle.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ParentWork(
    var master_template_id: String?,
    var template_id: String?,
    var upstream_id: String?
):Parcelable
