/*
 * Callbacks that SwipeMenuRecyclerView's touch helper forwards for drag moves and swipe
 * dismissals; the implementer updates the adapter.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a dragged row moves over another row (return true when the move was made) or is
 * swiped away.
 */
public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
