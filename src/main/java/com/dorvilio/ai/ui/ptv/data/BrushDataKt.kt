/*
 * Tests whether a four-value track point is unset, and deep-copies brush data level by level: data
 * to actions, actions to canvas entries, canvas entries to path entries.
 */
@file:JvmName("BrushDataKt")

package com.dorvilio.ai.ui.ptv.data

fun checkTrackPointIsNull(trackPoint: MutableList<Int>?):Boolean{
    if(trackPoint != null && trackPoint.isNotEmpty()){
        // A non-empty list needs four entries, and only all zeros counts as unset, so [0,5,0,0]
        // gives false.
        return trackPoint[0] == 0 && trackPoint[1] == 0 && trackPoint[2] == 0 && trackPoint[3] == 0
    }else{
        return true
    }
}

fun deepCopyBrushData(brushData: BrushData): BrushData {
    val copy = BrushData(brushData.bitmapWidth,brushData.bitmapHeight)
    copy.brushActionDataMutableList = brushData.brushActionDataMutableList.map { deepCopyBrushActionData(it) }.toMutableList()
    return copy
}

fun deepCopyBrushActionData(brushActionData: BrushActionData): BrushActionData {
    // Copies always start with isTmpRemove false and keep the same UUID, and the source needs four
    // track point entries.
    val copy = BrushActionData(
        canvasDataMutableList = brushActionData.canvasDataMutableList.map { deepCopyBrushCanvasData(it) }.toMutableList(),
        paintColor = brushActionData.paintColor,
        uuid = brushActionData.uuid,
        isTmpRemove = false
    )
    // Only the four track point coordinates are copied
    copy.trackPoint = mutableListOf(
        brushActionData.trackPoint[0],
        brushActionData.trackPoint[1],
        brushActionData.trackPoint[2],
        brushActionData.trackPoint[3]
    )
    return copy
}

fun deepCopyBrushCanvasData(brushCanvasData: BrushCanvasData): BrushCanvasData {
    val copy = BrushCanvasData()
    // The wrappers are new, but each shares its Path object with the source.
    copy.brushPathData = brushCanvasData.brushPathData.map { BrushPathData(it.brushPath, it.brushPaintWidth) }.toMutableList()
    copy.isUndo = brushCanvasData.isUndo
    return copy
}
