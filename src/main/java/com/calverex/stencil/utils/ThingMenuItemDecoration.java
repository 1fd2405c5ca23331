/*
 * Draws separator lines under the rows of a menu list driven by MenuList2Adapter, choosing a thin
 * inset line or a full-width thicker line from each item's BorderBean. getItemOffsets reserves the
 * divider's intrinsic height below each row during layout, and onDraw then paints the matching
 * drawable into that gap for the visible rows. Both passes use the same rule: a null or
 * thin-middle border gets the thin divider, a middle border gets the thick one, and any other
 * border gets neither.
 */
package com.calverex.stencil.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.utils.ResourceUtils;
import com.calverex.stencil.adapter.MenuList2Adapter;
import com.calverex.stencil.bean.BorderBean;

public class ThingMenuItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "ThingMenuItemDecoration gg";
    private final RecyclerView mRecyclerView;
    private final Drawable mThinMiddleDivider;
    private final Drawable mMiddleDivider;
    private final LinearLayoutManager layoutManager;
    private final int layoutDirection;
    private final MenuList2Adapter mAdapter;

    /**
     * Left inset of the thin divider, 15 dp converted to pixels; the thick divider ignores both
     * margins.
     */
    private int mMarginStart = ThingCommonUtil.dip2px(ThingSdk.getApplication(), 15);
    private int mMarginEnd = 0;

    public ThingMenuItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, MenuList2Adapter adapter) {
        mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // Direction is read once here, so onDraw never sees a later change of layout direction.
        this.layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        this.mAdapter = adapter;
        mThinMiddleDivider = ResourceUtils.getDrawable(ThingSdk.getApplication(), R.drawable.menu_list_thin_middle);
        mMiddleDivider = ResourceUtils.getDrawable(ThingSdk.getApplication(), R.drawable.menu_list_middle);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos;
        pos = mRecyclerView.getChildAdapterPosition(view);
        BorderBean bdb = mAdapter.getItem(pos).getBorderBean();
        // Reserving the divider's own height keeps row spacing and the drawn line in step; other
        // border kinds leave outRect untouched and get no gap.
        if (bdb == null || bdb.isThinMiddle()) {
            outRect.set(0, 0, 0, mThinMiddleDivider.getIntrinsicHeight());
        } else if (bdb.isMiddle()) {
            outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Walks positions from the first visible one through first visible plus child count, so
        // only on-screen rows are looked up; positions without an attached view are skipped.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        for ( int i = 0; i < childCount; i++ ) {
            View child = mRecyclerView.getLayoutManager().findViewByPosition(firstPosition + i);
            if (child == null) {
                continue;
            }
            // Dividers are painted only for left-to-right layouts; in right-to-left nothing is
            // drawn, though the offsets are still reserved.
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                int pos = firstPosition + i;
                BorderBean bdb = mAdapter.getItem(pos).getBorderBean();
                if (bdb == null || bdb.isThinMiddle()) {
                    drawDrawableThinMiddle(c, child);
                } else if (bdb.isMiddle()) {
                    drawDrawableMiddle(c, child);
                }
            }
        }
    }

    private void drawDrawableMiddle(Canvas c, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Placing the top at the child's bottom plus its bottom margin puts the line into the gap
        // reserved by getItemOffsets. For example, a child ending at 200 with no margin and a 2 px
        // drawable fills 200 to 202.
        int top = child.getBottom() + params.bottomMargin;
        int right = child.getRight();
        int bottom = top + mMiddleDivider.getIntrinsicHeight();
        int left = child.getLeft();
        mMiddleDivider.setBounds(
                left,
                top,
                right,
                bottom);
        drawDrawable(c, mMiddleDivider);
    }

    private void drawDrawableThinMiddle(Canvas c, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + params.bottomMargin;
        int right = child.getRight() - mMarginEnd;
        int bottom = top + mThinMiddleDivider.getIntrinsicHeight();
        // Same vertical placement, but the left edge moves in by mMarginStart and the right edge
        // by mMarginEnd, which stays 0 here.
        int left = child.getLeft() + mMarginStart;
        mThinMiddleDivider.setBounds(
                left,
                top,
                right,
                bottom);
        drawDrawable(c, mThinMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }
}
