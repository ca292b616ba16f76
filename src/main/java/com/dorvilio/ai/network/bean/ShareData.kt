/*
 * Parcelable share option holding a drawable icon, text, type and flags; only isCopyLink can
 * change.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareData(
    @DrawableRes val icon: Int,
    val shareText: String,
    var isCopyLink: Boolean = false,
    val type: String,
    val useBg: Boolean = false,
) : Parcelable
