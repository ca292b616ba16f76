/*
 * Item click callback carrying the clicked object, its position and an optional tag.
 */
package com.dorvilio.ai.listener

/**
 * 描述: 基础点击监听
 */
interface OnItemClickListener {
    fun onClickListener(any: Any, position: Int, tag: String ?= null)
}
