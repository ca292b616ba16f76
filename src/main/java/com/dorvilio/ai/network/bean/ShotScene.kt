/*
 * @Parcelize generates the Parcelable code, so this nullable summary can travel in Intents and
 * Bundles.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ShotScene(
    val scene_summary: String?
) : Parcelable
