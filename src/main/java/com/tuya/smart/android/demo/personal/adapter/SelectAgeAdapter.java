/*
 * Supplies age strings from a list of BabyInfoEntity to an AdapterView, one text row per entry.
 */
package com.tuya.smart.android.demo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.personal.entity.BabyInfoEntity;

import java.util.List;

public class SelectAgeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This list is the one passed to the constructor, and setData changes it in place, so it must
     * be mutable and its changes are seen by whoever else holds it.
     */
    public List<BabyInfoEntity> mDataList;
    private final LayoutInflater mInflater;


    public SelectAgeAdapter(Context mContext, List<BabyInfoEntity> mDataList) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    public void setData(List<BabyInfoEntity> data) {
        // Clears first and then copies, so passing null empties the list, and the view is redrawn
        // in either case.
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public BabyInfoEntity getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BabyInfoEntity info = getItem(i);
        // A new row view is inflated on every call, without a parent, so each row's text is set
        // freshly.
        convertView = mInflater.inflate(R.layout.list_select_age_item, null);
        TextView tv_age = convertView.findViewById(R.id.tv_age);
        tv_age.setText(info.getAge());
        return convertView;
    }
}
