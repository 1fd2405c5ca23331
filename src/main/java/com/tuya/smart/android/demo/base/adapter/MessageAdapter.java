/*
 * Shows a list of MessageBean items in a RecyclerView and starts a new dated group whenever an
 * item's date part differs from the one before it. getItemViewType decides for each position
 * whether a row is a group row or a normal row. onCreateViewHolder picks a Chinese or English
 * layout and builds the matching holder, and onBindViewHolder sends both kinds through
 * bindNormalItem, where they differ only in whether the date header is shown. Click and long-click
 * listeners are handed to each holder when it is created, while the selection listener and the
 * multi-select flag are read each time a row is bound.
 */
package com.tuya.smart.android.demo.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.DateUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    /**
     * Holds the caller's list itself, not a copy, so the item count, view types and binding all
     * read it live.
     */
    private List<MessageBean> mDataList;

    private View.OnClickListener onItemPicClickListener;

    private View.OnClickListener onItemSelectListener;

    /**
     * When true, bindNormalItem shows the selection area with a checked or unchecked icon; the
     * change only reaches rows bound after it is set.
     */
    private boolean mShowChooseIv;

    /**
     * Each holder captures this in its constructor, so setting it after holders exist does not
     * reach those holders.
     */
    private CustomClickListener listener;

    private CustomItemLongClickListener longClickListener;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;


    public MessageAdapter(Context context, List<MessageBean> dataList) {
        mContext = context;
        mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(mContext);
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Stays null only for a viewType that is neither constant, and getItemViewType returns no
        // other value.
        RecyclerView.ViewHolder holder = null;
        // Within one language both view types inflate the same layout; the holder class decides at
        // bind time whether the date header shows.
        if(SystemUtil.isZh(parent.getContext())){
            if (viewType == NORMAL_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_family, parent, false);
                holder= new NormalItemHolder(mContext, view,listener,longClickListener);
            } else if (viewType == GROUP_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_family, parent, false);
                holder = new GroupItemHolder(mContext, view,listener,longClickListener);
            }
        }else{
            if (viewType == NORMAL_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_family_en, parent, false);
                holder = new NormalItemHolder(mContext, view,listener,longClickListener);
            } else if (viewType == GROUP_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_family_en, parent, false);
                holder= new GroupItemHolder(mContext, view,listener,longClickListener);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MessageBean bean = mDataList.get(position);
        // A null entry returns early and leaves whatever the recycled holder showed last.
        if (bean == null) return;
        // GroupItemHolder extends NormalItemHolder, so this check must come before the cast;
        // passing true on the normal path hides the date header.
        if (holder instanceof GroupItemHolder) {
            bindGroupItem(bean,(GroupItemHolder)holder);
        } else {
            NormalItemHolder holder1=((NormalItemHolder)holder);
            bindNormalItem(bean,holder1.tv_msg_type,
                    holder1.tv_msg,holder1.linear_time, true, holder1.iv_choose,holder1.getLayoutPosition(),
                    holder1.tv_date,
                    holder1.tv_month,
                    holder1.iv_icon,
                    holder1.rl_choose,
                    holder1.tv_time);
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row always opens a group, so the list starts with a date header.
        if (position == 0) {
            return GROUP_ITEM;
        } else {
            // Compares the text before the first space, e.g. "2021-03-05 10:00" against
            // "2021-03-04 23:59" gives different prefixes, so the later row becomes a group row; a
            // value with no space makes indexOf return -1 and substring throw.
            String currentDate = mDataList.get(position).getDateTime().trim().
                    substring(0, mDataList.get(position).getDateTime().indexOf(" "));
            String preDate = mDataList.get(position - 1).getDateTime().trim()
                    .substring(0, mDataList.get(position).getDateTime().indexOf(" "));
            //如果当前的天和上一个天月份不一样则显示月份份数
            if (!preDate.equals(currentDate)) {
                return GROUP_ITEM;
            }
        }
        return NORMAL_ITEM;
    }


    void bindNormalItem(MessageBean bean, TextView msgTypetv, TextView msgContenttv,LinearLayout linear_time
    , boolean isNormal
    , ImageView iv_choose
    ,int position
    ,TextView tv_date
    ,TextView tv_month
    ,ImageView iv_icon
    ,RelativeLayout rl_choose
    ,TextView tv_time) {
        msgTypetv.setText(bean.getMsgTypeContent());
        // getTime is in seconds and is scaled to milliseconds; characters 11 to 18 of the
        // formatted text are the clock part, e.g. "2021-03-05 14:07:09:123" yields "14:07:09", in
        // the device's default time zone.
        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(Long.valueOf(bean.getTime() * 1000L)).substring(11, 19));
        msgContenttv.setText(bean.getMsgContent());
        tv_month.setText(DateUtils.getDateMonth(bean.getDateTime()) + mContext.getString(R.string.month_space));
        tv_date.setText(DateUtils.getDateDay(bean.getDateTime()) + mContext.getString(R.string.day_space));
        // Uses the family icon when the type text contains any of these keywords (case-sensitive),
        // and the device icon otherwise.
        if (bean.getMsgTypeContent().contains("家庭") || bean.getMsgTypeContent().contains("home") || bean.getMsgTypeContent().contains("成员") || bean.getMsgTypeContent().contains("成員") || bean.getMsgTypeContent().contains("Member")) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_family);
        } else {
            iv_icon.setBackgroundResource(R.drawable.information_ic_equipment);
        }

        if (onItemSelectListener != null) {
            // The position is stored as a tag so one shared listener can tell which row's
            // selection area was tapped; it is the layout position at bind time.
            rl_choose.setTag(R.id.tag_position_select,position);
            rl_choose.setOnClickListener(onItemSelectListener);
        }
        // 多选
        if (mShowChooseIv) {
            rl_choose.setVisibility(View.VISIBLE);
            if (bean.isChoose()) {
                iv_choose.setBackgroundResource(R.drawable.ic_notification_selected);
            } else {
                iv_choose.setBackgroundResource(R.drawable.ic_notification_unselected);
            }
        } else {
            rl_choose.setVisibility(View.GONE);
        }

        // Normal rows hide the date header, and group rows show the month and day above the
        // message.
        if (isNormal) {
            linear_time.setVisibility(View.GONE);
        } else {
            linear_time.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reuses the normal binding with the header shown; holder.tv_date and holder.tv_month here are
     * the subclass fields, which are looked up by the same view ids as the base fields.
     */
    void bindGroupItem(MessageBean bean,GroupItemHolder holder){
        bindNormalItem(bean,holder.tv_msg_type,holder.tv_msg,holder.linear_time
                , false
                , holder.iv_choose,holder.getLayoutPosition()
                ,holder.tv_date
                ,holder.tv_month
                ,holder.iv_icon
                ,holder.rl_choose
                ,holder.tv_time);
    }

    /**
     * 基类holder
     */
   public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView tv_msg_type;
        public TextView tv_msg;
        public LinearLayout linear_time;
        public TextView tv_month;
        public TextView tv_date;
        public ImageView iv_icon;
        public ImageView iv_choose;
        public RelativeLayout rl_choose;
        public TextView tv_time;

        private CustomClickListener listener;
        private CustomItemLongClickListener longClickListener;
        private Context context;

        /**
         * Looks up every child view once and registers itself for clicks and long presses on the
         * whole row.
         */
        public NormalItemHolder(Context context, View itemView, CustomClickListener listener, CustomItemLongClickListener longClickListener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            this.longClickListener = longClickListener;
            tv_msg_type = itemView.findViewById(R.id.tv_msg_type);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            linear_time = itemView.findViewById(R.id.linear_time);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_choose = itemView.findViewById(R.id.iv_choose);
            rl_choose = itemView.findViewById(R.id.rl_choose);
            tv_time = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while a data change is pending,
            // and that value is passed on as it is.
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) longClickListener.onItemClick(v, getAdapterPosition());
            // Returning true consumes the long press, so the ordinary click does not also fire.
            return true;
        }
    }
    public class GroupItemHolder extends NormalItemHolder{
        /**
         * These hide the base fields of the same name; both pairs are filled from the same ids, so
         * they refer to the same views.
         */
        public TextView tv_date;
        public TextView tv_month;
        public GroupItemHolder(Context context, View itemView, CustomClickListener listener, CustomItemLongClickListener longClickListener) {
            super(context, itemView, listener, longClickListener);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_month = itemView.findViewById(R.id.tv_month);
        }
    }

    public void setClickListener(CustomClickListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(CustomItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so when items are inserted or removed an id stays with the row, not
        // with the message.
        return position;
    }


}
