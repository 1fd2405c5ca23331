/*
 * Shows device-type labels in a RecyclerView, each row picking its icon by comparing the label
 * with localized string resources. A click on a row goes through its holder to a
 * CustomClickListener, along with the adapter position. Holders take the listener when they are
 * created, so setClickListener has to run before rows are first laid out for those rows to report
 * clicks.
 */
package com.tuya.smart.android.demo.config.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private List<String> mDataList;
    private Context mContext;
    private CustomClickListener listener;

    public DeviceListAdapter(Context context, List<String> mDabiaoList) {
        mContext = context;
        mDataList = mDabiaoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        // The listener in place right now is handed to the holder; a later setClickListener call
        // does not reach holders that already exist.
        return new NormalItemHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String icon = mDataList.get(position);
        NormalItemHolder itemHolder = (NormalItemHolder) holder;
        // An empty label leaves whatever text the recycled row showed from an earlier binding.
        if (!TextUtils.isEmpty(icon)) {
            itemHolder.tv_icon.setText(icon);
        }
        // Labels are matched against getString results, so matching follows the current locale; a
        // label equal to the add_device_name_pump string gets ic_device_pump, and a label matching
        // none of the strings leaves the background unchanged.
        if (icon.equals(mContext.getString(R.string.add_device_name))) {
            itemHolder.iv_type_icon.setBackground(mContext.getDrawable(R.drawable.ic_device_ipc));
        } else if (icon.equals(mContext.getString(R.string.add_device_name_sleep))) {
            itemHolder.iv_type_icon.setBackground(mContext.getDrawable(R.drawable.ic_device_sleep));
        } else if (icon.equals(mContext.getString(R.string.add_device_name_sock))) {
            itemHolder.iv_type_icon.setBackground(mContext.getDrawable(R.drawable.ic_device_sock));
        } else if (icon.equals(mContext.getString(R.string.add_device_name_pump))) {
            itemHolder.iv_type_icon.setBackground(mContext.getDrawable(R.drawable.ic_device_pump));
        } else if (icon.equals(mContext.getString(R.string.add_device_name_new_pump))) {
            itemHolder.iv_type_icon.setBackground(mContext.getDrawable(R.drawable.ic_device_pump_pro));
        } else if (icon.equals(mContext.getString(R.string.gateway_product_name))) {
            itemHolder.iv_type_icon.setBackground(mContext.getDrawable(R.drawable.ic_device_gateway));
        } else if (icon.equals(mContext.getString(R.string.add_device_name_warmer))) {
            itemHolder.iv_type_icon.setBackground(mContext.getDrawable(R.drawable.ic_device_warmer));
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

    /**
     * Affects only holders created after this call, because each holder keeps its own copy.
     */
    public void setClickListener(CustomClickListener listener) {
        this.listener = listener;
    }

    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_icon;
        public ImageView iv_type_icon;
        /**
         * Fixed at construction from the adapter's listener at that moment.
         */
        private CustomClickListener listener;

        public NormalItemHolder(View view, CustomClickListener listener) {
            super(view);
            this.listener = listener;
            tv_icon = view.findViewById(R.id.tv_icon);
            iv_type_icon = view.findViewById(R.id.iv_type_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
            // pending, and that value is passed on to the listener unchanged.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }


}
