/*
 * Pairs a history sub-asset with a mutable flag marking it as selected.
 */
package com.dorvilio.ai.ui.download

import com.dorvilio.ai.network.bean.HistorySubAssetVO

data class DownloadThumbItem(val data: HistorySubAssetVO, var selected: Boolean)
