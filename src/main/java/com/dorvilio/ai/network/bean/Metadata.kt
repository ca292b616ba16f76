/*
 * A mutable metadata record that Android can write to and read from a Parcel.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from the constructor properties; content_type defaults to
 * -1.
 */
@Parcelize
data class Metadata(
    var id: Long?,
    var uuid: String?,
    var history_id: String?,
    var media_type: String?,
    var content_type: Int = -1,
    var sku: String? = null,
    var parent_work: ParentWork?,
    var created_at: Long?,
    var updated_at: Long?,
    var status: Int?,
    var is_template: Boolean? = false
) : Parcelable
