/*
 * Sets horizontal and bottom gaps for grid items: the first column gets edgeSpace on its left, the
 * last column edgeSpace on its right, innerSpace goes on sides facing a neighbour, and every item
 * gets bottomSpace below.
 */
package com.dorvilio.ai.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridViewSpaceItemDecoration(
    private val edgeSpace: Int, // 边缘空白
    private val innerSpace: Int = edgeSpace / 4, // 内部空白
    private val bottomSpace: Int = edgeSpace / 2, // 底部空白
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        //获取子控件在适配器中的位置
        val pos = parent.getChildAdapterPosition(view)
        // 获取列数，无法识别时默认为 2
        val layoutManager = parent.layoutManager
        // Layout managers other than grid or staggered grid fall back to 2 columns.
        val spanCount = if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount
        } else {
            val manager =
                layoutManager as? StaggeredGridLayoutManager
            manager?.spanCount ?: 2
        }
        // 获取列号
        val column = if (parent.layoutManager is StaggeredGridLayoutManager) {
            (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        } else {
            // Position modulo span count treats each item as one span wide. Example: position 5 in
            // 3 columns is column 2, the last.
            pos % spanCount
        }

        // With a single column, column 0 is also the last, but this branch wins, so its right gap
        // is innerSpace.
        if (column == 0) { //第一列
            outRect.left = edgeSpace
            outRect.right = innerSpace
        } else if (column == spanCount - 1) { //最后一列
            outRect.left = innerSpace
            outRect.right = edgeSpace
        } else {//中间列
            outRect.left = innerSpace
            outRect.right = innerSpace
        }

        //设置底部间隔
        outRect.bottom = bottomSpace
    }
}
