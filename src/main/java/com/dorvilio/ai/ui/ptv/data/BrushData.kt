/*
 * Bitmap size plus the ordered list of brush actions drawn on it.
 */
package com.dorvilio.ai.ui.ptv.data

data class BrushData(
    val bitmapWidth:Int,
    val bitmapHeight:Int,
    var brushActionDataMutableList: MutableList<BrushActionData> = mutableListOf()
)
