/*
 * Feeds a ListView with the messages of one feedback thread: setNewFeedbackMsgData replaces the
 * message list and refreshes, and getView reuses rows through a holder kept in the view tag. Each
 * row labels the message as a reply from customer service or as the user's own text, followed by
 * its content and creation time. Only mNewFeedbackmsg drives the rows, while setData fills
 * mFeedbacks.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonFeedbackMsgAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater mInflater;

    private final List<FeedbackMsgBean> mFeedbacks;

    private final List<NewFeedbackMsgBean.DialogListDTO> mNewFeedbackmsg;

    /**
     * Caches the three text views of a message row so that reused rows skip the id lookups.
     */
    private static class FeedbackViewHolder extends ViewHolder<NewFeedbackMsgBean.DialogListDTO> {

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
        public void initData(NewFeedbackMsgBean.DialogListDTO data) {
            // Type 1 is labelled as a customer-service reply in red, and any other type as
            // feedback content.
            if(data.getType()==1){
                status.setText(R.string.customer_service_reply);
                status.setTextColor(Color.parseColor("#FF3B30"));
            }else{
                status.setText(R.string.feedback_content);
            }

            msg.setText(data.getContent());
            // The creation time is read as epoch milliseconds and shown to the second, such as
            // "2000-01-02 03:04:05".
            Date create1 = new Date(data.getCreateTime());
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time.setText(simpleDateFormat2.format(create1));
        }
    }

    public CommonFeedbackMsgAdapter(Context context) {
        mFeedbacks = new ArrayList<>();
        mNewFeedbackmsg = new ArrayList<>();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mNewFeedbackmsg.size();
    }

    @Override
    public NewFeedbackMsgBean.DialogListDTO getItem(int i) {
        return mNewFeedbackmsg.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder mHolder;
        if (convertView == null) {
            // The row is inflated once with no parent, and its holder is kept in the tag for
            // reuse.
            convertView = mInflater.inflate(R.layout.list_feedback_msg_item, null);
            mHolder = new FeedbackViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (FeedbackViewHolder) convertView.getTag();
        }
        NewFeedbackMsgBean.DialogListDTO data = mNewFeedbackmsg.get(position);
        mHolder.initData(data);
        return convertView;
    }

    /**
     * update feedback
     *
     * @param feedbacks
     */
    public void setData(List<FeedbackMsgBean> feedbacks) {
        mFeedbacks.clear();
        if (feedbacks != null) {
            mFeedbacks.addAll(feedbacks);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces all messages with the given list, or with none when it is null, then refreshes the
     * list.
     */
    public void setNewFeedbackMsgData(List<NewFeedbackMsgBean.DialogListDTO> feedbacks) {
        mNewFeedbackmsg.clear();
        if (feedbacks != null) {
            mNewFeedbackmsg.addAll(feedbacks);
        }
        notifyDataSetChanged();
    }

}
