/*
 * Lists gateway products as rows with a Glide-loaded icon and the product name. Rows come from one
 * held list, which update refreshes before notifying observers so the view redraws.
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

import java.util.ArrayList;
import java.util.List;

public class GatewayAdapter extends BaseAdapter {
    /**
     * May be null after construction, in which case getCount reports zero until update creates an
     * empty list.
     */
    private List<ConfigProductInfoUuidBean> mConfigProductInfoBeanList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public GatewayAdapter(Context context, List<ConfigProductInfoUuidBean> list) {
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
        // Ids are positions, so they do not stay with an item across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigProductInfoUuidBean productInfoBean = getItem(position);
        // A new row is inflated on each call, with no parent, so the root's layout params are not
        // applied.
        View view = mLayoutInflater.inflate(R.layout.list_gateway_item, null);
        ImageView deviceImage = view.findViewById(R.id.device_image);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.gateway_search_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The gateway search icon is shown until Glide loads the product icon, which is
        // center-cropped and cached on disk.
        Glide.with(mContext).load(productInfoBean.getIcon()).apply(options).into(deviceImage);

        TextView deviceName = view.findViewById(R.id.device_name);
        deviceName.setText(productInfoBean.getName());
        return view;
    }

    public void update(List<ConfigProductInfoUuidBean> productInfoBeanList) {
        if (mConfigProductInfoBeanList == null) {
            mConfigProductInfoBeanList = new ArrayList<>();
        }
        // When the caller passes the list already held, the clear and copy are skipped, since
        // clear would also empty the source; only the notification runs, so edits the caller made
        // to that list show on redraw.
        if (mConfigProductInfoBeanList != productInfoBeanList) {
            mConfigProductInfoBeanList.clear();
            mConfigProductInfoBeanList.addAll(productInfoBeanList);
        }
        notifyDataSetChanged();
    }
}
