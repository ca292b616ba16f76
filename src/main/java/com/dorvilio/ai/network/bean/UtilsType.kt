/*
 * Open parcelable base extended by the string and list variants; holds nothing.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class UtilsType : Parcelable
