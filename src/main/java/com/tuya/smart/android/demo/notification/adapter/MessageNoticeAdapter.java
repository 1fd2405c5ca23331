/*
 * Shows notice messages in a RecyclerView grouped by day. getItemViewType marks the first message
 * of each date as a group row, and bindNormalItem fills the type, content, clock time and
 * day/month text. bindNormalItem also handles the selection marker and the day header. Group rows
 * show linear_time as the header, while other rows keep it INVISIBLE, so all rows keep the same
 * layout height.
 */
package com.tuya.smart.android.demo.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.utils.DateUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CustomClickListener listener;//为函数定义一个自定义接口的对象
    private CustomItemLongClickListener longClickListener;

    private List<MessageBean> mDataList;//显示的数据
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;
    private boolean mShowChooseIv;
    private View.OnClickListener onItemSelectListener;
    private View.OnClickListener onItemPicClickListener;

    public MessageNoticeAdapter(Context context, List<MessageBean> itemList) {
        this.mContext = context;
        this.mDataList = itemList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setmShowChooseIv(boolean mShowChooseIv) {
        this.mShowChooseIv = mShowChooseIv;
    }

    public void setOnItemSelectListener(View.OnClickListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setOnItemPicClickListener(View.OnClickListener onItemPicClickListener) {
        this.onItemPicClickListener = onItemPicClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The locale picks the layout file. Both view types use the same layout; only the holder
        // class records whether a row starts a day.
        if (SystemUtil.isZh(parent.getContext())) {
            if (viewType == NORMAL_ITEM) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notice, parent, false);
                return new NormalItemHolder(mContext, view, listener, longClickListener);

            } else if (viewType == GROUP_ITEM) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notice, parent, false);
                return new GroupItemHolder(mContext, view, listener, longClickListener);
            }
        } else {
            if (viewType == NORMAL_ITEM) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notice_en, parent, false);
                return new NormalItemHolder(mContext,view,listener,longClickListener);

            } else if (viewType == GROUP_ITEM) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notice_en, parent, false);
                return new GroupItemHolder(mContext,view,listener,longClickListener);
            }
        }

        // Returned only for a viewType other than NORMAL_ITEM and GROUP_ITEM, which
        // getItemViewType never produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MessageBean bean = mDataList.get(position);
        if (bean == null)
            return;

        // GroupItemHolder is a subclass of NormalItemHolder, so this test must run before the cast
        // branch, or group rows would lose their header.
        if (holder instanceof GroupItemHolder) {
            bindGroupItem(bean, (GroupItemHolder) holder);
        } else {
            bindNormalItem(bean, ((NormalItemHolder) holder).tv_msg_type, ((NormalItemHolder) holder).tv_msg, ((NormalItemHolder) holder).linear_time, true
                    , ((NormalItemHolder) holder).iv_choose, ((NormalItemHolder) holder).getLayoutPosition(), ((NormalItemHolder) holder).tv_date, ((NormalItemHolder) holder).tv_month, ((NormalItemHolder) holder).tv_time, ((NormalItemHolder) holder).rl_choose);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row always starts a group.
        if (position == 0) {
            return GROUP_ITEM;
        } else {
            String changeTime = mDataList.get(position).getDateTime().trim();
            // Two rows share a group when the text before the first space matches. For example, "A
            // 10:00" after "A 09:00" is NORMAL, while "B 08:00" after either is GROUP.
            String oTimestamp = changeTime.substring(0, mDataList.get(position).getDateTime().indexOf(" "));

            changeTime = mDataList.get(position - 1).getDateTime().trim();
            String nTimestamp = changeTime.substring(0, mDataList.get(position).getDateTime().indexOf(" "));

            if (!nTimestamp.equals(oTimestamp)) {
                return GROUP_ITEM;
            } else {
                return NORMAL_ITEM;
            }
        }
    }
    /**
     * 各个ViewHolder的基类
     */
    public class NormalItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        //定义公共的成员
        private Context context;
        private CustomClickListener listener;
        private CustomItemLongClickListener longClickListener;
        public TextView tv_msg_type;
        public TextView tv_msg;
        public LinearLayout linear_time;
        public TextView tv_month;
        public TextView tv_date;
        public ImageView iv_choose;
        public RelativeLayout rl_choose;
        public TextView tv_time;

        /**
         * The holder finds its views once and registers itself as the row's click and long-click
         * listener.
         */
        public NormalItemHolder(Context cx, View itemView, CustomClickListener li, CustomItemLongClickListener lond) {
            super(itemView);
            this.context = cx;
            this.listener = li;
            this.longClickListener = lond;
            tv_msg_type = (TextView) itemView.findViewById(R.id.tv_msg_type);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
            linear_time = (LinearLayout) itemView.findViewById(R.id.linear_time);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
            rl_choose = (RelativeLayout) itemView.findViewById(R.id.rl_choose);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * 单击事件监听
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition may be RecyclerView.NO_POSITION (-1) during removal, and the
            // listener gets that value unchanged.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition()); //调用接口
        }

        /**
         * 长按事件监听
         */
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null)
                longClickListener.onItemClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * 绑定普通item
     */
    void bindNormalItem(MessageBean messageBean, TextView tvMsgType, TextView tvMsg, LinearLayout linearTime, boolean isShow
            , ImageView iv_choose, int position  ,TextView tv_date, TextView tv_month, TextView tv_time, RelativeLayout rl_choose) {
        tvMsgType.setText(messageBean.getMsgTypeContent());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds are converted to milliseconds. Characters 11–18 of the formatted text are
        // HH:mm:ss, which substring(11, 19) extracts in the default time zone.
        String time = simpleDateFormat.format(messageBean.getTime() * 1000L);
        tvMsg.setText(messageBean.getMsgContent());
        tv_time.setText(time.substring(11, 19));
        tv_month.setText(DateUtils.getDateMonth(messageBean.getDateTime()) + mContext.getString(R.string.month_space));
        tv_date.setText(DateUtils.getDateDay(messageBean.getDateTime()) + mContext.getString(R.string.day_space));

        if (onItemSelectListener != null) {
            // The position tag lets the shared select listener find the tapped row. The tag and
            // listener are set only when a select listener is present.
            rl_choose.setTag(R.id.tag_position_select, position);
            rl_choose.setOnClickListener(onItemSelectListener);
        }

        // The linear_time visibility set here is overwritten by the isShow step that follows, so
        // the header's final state depends only on isShow.
        if (mShowChooseIv) {
            rl_choose.setVisibility(View.VISIBLE);
            linearTime.setVisibility(View.GONE);
            if (messageBean.isChoose()) {
                iv_choose.setBackgroundResource(R.drawable.ic_notification_selected);
            } else {
                iv_choose.setBackgroundResource(R.drawable.ic_notification_unselected);
            }
        } else {
            rl_choose.setVisibility(View.GONE);
            linearTime.setVisibility(View.VISIBLE);
        }
           // Normal rows use INVISIBLE rather than GONE, so the header space is kept and every row
           // lines up with group rows.
           if (isShow) {
            linearTime.setVisibility(View.INVISIBLE);
        } else {
            linearTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 组标签的对象
     */
    public class GroupItemHolder extends NormalItemHolder {
        /**
         * These fields look up the same ids as the base fields, so both point at the same views.
         */
        public TextView tv_date;
        public TextView tv_month;

        public GroupItemHolder(Context cx, View itemView, CustomClickListener li, CustomItemLongClickListener lond) {
            super(cx, itemView, li, lond);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
        }


    }

    /**
     * 组标签item
     */
    void bindGroupItem(MessageBean messageBean, GroupItemHolder expendHolder) {
        // Passing isShow as false makes the header visible on the first row of each day.
        bindNormalItem(messageBean, expendHolder.tv_msg_type, expendHolder.tv_msg, expendHolder.linear_time, false
                , expendHolder.iv_choose, expendHolder.getLayoutPosition(), expendHolder.tv_date, expendHolder.tv_month, expendHolder.tv_time, expendHolder.rl_choose);
        // This writes the same month and day text that bindNormalItem already put into these same
        // views.
        expendHolder.tv_month.setText(DateUtils.getDateMonth(messageBean.getDateTime()) + mContext.getString(R.string.month_space));
        expendHolder.tv_date.setText(DateUtils.getDateDay(messageBean.getDateTime()) + mContext.getString(R.string.day_space));
    }

    /**
     * 设置单击事件监听
     */
    public void setClickListener(CustomClickListener listener) {
        // Holders copy this reference at creation, so set it before rows are first created.
        this.listener = listener;
    }

    public void setLongClickListener(CustomItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }


    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when earlier items are added or removed.
        return position;
    }

}
