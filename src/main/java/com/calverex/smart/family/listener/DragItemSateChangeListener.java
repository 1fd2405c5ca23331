/*
 * Changes a RecyclerView row's background as its drag state changes. When a drag starts, the row
 * is filled with the theme's B6 color at 0.9 alpha. When the row goes idle, the
 * family_selector_normal drawable from the given Context is restored. Any other action state, such
 * as swipe, leaves the background as it is.
 */
package com.calverex.smart.family.listener;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

public class DragItemSateChangeListener implements OnItemStateChangedListener {
    
    /**
     * Used only to load the drawable restored on idle.
     */
    private Context mContext;

    public DragItemSateChangeListener(Context context) {
        mContext = context;
    }
    
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(ThingTheme.INSTANCE.colorWithAlpha(ThingTheme.INSTANCE.getB6(), 0.9f));
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            //拖拽结束后，恢复正常
            ViewCompat.setBackground(viewHolder.itemView,
                    ContextCompat.getDrawable(mContext, R.drawable.family_selector_normal));
        }

    }
}
