/*
 * Single callback that SwipeMenuRecyclerView calls with the clicked row view and its adapter
 * position.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe;

import android.view.View;

/**
 * Told when a row of a {@link SwipeMenuRecyclerView} is clicked.
 */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
