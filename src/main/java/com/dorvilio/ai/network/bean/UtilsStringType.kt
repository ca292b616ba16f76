/*
 * Variant of UtilsType carrying exactly one string, made parcelable by Parcelize.
 */
package com.dorvilio.ai.network.bean

import kotlinx.parcelize.Parcelize

@Parcelize
data class UtilsStringType(
    val util: String
) : UtilsType()
