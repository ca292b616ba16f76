package com.dorvilio.ai.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Root frame of the playlet script screen. */
class TouchInterceptFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
