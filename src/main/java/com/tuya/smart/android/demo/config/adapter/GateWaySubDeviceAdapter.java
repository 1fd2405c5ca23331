/*
 * Lists a gateway's sub-devices as rows with a Glide-loaded icon and the device name. Rows come
 * from one held list, which update refills in place and then notifies observers to redraw.
 */
package com.tuya.smart.android.demo.config.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;

import java.util.ArrayList;
import java.util.List;

public class GateWaySubDeviceAdapter extends BaseAdapter {
    /**
     * May be null after construction; getCount then reports zero until update creates an empty
     * list.
     */
    private List<DeviceBean> devBean;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public GateWaySubDeviceAdapter(Context context, List<DeviceBean> list) {
        this.devBean = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return devBean == null ? 0 : devBean.size();
    }

    @Override
    public DeviceBean getItem(int position) {
        return devBean.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceBean name = getItem(position);
        // A new row is inflated on every call, with no parent, so the root's layout params are
        // dropped.
        View view = mLayoutInflater.inflate(R.layout.list_gateway_sub_device_item, null);
        ImageView deviceImage = view.findViewById(R.id.device_image);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ty_user_icon_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The default user icon is shown until Glide loads the device icon, which is cached on
        // disk in both source and resized form.
        Glide.with(mContext).load(name.getIconUrl()).apply(options).into(deviceImage);

        TextView deviceName = view.findViewById(R.id.device_name);
        deviceName.setText(name.getName());
        return view;
    }

    public void update(List<DeviceBean> data) {
        if (devBean == null) {
            devBean = new ArrayList<>();
        }
        // If the caller passes the very list held here, it is copied first, because clear would
        // otherwise also empty the source before addAll; for example, passing the held list with
        // three entries still leaves three.
        List<DeviceBean> items = data == devBean ? new ArrayList<>(data) : data;
        devBean.clear();
        devBean.addAll(items);
        notifyDataSetChanged();
    }



}
