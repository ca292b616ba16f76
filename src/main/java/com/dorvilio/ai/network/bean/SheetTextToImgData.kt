/*
 * Holds three required text fields with no defaults or checks.
 */
package com.dorvilio.ai.network.bean

data class SheetTextToImgData(
    val edStr: String,
    val motionType: String,
    val durationType: String
)
