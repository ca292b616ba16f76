/*
 * Holds one page of templates with its paging counts; the template list may be null.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplateListData(
    var page_index: Int,
    var page_size: Int,
    var data: List<TagTemplate>?,
    var total_count: Int,
    var total_page: Int
) : Parcelable
