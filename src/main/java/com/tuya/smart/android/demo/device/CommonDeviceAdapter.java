/*
 * Backs a list with one fixed child-care row followed by the device list, so list position p of 1
 * or more maps to mDevs index p−1. setData replaces the list and asks for a redraw. getView picks
 * one of two recycled layouts by view type, then fills a device row or blanks it for the divider
 * placeholder.
 */
package com.tuya.smart.android.demo.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of a room on the home page. Row 0 is the child-care entry; the devices follow. The
 * placeholder device with id 999999 marks where the shared devices begin (devKey "share": a
 * heading is shown, "noShare": nothing).
 */
public class CommonDeviceAdapter extends BaseAdapter {
    /** Id of the placeholder between the home's own devices and the shared ones. */
    public static final String DIVIDER_ID = "999999";
    private static final String SHARE = "share";

    private final Context mContext;
    /**
     * Rows after the first; setData replaces the whole list and never leaves it null.
     */
    public List<DeviceBean> mDevs = new ArrayList<>();

    public CommonDeviceAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DeviceBean> devs) {
        // Copies the caller's list, so later changes to it leave the rows alone until the next
        // setData; null becomes an empty list, which leaves only the child-care row.
        mDevs = devs == null ? new ArrayList<>() : new ArrayList<>(devs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the child-care entry: 3 devices give 4 rows, and an empty list still
        // gives 1.
        return mDevs.size() + 1;
    }

    /** null for the child-care row, else the device of the row. */
    @Override
    public Object getItem(int position) {
        return position == 0 ? null : mDevs.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the child-care layout and 1 the device layout, matching getViewTypeCount's 2,
        // so a recycled convertView always comes from a row with the same layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The child-care row has nothing to bind, so a recycled view is returned unchanged.
            return convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.list_child_care_item, parent, false);
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_common_device_item, parent, false);
        DeviceBean bean = mDevs.get(position - 1);
        TextView name = view.findViewById(R.id.tv_device_name);
        TextView status = view.findViewById(R.id.tv_device_status);
        ImageView icon = view.findViewById(R.id.iv_device_icon);
        // The divider reuses the device layout: its name line becomes the shared heading or stays
        // empty, and its icon is hidden.
        if (DIVIDER_ID.equals(bean.getDevId())) {
            name.setText(SHARE.equals(bean.getDevKey()) ? mContext.getString(R.string.shared_devices) : "");
            status.setText("");
            icon.setVisibility(View.GONE);
            return view;
        }
        // A recycled view may come from a divider row with its icon hidden, so the icon is made
        // visible again here.
        icon.setVisibility(View.VISIBLE);
        name.setText(bean.getName());
        // A null online flag counts as offline, and checking it first avoids unboxing a null
        // Boolean.
        status.setText(bean.getIsOnline() != null && bean.getIsOnline()
                ? R.string.device_online : R.string.device_offline);
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            Glide.with(mContext).load(bean.getIconUrl()).into(icon);
        } else {
            icon.setImageResource(R.drawable.ic_device_default);
        }
        return view;
    }
}
