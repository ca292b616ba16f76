/*
 * A LinearLayoutManager that passes its arguments straight through and adds nothing.
 */
package com.veltatix.base.manager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class LinearLayoutManagerWrapper(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
