/*
 * Holds the list of image strings inside a status's params, carried by GeneratingStatus as a
 * Parcelable.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneratingStatusParams(
    val images: List<String>
) : Parcelable
