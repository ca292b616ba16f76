/*
 * Models one parsed input value as a parcelable closed set of shapes: a string, an image list, a
 * string list with nullable entries, a boolean, or an explicit absence.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface InputValue : Parcelable {
    @Parcelize data class Str(val v: String) : InputValue
    @Parcelize data class ImageList(val v: List<ImageItem>) : InputValue
    @Parcelize data class StrList(val v: List<String?>) : InputValue // keep null
    @Parcelize data class Bool(val v: Boolean) : InputValue
    @Parcelize object Null : InputValue
}
