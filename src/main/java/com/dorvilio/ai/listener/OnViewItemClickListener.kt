/*
 * Item click callback that also passes the View that was clicked.
 */
package com.dorvilio.ai.listener

import android.view.View

/**
 * 操作点击监听
 */
interface OnViewItemClickListener {
    fun onClickListener(view: View, any: Any, position: Int, tag: String? = null)
}
