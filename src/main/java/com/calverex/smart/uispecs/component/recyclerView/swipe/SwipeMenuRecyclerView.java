/*
 * One ItemTouchHelper is built in the constructor and attached to this view. Its callback reads
 * the listener fields and flags at each gesture, so setting them later takes effect on the next
 * touch. Dragging is allowed up and down only when a move listener is set. Swiping to either side
 * is allowed only when it is enabled. Clicks are wired to each row as the row attaches to the
 * window.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

/**
 * A RecyclerView whose rows can be clicked, and dragged to a new place (by {@link #startDrag} or a
 * long press when enabled), telling the listeners set here.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeItemClickListener mSwipeItemClickListener;
    private OnItemMoveListener mOnItemMoveListener;
    private OnItemStateChangedListener mOnItemStateChangedListener;
    /**
     * False by default, so rows drag only through startDrag until long press is switched on.
     */
    private boolean mLongPressDragEnabled;
    private boolean mItemViewSwipeEnabled;
    private final ItemTouchHelper mItemTouchHelper;

    public SwipeMenuRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created in the constructor, so exactly one helper is in place before any row attaches.
        mItemTouchHelper = new ItemTouchHelper(new TouchCallback());
        mItemTouchHelper.attachToRecyclerView(this);
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mSwipeItemClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        mOnItemStateChangedListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        mItemViewSwipeEnabled = enabled;
    }

    /** Starts dragging the row of this holder. */
    public void startDrag(ViewHolder viewHolder) {
        // Works only when a move listener is set, because without one getMovementFlags reports no
        // drag directions.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Set on every attach, so a recycled row always gets the listener. It takes the place of
        // any click listener the adapter put on the row view itself.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwipeItemClickListener == null) {
                    return;
                }
                // Read at click time rather than attach time, so the position is still right after
                // rows move. NO_POSITION, meaning the row is not currently bound to an adapter
                // item, is ignored.
                int position = getChildAdapterPosition(v);
                if (position != NO_POSITION) {
                    mSwipeItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    private class TouchCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            // Only up and down are allowed, so rows reorder within a vertical list. The long-press
            // flag is not read here.
            int drag = mOnItemMoveListener == null ? 0
                    : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipe = mItemViewSwipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
            return makeMovementFlags(drag, swipe);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder,
                              @NonNull ViewHolder target) {
            // Returning false leaves the row where it is. The listener's answer tells the helper
            // whether the move was made.
            return mOnItemMoveListener != null && mOnItemMoveListener.onItemMove(viewHolder, target);
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            if (mOnItemMoveListener != null) {
                // A swiped row is only reported to the listener, which must remove it from the
                // data.
                mOnItemMoveListener.onItemDismiss(viewHolder);
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mLongPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return mItemViewSwipeEnabled;
        }

        @Override
        public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // ItemTouchHelper passes a null holder when it returns to idle. That case is skipped
            // here and reported from clearView instead.
            if (mOnItemStateChangedListener != null && viewHolder != null) {
                mOnItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (mOnItemStateChangedListener != null) {
                // Reports the idle state together with the holder that just finished, which
                // onSelectedChanged cannot supply.
                mOnItemStateChangedListener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
            }
        }
    }
}
