/*
 * Describes one input entry by key, type and default, with optional candidate values, as
 * Parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only value has a default, false; Parcelize must also be able to write each ValueObject.
 */
@Parcelize
data class InputData(
    var default: String?,
    var key: String?,
    var type: String?,
    var value: Boolean = false,
    var value_type: String?,
    var params_key: String?,
    var value_list: List<String>?,
    var valueObjectList: List<ValueObject>?
) : Parcelable
