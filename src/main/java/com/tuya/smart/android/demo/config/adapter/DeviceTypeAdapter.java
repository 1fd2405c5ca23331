/*
 * Shows add-device categories in a RecyclerView and highlights each entry whose bean is marked
 * selected. Each row's holder sends clicks, with the adapter position, to a CustomClickListener
 * taken when the holder is created, so setClickListener must come before rows are created.
 * Selection is read from the bean's isSelected flag on every bind.
 */
package com.tuya.smart.android.demo.config.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.config.bean.DeviceAddTypeBean;

import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DeviceAddTypeBean> mDataList;
    private Context mContext;
    private CustomClickListener listener;

    public DeviceTypeAdapter(Context context, List<DeviceAddTypeBean> mDabiaoList) {
        mContext = context;
        mDataList = mDabiaoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_type, parent, false);
        // Passes in the listener current at creation time; holders do not see later
        // setClickListener calls.
        return new NormalItemHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceAddTypeBean deviceAddTypeBean = mDataList.get(position);
        NormalItemHolder itemHolder = (NormalItemHolder) holder;
        // An empty type leaves the text from the row's previous binding.
        if (!TextUtils.isEmpty(deviceAddTypeBean.getType())) {
            itemHolder.tv_type.setText(deviceAddTypeBean.getType());
        }
        // Both branches set the text and background color, so a recycled row that showed a
        // selected item is reset when it is bound to an unselected one.
        if (deviceAddTypeBean.isSelected()) {
            itemHolder.tv_type.setTextColor(Color.parseColor("#68d3d9"));
            itemHolder.rl_title.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            itemHolder.tv_type.setTextColor(Color.parseColor("#666666"));
            itemHolder.rl_title.setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and do not follow a bean when the list changes.
        return position;
    }

    /**
     * Only holders created after this call receive the listener.
     */
    public void setClickListener(CustomClickListener listener) {
        this.listener = listener;
    }

    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_type;
        public RelativeLayout rl_title;
        private CustomClickListener listener;

        public NormalItemHolder(View view, CustomClickListener listener) {
            super(view);
            this.listener = listener;
            tv_type = view.findViewById(R.id.tv_type);
            rl_title = view.findViewById(R.id.rl_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) if a layout is pending, and it is
            // forwarded as is.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }


}
