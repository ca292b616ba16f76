package com.dorvilio.ai.network.bean

import com.veltatix.base.bean.CropMediaData

/** 选图槽位 */
data class SelectionSlot(val index: Int, var media: CropMediaData? = null, var isActive: Boolean = false)
