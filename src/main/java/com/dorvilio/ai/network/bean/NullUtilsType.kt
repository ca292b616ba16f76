/*
 * Parcelable singleton UtilsType subclass; every reference shares this one instance.
 */
package com.dorvilio.ai.network.bean

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 1)
@Parcelize
object NullUtilsType : UtilsType()
