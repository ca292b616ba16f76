/*
 * A type string with an optional selectItems count; allFailed defaults to true unless set.
 */
package com.dorvilio.ai.network.bean

data class EditVideoType(
    val type: String,
    val selectItems: Int?=null,
    val allFailed: Boolean =true
)
