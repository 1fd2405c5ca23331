/*
 * Shows product entries in an AdapterView, each row holding a Glide-loaded icon and the product
 * name. The count and every row are read from one held list, which update refills in place before
 * notifying observers so the view redraws.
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
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.tuya.smart.android.demo.R;

import java.util.ArrayList;
import java.util.List;

public class BlueToothDeviceAdapter extends BaseAdapter {
    /**
     * Starts as the list given to the constructor and may be null; getCount then reports zero
     * until update creates an empty list.
     */
    private List<ConfigProductInfoBean> mConfigProductInfoBeanList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public BlueToothDeviceAdapter(Context context, List<ConfigProductInfoBean> list) {
        this.mConfigProductInfoBeanList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mConfigProductInfoBeanList == null ? 0 : mConfigProductInfoBeanList.size();
    }

    @Override
    public ConfigProductInfoBean getItem(int position) {
        return mConfigProductInfoBeanList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with an item once update changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigProductInfoBean configProductLocalStorgeBean = getItem(position);
        // A new row is inflated on each call; with a null parent the layout root's own layout
        // params are not applied.
        View view = mLayoutInflater.inflate(R.layout.list_blue_tooth_item, null);
        ImageView deviceImage = view.findViewById(R.id.device_image);
        // Glide shows the placeholder until the icon arrives, crops it to fill the image view, and
        // caches both the source and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.add_load)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(configProductLocalStorgeBean.getIcon()).apply(options).into(deviceImage);

        TextView deviceName = view.findViewById(R.id.device_name);
        deviceName.setText(configProductLocalStorgeBean.getName());
        return view;
    }

    public void update(List<ConfigProductInfoBean> configProductLocalStorgeBeanList) {
        if (mConfigProductInfoBeanList == null) {
            mConfigProductInfoBeanList = new ArrayList<>();
        }
        mConfigProductInfoBeanList.clear();
        // The elements are copied into the held list, so later edits to the caller's list reach
        // the adapter only through another update call.
        mConfigProductInfoBeanList.addAll(configProductLocalStorgeBeanList);
        notifyDataSetChanged();
    }
}
