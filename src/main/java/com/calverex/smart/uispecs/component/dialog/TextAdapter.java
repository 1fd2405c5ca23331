/*
 * Shows an array of strings as tappable text rows in a RecyclerView and reports the tapped index
 * to an ItemClick listener. The constructors chain, each adding one setting: first a text color,
 * then a rounded top background for the first row. Binding styles each row and attaches a click
 * handler that reads the listener field at click time, so setListener may be called before or
 * after the list is shown.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/**
 * TextAdapter class is text item adapter
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {
    private Context mContext;
    private String[] items;
    /**
     * Color resource id; the default 0, or any value not above zero, falls back to
     * uispecs_text_color_title when binding.
     */
    private int textColor;
    private ItemClick itemClick;

    /**
     * whether the first item needs a rounded top corner background
     */
    private boolean isFirstItemTopCorner = false;

    public TextAdapter(String[] items, Context context) {
        this.items = items.clone();
        this.mContext = context;
    }

    public TextAdapter(String[] items, Context context, int textColor) {
        this(items, context);
        this.textColor = textColor;
    }

    public TextAdapter(String[] items, Context context, int textColor, boolean isFirstItemTopCorner) {
        this(items, context, textColor);
        this.isFirstItemTopCorner = isFirstItemTopCorner;
    }

    public void setListener(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_text, null));
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {
        // Only row 0 gets the hidden divider and, when enabled, the rounded top background.
        if (position == 0) {
            // hide item divider if is the first
            holder.mDivider.setVisibility(View.INVISIBLE);
            // set rounded corner if isFirstItemTopCorner
            if (isFirstItemTopCorner) {
                holder.mtv.setBackgroundResource(R.drawable.uispecs_dialog_select_top_corner_bg);
            }
        }

        holder.mtv.setText(items[position]);
        holder.mtv.setTextColor(mContext.getResources().getColor(textColor > 0 ? textColor : R.color.uispecs_text_color_title));
        // Gives each row a distinct description: the confirm string, an underscore and the index,
        // for example the suffix _2 for the third row.
        holder.mtv.setContentDescription(mContext.getString(R.string.auto_test_dialog_confirm) + "_" + position);
        ViewUtil.preventRepeatedClick(holder.mtv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (itemClick != null) {
                    itemClick.onItemClick(position);
                }
            }
        });

    }

    /**
     * Callback that receives the zero-based index of the tapped row.
     */
    public interface ItemClick {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView mtv;
        private View mDivider;

        public TextViewHolder(View itemView) {
            super(itemView);
            mtv = (TextView) itemView.findViewById(R.id.tv);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }
}
