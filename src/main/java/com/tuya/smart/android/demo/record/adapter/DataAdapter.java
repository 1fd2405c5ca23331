/*
 * Binds a list of strings to RecyclerView rows inflated from item_record_point, each with a text
 * label and a point image. onBindViewHolder first hides both views for a fixed set of listed
 * values and otherwise shows and sets the label. It then picks a large or small point image by
 * position parity, and every even position also hides the label. The width given to setmItemWidth
 * is read only in the holder constructor, so it affects holders created after the call.
 */
package com.tuya.smart.android.demo.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;

import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the adapter sees changes the caller makes to this list once a notify
     * call refreshes the rows.
     */
    private List<String> mDataList;
    /**
     * Zero or negative keeps the width from the item layout XML; any positive value overrides it
     * for new holders.
     */
    private int mItemWidth;

    public void setmItemWidth(int ItemWidth) {
        mItemWidth = ItemWidth;
    }

    public DataAdapter(Context context, List<String> datas) {
        mDataList = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_point, parent, false);
        return new NormalItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early and leaves the recycled holder showing whatever an earlier
        // bind set.
        String data = mDataList.get(position);
        if (data == null){
            return;
        }
        NormalItemHolder normalItemHolder = (NormalItemHolder) holder;
        // Listed values hide both views and set no text; INVISIBLE still reserves their space, so
        // the row spacing stays the same.
        if (data.equals("-35")
                || data.equals("-30")
                || data.equals("-25")
                || data.equals("-20")
                || data.equals("-15")
                || data.equals("-10")
                || data.equals("-5")
                || data.equals("-20")
                || data.equals("1005")
                || data.equals("1010")
                || data.equals("1015")
                || data.equals("1020")
                || data.equals("1025")
                || data.equals("1030")
                || data.equals("1035")
                || data.equals("1040")){
            normalItemHolder.tv_data.setVisibility(View.INVISIBLE);
            normalItemHolder.iv_data.setVisibility(View.INVISIBLE);
        }else {
            normalItemHolder.tv_data.setVisibility(View.VISIBLE);
            normalItemHolder.iv_data.setVisibility(View.VISIBLE);
            normalItemHolder.tv_data.setText(data);
        }

        // Runs after the visibility step and overrides it on even positions: position 3 gets the
        // large image and keeps its label, while position 4 gets the small image and a hidden
        // label even when its value is not in the list.
        if (position % 2 == 1) {
            normalItemHolder.iv_data.setImageResource(R.drawable.bg_record_point);
        } else {
            normalItemHolder.iv_data.setImageResource(R.drawable.bg_record_point_small);
            normalItemHolder.tv_data.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class NormalItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_data;
        public ImageView iv_data;
        public LinearLayout linear_item;

        public NormalItemHolder(View view) {
            super(view);

            tv_data = (TextView) view.findViewById(R.id.tv_data);
            iv_data = (ImageView) view.findViewById(R.id.iv_data);
            linear_item = (LinearLayout) view.findViewById(R.id.linear_item);
            // The cast requires linear_item's layout params to be RecyclerView.LayoutParams, which
            // only the row's root view has once it is inflated against the RecyclerView parent.
            if (mItemWidth > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linear_item.getLayoutParams();
                layoutParams.width = mItemWidth;
                linear_item.setLayoutParams(layoutParams);
            }
        }
    }
}
