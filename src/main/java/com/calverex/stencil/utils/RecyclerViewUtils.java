/*
 * Sets up RecyclerViews with a shared 300 ms item-animation timing and a bottom-scaling item
 * animator, and builds a horizontal spacing decoration from a dp value. The two init methods
 * differ only in whether the view is told its own size is fixed. The spacing factory converts dp
 * to pixels with the application context before passing the pixel value to SpaceItemDecoration.
 */
package com.calverex.stencil.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.sdk.ThingSdk;

import jp.wasabeef.recyclerview.animators.ScaleInBottomAnimator;

public class RecyclerViewUtils {

    private static final int DURATION = 300;

    /**
     * RecyclerView init
     */
    public static void initRecycler(RecyclerView rcv) {
        // Declares that adapter content changes do not alter the RecyclerView's own size, so it
        // can skip re-measuring itself on item updates.
        rcv.setHasFixedSize(true);
        rcv.getItemAnimator().setAddDuration(DURATION);
        rcv.getItemAnimator().setRemoveDuration(DURATION);
        rcv.getItemAnimator().setMoveDuration(DURATION);
        rcv.getItemAnimator().setChangeDuration(DURATION);
        rcv.setItemAnimator(new ScaleInBottomAnimator());

    }

    /**
     * Same animator setup as initRecycler, but fixed size is left off.
     */
    public static void initRecyclerWithoutFixed(RecyclerView rcv) {
        rcv.getItemAnimator().setAddDuration(DURATION);
        rcv.getItemAnimator().setRemoveDuration(DURATION);
        rcv.getItemAnimator().setMoveDuration(DURATION);
        rcv.getItemAnimator().setChangeDuration(DURATION);
        rcv.setItemAnimator(new ScaleInBottomAnimator());
    }

    /**
     * 给Recyclerview添加的Item之间的横向边距
     *
     * @param spaceDp 间距
     */
    public static RecyclerView.ItemDecoration addSpaceItemDecorationForHorizontal(int spaceDp){
        return new SpaceItemDecoration(ThingUtil.dip2px(ThingSdk.getApplication(), spaceDp));

    }

    /**
     * 横向分割线
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets the gap, so every item, the last included, is followed by
            // space pixels; the other three sides stay as RecyclerView passed them.
            outRect.right = space;
        }
    }
}
