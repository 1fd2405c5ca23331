/*
 * Draws a thin themed line under each option row of a popover list except the last one. onDraw
 * walks the visible children in order. Every line starts at the left edge of the first drawn row's
 * option text and ends at the list's inner end edge.
 */
package com.calverex.smart.widget.common.popover

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uicommoncomponents.R

internal class OptionDivider(context: Context) : RecyclerView.ItemDecoration() {
    private val drawable: ColorDrawable
    private val dividerHeight: Int

    init {
        drawable = ContextCompat
            .getColor(context, R.color.thing_theme_color_b4_n7)
            .toDrawable()
        dividerHeight = context.resources.getDimensionPixelSize(R.dimen.thing_common_line_dip)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        var startX = -1
        parent.children.forEach { view ->
            val position = parent.getChildAdapterPosition(view)
            // 遇到不存在的条目时停止绘制
            if (position == RecyclerView.NO_POSITION) {
                // This return leaves onDraw entirely, because it is a non-local return from the
                // inline forEach, so no later rows get a line.
                return
            }
            // 最后一个条目不绘制分割线
            if (position == adapter.itemCount - 1) {
                return
            }
            // Set once from the first drawn row and reused for all rows below it.
            if (startX == -1) {
                startX = view.findViewById<View>(R.id.tv_option).left
            }
            val startY = view.bottom
            val endX = parent.width - parent.paddingEnd
            // The line sits right under the row. For example, bottom 120 and height 1 give y from
            // 120 to 121.
            val endY = startY + dividerHeight
            drawable.bounds = Rect(startX, startY, endX, endY)
            drawable.draw(c)
        }
    }
}
