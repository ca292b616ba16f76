/*
 * Parcelable page of history assets with paging counters, passable between Android components.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class HistoryData(
    val histories: List<AiAssetsData>,
    val page_index: Int,
    val page_size: Int,
    val total_count: Int,
    val total_page: Int
) : Parcelable
