/*
 * Draws in onDraw, beneath the item views, reusing one ColorDrawable for every line; its colour
 * and the line height are read from resources once, when the decoration is built.
 */
package com.calverex.smart.widget.common.action_sheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uicommoncomponents.R

/**
 * A thin line under every option of the action sheet but the last, across the list's width.
 */
internal class OptionDivider(context: Context) : RecyclerView.ItemDecoration() {
    private val drawable: ColorDrawable = ContextCompat
        .getColor(context, R.color.thing_theme_color_b4_n7)
        .toDrawable()
    private val dividerHeight: Int =
        context.resources.getDimensionPixelSize(R.dimen.thing_common_line_dip)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter there is no item count to compare against, so nothing is drawn.
        val adapter = parent.adapter ?: return
        parent.children.forEach { view ->
            val position = parent.getChildAdapterPosition(view)
            // Skips children that have no adapter position, and skips the final item; for example,
            // with 3 items only positions 0 and 1 get a line.
            if (position == RecyclerView.NO_POSITION || position == adapter.itemCount - 1) {
                return@forEach
            }
            // Spans the parent's width inside its horizontal padding, starting at the child's
            // bottom edge.
            drawable.bounds = Rect(parent.paddingStart, view.bottom, parent.width - parent.paddingEnd, view.bottom + dividerHeight)
            drawable.draw(c)
        }
    }
}
