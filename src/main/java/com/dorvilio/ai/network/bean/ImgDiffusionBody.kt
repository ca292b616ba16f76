/*
 * Mutable parcelable holder; module defaults to img2txt and image to null.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * params and ad_channel have no defaults and must be passed.
 */
@Parcelize
data class ImgDiffusionBody(
    var module: String = "img2txt",
    var image: String? = null,
    var params: ImgParamsBody,
    var ad_channel: String?,
) : Parcelable
