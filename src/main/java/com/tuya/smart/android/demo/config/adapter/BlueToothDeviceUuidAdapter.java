/*
 * Lists product entries as rows with a Glide-loaded icon and the product name tagged with the end
 * of its uuid. Row count and content come from one held list, which update refills in place and
 * then notifies the view to redraw.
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
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.config.bean.ConfigProductInfoUuidBean;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class BlueToothDeviceUuidAdapter extends BaseAdapter {
    /**
     * May be null after construction; getCount reports zero until update creates an empty list to
     * refill.
     */
    private List<ConfigProductInfoUuidBean> mConfigProductInfoBeanList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public BlueToothDeviceUuidAdapter(Context context, List<ConfigProductInfoUuidBean> list) {
        this.mConfigProductInfoBeanList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mConfigProductInfoBeanList == null ? 0 : mConfigProductInfoBeanList.size();
    }

    @Override
    public ConfigProductInfoUuidBean getItem(int position) {
        return mConfigProductInfoBeanList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigProductInfoUuidBean configProductLocalStorgeBean = getItem(position);
        // Each call inflates a new row with no parent, so the layout root's layout params are not
        // applied.
        View view = mLayoutInflater.inflate(R.layout.list_blue_tooth_item, null);
        ImageView deviceImage = view.findViewById(R.id.device_image);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.add_load)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The placeholder stays until Glide loads the icon, which is center-cropped and cached on
        // disk in both source and resized form.
        Glide.with(mContext).load(configProductLocalStorgeBean.getIcon()).apply(options).into(deviceImage);

        TextView deviceName = view.findViewById(R.id.device_name);
        // Name followed by the last four characters of the uuid
        if (SystemUtil.isZh(mContext)) {
            deviceName.setText(configProductLocalStorgeBean.getName() + "_" + configProductLocalStorgeBean.getUuid().substring(configProductLocalStorgeBean.getUuid().length() - 4, configProductLocalStorgeBean.getUuid().length()));
        } else {
            deviceName.setText(configProductLocalStorgeBean.getName() + "\n_" + configProductLocalStorgeBean.getUuid().substring(configProductLocalStorgeBean.getUuid().length() - 4, configProductLocalStorgeBean.getUuid().length()));
        }
        return view;
    }

    public void update(List<ConfigProductInfoUuidBean> configProductLocalStorgeBeanList) {
        if (mConfigProductInfoBeanList == null) {
            mConfigProductInfoBeanList = new ArrayList<>();
        }
        mConfigProductInfoBeanList.clear();
        // The elements are copied into the held list, so later changes to the caller's list show
        // only after another update.
        mConfigProductInfoBeanList.addAll(configProductLocalStorgeBeanList);
        notifyDataSetChanged();
    }
}
