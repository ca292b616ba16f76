/*
 * Callback that reports which item position had a child view clicked.
 */
package com.dorvilio.ai.listener

/**
 * item子控件点击监听
 */
interface OnItemChildClickListener {

    fun onItemChildClick(position: Int)

}
