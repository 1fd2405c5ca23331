/*
 * Feeds a ListView with feedback threads: setNewFeedbackListData replaces the thread list and
 * refreshes, and getView inflates a row once, keeps its holder in the view tag and refills it from
 * the thread at that position. Only mNewFeedbacks drives the count, items and rows, while setData
 * fills mFeedbacks.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonFeedbackAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater mInflater;

    private final List<FeedbackBean> mFeedbacks;

    private final List<NewFeedbackListBean.DataListDTO> mNewFeedbacks;

    /**
     * Holds one row's three text views, so a reused row is refilled without looking them up again.
     */
    private static class FeedbackViewHolder extends ViewHolder<NewFeedbackListBean.DataListDTO> {

        TextView status;
        TextView msg;
        TextView time;

        FeedbackViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.tv_feedback_status);
            msg = view.findViewById(R.id.tv_feedback_msg);
            time = view.findViewById(R.id.tv_feedback_time);
        }

        @Override
        public void initData(NewFeedbackListBean.DataListDTO data) {
            // The status text is cleared on every fill, so a reused row keeps no earlier status.
            status.setText("");
            msg.setText(data.getCategoryName());
            // Shows the category name unless there is a last dialog; then it shows the device name
            // in brackets followed by that dialog, and an empty device name falls back to the
            // hdId, for example "" and "H1" with "hi" gives "[H1]hi".
            if (data.getExtModel().getLastDialog() != null) {
                String deviceName = data.getExtModel().getDeviceName();
                String newMsg = "[" + (deviceName.equals("") ? data.getExtModel().getHdId() : deviceName) + "]" + data.getExtModel().getLastDialog();
                msg.setText(newMsg);
            }

            // Both times are read as epoch milliseconds; the creation time is written first so it
            // shows when no last-reply time exists.
            Date create1 = new Date(data.getCreateTime());
            Date create2 = new Date(data.getExtModel().getLastGmtCreate());
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time.setText(simpleDateFormat2.format(create1));
            // A non-zero last-reply time replaces the creation time, for example 0 keeps the
            // creation time.
            if (data.getExtModel().getLastGmtCreate() != 0)
                time.setText(simpleDateFormat2.format(create2));
        }
    }

    public CommonFeedbackAdapter(Context context) {
        mFeedbacks = new ArrayList<>();
        mNewFeedbacks = new ArrayList<>();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mNewFeedbacks.size();
    }

    @Override
    public NewFeedbackListBean.DataListDTO getItem(int i) {
        return mNewFeedbacks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder mHolder;
        if (convertView == null) {
            // Inflating with no parent gives a fresh row the first time, and later calls reuse
            // convertView with its stored holder.
            convertView = mInflater.inflate(R.layout.list_feedback_item, null);
            mHolder = new FeedbackViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (FeedbackViewHolder) convertView.getTag();
        }
        NewFeedbackListBean.DataListDTO data = mNewFeedbacks.get(position);
        mHolder.initData(data);
        return convertView;
    }

    /**
     * update feedback
     *
     * @param feedbacks
     */
    public void setData(List<FeedbackBean> feedbacks) {
        mFeedbacks.clear();
        if (feedbacks != null) {
            mFeedbacks.addAll(feedbacks);
        }
        notifyDataSetChanged();
    }

    /**
     * update newfeedback
     *
     * @param feedbacks
     */
    public void setNewFeedbackListData(List<NewFeedbackListBean.DataListDTO> feedbacks) {
        // Replaces the whole list; null leaves it empty, so the list shows no rows.
        mNewFeedbacks.clear();
        if (feedbacks != null) {
            mNewFeedbacks.addAll(feedbacks);
        }
        notifyDataSetChanged();
    }
}
