/*
 * Brush action with colour, id, canvas path lists, temporary-removal flag and four track values.
 */
package com.dorvilio.ai.ui.ptv.data

import java.util.UUID

data class BrushActionData(
    var canvasDataMutableList: MutableList<BrushCanvasData> = mutableListOf(),
    var paintColor: Int,
    var uuid: UUID,
    var isTmpRemove: Boolean = false,
    var trackPoint: MutableList<Int> = mutableListOf(0, 0, 0, 0)
)
