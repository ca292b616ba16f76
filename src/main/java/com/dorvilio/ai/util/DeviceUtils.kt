package com.dorvilio.ai.util

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * The value rounds to the nearest pixel: 10.dp at density 2.75 gives 28.
 */
val Number.dp: Int
    get() = (toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()
val Number.dpf: Float
    get() = toFloat() * Resources.getSystem().displayMetrics.density
