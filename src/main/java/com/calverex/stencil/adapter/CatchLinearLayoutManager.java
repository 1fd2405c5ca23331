/*
 * Overrides only onLayoutChildren, wrapping the parent's layout pass; all other behaviour comes
 * from LinearLayoutManager.
 */
package com.calverex.stencil.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;

/**
 * A vertical LinearLayoutManager that catches the IndexOutOfBoundsException RecyclerView throws
 * when the adapter's data changed without a matching notify, instead of crashing the screen.
 */
public class CatchLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "CatchLinearLayoutManager";

    public CatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the pass throws, it stops part way, so the rows on screen may be incomplete until
            // a later layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only the message is logged, without the stack trace; exceptions of other types still
            // propagate.
            L.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
