/*
 * getItemOffsets and onDraw work as a pair. The first reserves a gap of mHeight pixels below each
 * row, and the second paints that gap in the set colour. The height is in raw pixels, not dp, and
 * the one-argument constructor uses 1 px.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line of one colour under each row but the last.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mHeight;

    public DefaultItemDecoration(@ColorInt int color) {
        this(color, 1);
    }

    public DefaultItemDecoration(@ColorInt int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Example with 5 items: positions 0 to 3 get the gap and position 4 gets none. A view with
        // no adapter position (-1) also gets none.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's bottom edge and fills the gap reserved below it,
            // across the child's own width.
            int top = child.getBottom();
            c.drawRect(child.getLeft(), top, child.getRight(), top + mHeight, mPaint);
        }
    }
}
