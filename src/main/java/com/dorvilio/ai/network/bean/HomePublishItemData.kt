/*
 * Home publish entry: id, icon resource, label, and its click action.
 */
package com.dorvilio.ai.network.bean

data class HomePublishItemData(
    val id: String,
    val iconRes: Int,
    val text: String,
    val clickType: HomePublishClickType
)
