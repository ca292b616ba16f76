/*
 * Holds one Tag with its CopyOnWriteArrayList of AiAssetsVo items, made Parcelable through
 * Parcelize-generated code.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.parcelize.Parcelize

@Parcelize
public data class TagTemplate(
    val tag: Tag,
    val data: CopyOnWriteArrayList<AiAssetsVo>,
):Parcelable
