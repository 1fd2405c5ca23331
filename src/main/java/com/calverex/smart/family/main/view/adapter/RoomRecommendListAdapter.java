/*
 * Shows recommended room names as tappable text items and reports the tapped name through
 * OnRecommendRoomClickListener. notifyDataSetChanged(List) replaces the list wholesale, and
 * getDataList returns the same reference the adapter reads from. Each bind gives the text a
 * pressed color from the theme and a default color from resources.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;
import java.util.List;

public class RoomRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private List<String> mDataList = new ArrayList<>();
    private Context mContext;
    private OnRecommendRoomClickListener mRoomClickListener;

    public RoomRecommendListAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = View.inflate(mContext, R.layout.family_recycle_item_recommend_room, null);
        return new RecommendRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final RecommendRoomViewHolder roomViewHolder = (RecommendRoomViewHolder) holder;
        roomViewHolder.tvRoomName.setText(mDataList.get(position));
        // A new color state list is built on every bind: pressed text uses the theme's B1 N5 N2
        // color, and all other states the thing_theme_color_b1_n3 resource.
        roomViewHolder.tvRoomName.setTextColor(createDefaultTextColorStateList());
        roomViewHolder.tvRoomName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mRoomClickListener != null)
                {
                    // The name is looked up by the holder's adapter position at click time, so it
                    // matches the row's current position.
                    mRoomClickListener.onRoomSelected(mDataList.get(roomViewHolder.getAdapterPosition()));
                }
            }
        });
    }

    private ColorStateList createDefaultTextColorStateList() {

        int selectedColor = ThingTheme.INSTANCE.B1().N5().getN2();
        int defaultColor = ContextCompat.getColor(mContext,R.color.thing_theme_color_b1_n3);

        ColorStateList colorStateList = null;

        // State sets are matched in order, so the pressed entry must come first; the empty set
        // matches any state and serves as the default.
        int[][] states = {{android.R.attr.state_pressed},{}};
        int[] colors = {selectedColor,defaultColor};
        colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    @Override
    public int getItemCount()
    {
        return mDataList.size();
    }

    public void notifyDataSetChanged(List<String> list)
    {
        // Stores the given list reference and rebinds all rows.
        this.mDataList = list;
        notifyDataSetChanged();
    }

    public List<String> getDataList()
    {
        return this.mDataList;
    }

    public void setOnRecommendRoomClickListener(OnRecommendRoomClickListener listener)
    {
        this.mRoomClickListener = listener;
    }

    public interface OnRecommendRoomClickListener
    {
        void onRoomSelected(String name);
    }

    public static class RecommendRoomViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvRoomName;

        public RecommendRoomViewHolder(View itemView)
        {
            super(itemView);
            tvRoomName = (TextView) itemView.findViewById(R.id.tv_room_name);
        }

    }
}
