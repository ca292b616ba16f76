/*
 * Path list for one canvas state, with a flag marking it undone.
 */
package com.dorvilio.ai.ui.ptv.data

data class BrushCanvasData constructor(
    var brushPathData: MutableList<BrushPathData>  = mutableListOf(),
    var isUndo : Boolean = false
)
