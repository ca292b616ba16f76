/*
 * Stroke in progress: colour, id, four track values and its path entries.
 */
package com.dorvilio.ai.ui.ptv.data

import java.util.UUID

data class TmpDrawData(
    var paintColor: Int,
    var uuid: UUID,
    var trackPoint: MutableList<Int> = mutableListOf(0, 0, 0, 0),
    var brushPathData: MutableList<BrushPathData> = mutableListOf(),
)
