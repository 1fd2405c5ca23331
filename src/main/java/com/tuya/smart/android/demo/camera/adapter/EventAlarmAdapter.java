/*
 * getView inflates a row only when no recycled view is offered, then fills the time, the message
 * text and the snapshot for the bean at that position. Snapshot strings are split at their last
 * "@" into an address and key bytes for DecryptImageView. A missing snapshot clears the image, so
 * a recycled row never shows the previous event's picture.
 */
package com.tuya.smart.android.demo.camera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.android.demo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera's alarm events of the replay screen, one row each: time of day, what happened and
 * its snapshot ("address@key" snapshots are decrypted with the key). The list is the caller's:
 * it changes it and calls notifyDataSetChanged.
 */
public class EventAlarmAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference, so changes the caller makes show up after notifyDataSetChanged. A null
     * list counts as empty, so the list view never calls getItem on it.
     */
    private final List<CameraMessageBean> mDataList;

    public EventAlarmAdapter(Context context, List<CameraMessageBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public CameraMessageBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; every field below is set again, so nothing
        // stale from the old row survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_event_alarm, parent, false);
        }
        CameraMessageBean bean = getItem(position);
        TextView time = convertView.findViewById(R.id.tv_event_time);
        TextView content = convertView.findViewById(R.id.tv_event_content);
        DecryptImageView picture = convertView.findViewById(R.id.iv_event_picture);
        // getTime is in seconds and is multiplied to milliseconds: 3600 becomes 3,600,000 ms,
        // which shows as 01:00:00 in UTC and is shifted by the device's time zone. A new formatter
        // is built for each row.
        time.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(bean.getTime() * 1000L)));
        content.setText(bean.getMsgTypeContent());
        String url = bean.getAttachPics();
        if (!TextUtils.isEmpty(url)) {
            // lastIndexOf keeps any earlier "@" in the address: "a@b@k" gives address "a@b" and
            // key "k". An "@" at index 0 leaves no address, so the whole string is loaded as a
            // plain address.
            int index = url.lastIndexOf("@");
            if (index > 0) {
                // The key text becomes bytes in the platform's default charset.
                picture.setImageURI(url.substring(0, index), url.substring(index + 1).getBytes());
            } else {
                picture.setImageURI(url);
            }
        } else {
            // The cast picks the String overload of setImageURI and clears any picture left by a
            // recycled row.
            picture.setImageURI((String) null);
        }
        return convertView;
    }
}
