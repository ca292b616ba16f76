/*
 * One stroke: a graphics Path and the paint width to draw it with.
 */
package com.dorvilio.ai.ui.ptv.data

import android.graphics.Path

data class BrushPathData  constructor(
    var brushPath: Path,
    var brushPaintWidth: Float
)
