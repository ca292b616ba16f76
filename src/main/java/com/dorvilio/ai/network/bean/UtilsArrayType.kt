/*
 * Variant of UtilsType whose payload is a list of strings, parcelable.
 */
package com.dorvilio.ai.network.bean

import kotlinx.parcelize.Parcelize

@Parcelize
data class UtilsArrayType(
    val utils: List<String>
) : UtilsType()
