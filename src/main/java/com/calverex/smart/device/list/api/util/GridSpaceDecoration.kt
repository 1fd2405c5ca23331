/*
 * Adds spacing around RecyclerView grid items. The first span group gets a leading gap, every item
 * gets a trailing gap, and the cross-axis gap is split between neighbouring spans. It requires a
 * GridLayoutManager and GridLayoutManager.LayoutParams on each child, since both are cast
 * unchecked.
 */
package com.calverex.smart.device.list.api.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceDecoration(
    private val homeTop: Float, private val topBottom: Float, private val leftRight: Float, private val topMargin: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager as GridLayoutManager
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        val position = parent.getChildAdapterPosition(view)
        val spanCount = manager.spanCount
        val column = manager.spanSizeLookup.getSpanIndex(position, spanCount)
        if (manager.orientation == RecyclerView.VERTICAL) {
            // top
            if (manager.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0 && topMargin) {
                outRect.top = topBottom.toInt()
            }
            // top
            if (manager.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0 && !topMargin) {
                outRect.top = homeTop.toInt()
            }
            // bottom
            outRect.bottom = topBottom.toInt()
            // Items spanning the whole row get the full gap on both sides.
            if (lp.spanSize == spanCount) {
                outRect.left = leftRight.toInt()
                outRect.right = leftRight.toInt()
            } else {
                // Example with spanCount 2 and leftRight 30: column 0 gets left 30 and right 15,
                // and column 1 gets left 15 and right 30. The inner gap therefore totals 30,
                // matching the outer edges.
                outRect.left = ((spanCount - column) / spanCount.toFloat() * leftRight).toInt()
                outRect.right = (leftRight * (spanCount + 1) / spanCount.toFloat() - outRect.left).toInt()
            }
        } else { // horizontal
            if (manager.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0) {
                // left
                outRect.left = leftRight.toInt()
            }
            // right
            outRect.right = leftRight.toInt()
            if (lp.spanSize == spanCount) {
                outRect.top = topBottom.toInt()
                outRect.bottom = topBottom.toInt()
            } else {
                outRect.top = ((spanCount - column) / spanCount.toFloat() * topBottom).toInt()
                outRect.bottom = (topBottom * (spanCount + 1) / spanCount.toFloat() - outRect.top).toInt()
            }
        }
    }
}
