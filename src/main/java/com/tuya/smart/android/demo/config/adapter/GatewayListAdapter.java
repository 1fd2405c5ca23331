/*
 * Feeds a ListView with device rows. setData replaces the held list and notifies the view, getView
 * inflates or reuses a row and hands the DeviceBean at that position to a DeviceViewHolder, and
 * initData fills that row. Each row shows the name, a Glide-loaded icon with a placeholder picked
 * by product id, and a status image chosen from online state, product category, parent id and
 * local online state. Rows are recycled, so initData sets every view it touches on each call.
 */
package com.tuya.smart.android.demo.config.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.ViewHolder;
import com.tuya.smart.android.demo.base.widget.CircleImageView;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;

import java.util.ArrayList;
import java.util.List;

public class GatewayListAdapter extends BaseAdapter {

    public static final String TAG = "GatewayListAdapter";

    private Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Backing list for all rows. setData refills it in place, and getCount, getItem and getView
     * read it by position.
     */
    public List<DeviceBean> mDevs = new ArrayList<>();

    /**
     * Category strings compared with getProductBean().getCategory() in initData to pick the status
     * image.
     */
    private static final String TYPE_BABY_MONITOR="sp";

    private static final String TYPE_BABY_WATCHER="hps";

    private static final String TYPE_BREAST_PUMP="xnq";

    private static final String TYPE_GATEWAY="wg2";
    private static final String TYPE_SOCK="smnk";
    private static final String TYPE_SOCK_2="sb";

    public GatewayListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDevs.size();
    }

    @Override
    public DeviceBean getItem(int i) {
        return mDevs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so rows are not told apart by id.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        DeviceViewHolder deviceViewHolder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder stored as the tag. Otherwise the holder saved earlier comes back from the tag,
        // skipping the findViewById calls.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_common_device_item, null);
            deviceViewHolder = new DeviceViewHolder(convertView);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
        }

        deviceViewHolder.initData(mDevs.get(i));
        return convertView;
    }

    public void setData(List<DeviceBean> data) {
        // Clearing first means a null argument leaves zero rows rather than the old devices.
        // addAll copies the element references into this list, so later changes to the caller's
        // list only show after another setData.
        mDevs.clear();
        if (data != null) {
            mDevs.addAll(data);

        }
        notifyDataSetChanged();
    }
    private static class DeviceViewHolder extends ViewHolder<DeviceBean> {
        ImageView isLine;
        TextView title;
        private CircleImageView deviceIcon;
        private TextView device;
        RelativeLayout ipc_dev;
        private DeviceViewHolder(View itemView) {
            super(itemView);
            isLine=itemView.findViewById(R.id.ic_line);
            deviceIcon = itemView.findViewById(R.id.iv_device_icon);
            device = itemView.findViewById(R.id.tv_device);
            title=itemView.findViewById(R.id.title);
            ipc_dev=itemView.findViewById(R.id.ipc_dev);
        }


        @Override
        public void initData(DeviceBean bean) {

            isLine.setVisibility(View.VISIBLE);
            // The null check runs first so equals is never called on a null key. Only a key equal
            // to "share" shows the title and hides ipc_dev; a null or any other key does the
            // reverse. Both views are set in every branch because a recycled row keeps the
            // visibility of the device it showed before.
            if(bean.getDevKey()==null){
                title.setVisibility(View.GONE);
                ipc_dev.setVisibility(View.VISIBLE);
            }
            else if (bean.getDevKey().equals("share")){
                title.setVisibility(View.VISIBLE);
                ipc_dev.setVisibility(View.GONE);
            }else{
                title.setVisibility(View.GONE);
                ipc_dev.setVisibility(View.VISIBLE);
            }



            // The first id list that contains productId picks the placeholder: ids in the battery
            // or baby-pro lists get ic_baby_monitor, and every other id gets product_load.
            String productId = bean.productId;
            String iconUrl = bean.getIconUrl();
            if (CommonDeviceDebugPresenter.BATTERY_PRODUCT_ID_LIST.contains(productId)
                    || CommonDeviceDebugPresenter.BABY_PRO_PRODUCT_ID_LIST.contains(productId)) {
                setIcon(R.drawable.ic_baby_monitor, iconUrl);
            } else if (CommonDeviceDebugPresenter.BABY_PRODUCT_ID_LIST.contains(productId)) {
                setIcon(R.drawable.product_load, iconUrl);
            } else if (CommonDeviceDebugPresenter.PTZ_PRODUCT_ID_LIST.contains(productId)) {
                setIcon(R.drawable.product_load, iconUrl);
            } else if (CommonDeviceDebugPresenter.DOORBELL_PRODUCT_ID_LIST.contains(productId)) {
                setIcon(R.drawable.product_load, iconUrl);
            } else {
                setIcon(R.drawable.product_load, iconUrl);
            }





            // Online rows get dark name text. For TYPE_BABY_WATCHER, TYPE_SOCK and TYPE_SOCK_2, a
            // device with no parent id shows home_bluetooth_on. One with a parent shows
            // home_bluetooth_on if getIsLocalOnline is true, else gateway_online. The
            // TYPE_BREAST_PUMP string gives home_bluetooth_on, and anything else, including a null
            // product bean, gives ipc_online.
            if(bean.getIsOnline()){

                device.setTextColor(Color.parseColor("#060606"));

                //获取子设备右上角的标识灯塔
                if(bean.getProductBean() != null && (bean.getProductBean().getCategory().equals(TYPE_BABY_WATCHER) || bean.getProductBean().getCategory().equals(TYPE_SOCK)||bean.getProductBean().getCategory().equals(TYPE_SOCK_2))){
                    if(bean.getParentId()==null)
                    {
                       isLine.setImageResource(R.drawable.home_bluetooth_on);
                    }
                    else{
                        if(bean.getIsLocalOnline()){
                            isLine.setImageResource(R.drawable.home_bluetooth_on);
                        }else{
                            isLine.setImageResource(R.drawable.gateway_online);
                        }
                    }

                }
                    else if(bean.getProductBean()!=null&&bean.getProductBean().getCategory().equals("xnq")){
                    isLine.setImageResource(R.drawable.home_bluetooth_on);
                }
                    else{
                    isLine.setImageResource(R.drawable.ipc_online);
                    }
            }
        else{
            device.setTextColor(Color.parseColor("#999999"));
            // Offline rows get grey text. A device with a parent id, a product bean and a category
            // other than "wg2" shows gateway_offline before any category check runs. So an offline
            // TYPE_SOCK device with a parent gets gateway_offline, while the same device with no
            // parent reaches the next check and gets home_bluetooth_off. Anything left, including
            // a null product bean, shows ipc_offline.
            if(bean.getParentId()!=null&&bean.getProductBean()!=null&&!bean.getProductBean().getCategory().equals("wg2")){     //获取子设备右上角的标识灯塔
                isLine.setImageResource(R.drawable.gateway_offline);
            }
            else if(bean.getProductBean()!=null&&bean.getProductBean().getCategory().equals(TYPE_BABY_WATCHER)
                    ||bean.getProductBean()!=null&&bean.getProductBean().getCategory().equals(TYPE_SOCK)
                    ||bean.getProductBean()!=null&&bean.getProductBean().getCategory().equals(TYPE_SOCK_2)
            ||bean.getProductBean()!=null&&bean.getProductBean().getCategory().equals(TYPE_BREAST_PUMP)){
                isLine.setImageResource(R.drawable.home_bluetooth_off);
            }

            else{
                isLine.setImageResource(R.drawable.ipc_offline);
            }
        }



            device.setText(bean.getName());
        }



        private void setIcon(int id, String url) {

            // centerCrop fits the image to the view, the given resource is shown until the URL
            // loads, and DiskCacheStrategy.ALL keeps both the downloaded and the transformed image
            // on disk. The request is bound to the context of the holder's contentView.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(id)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(contentView.getContext())
                    .load(url)
                    .apply(options)
                    .into(deviceIcon);

        }





    }

}
