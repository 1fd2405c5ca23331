/*
 * Shows alarm messages in a RecyclerView grouped by day. getItemViewType marks the first message
 * of each date as a group row. onBindViewHolder sends both row kinds into bindNormalItem, which
 * shows the day header only for group rows. Each row gets its type, content, clock time and
 * day/month text, a home name looked up asynchronously through ThingHomeSdk, and an icon chosen by
 * keyword-matching the type text. When choose mode is on, a selection marker is also shown.
 */
package com.tuya.smart.android.demo.notification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.utils.DateUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;
import com.tuya.smart.android.demo.utils.view.CustomRoundAngleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CustomClickListener listener;//为函数定义一个自定义接口的对象
    private CustomItemLongClickListener longClickListener;

    private List<MessageBean> mDataList;//显示的数据
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;
    /**
     * When true, every row bound afterwards shows rl_choose with a marker taken from
     * MessageBean.isChoose(). Rows already on screen change only after they are rebound, for
     * example after a notifyDataSetChanged call.
     */
    private boolean mShowChooseIv;
    private List<DeviceBean> deviceList;
    private View.OnClickListener onItemSelectListener;
    private View.OnClickListener onItemPicClickListener;

    public MessageAlarmListAdapter(Context context, List<MessageBean> itemList) {
        this.mContext = context;
        this.mDataList = itemList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setmShowChooseIv(boolean mShowChooseIv) {
        this.mShowChooseIv = mShowChooseIv;
    }
    public boolean ismShowChooseIv() {
        return mShowChooseIv;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setOnItemSelectListener(View.OnClickListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setOnItemPicClickListener(View.OnClickListener onItemPicClickListener) {
        this.onItemPicClickListener = onItemPicClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The locale picks between two layouts. Both view types inflate the same layout and differ
        // only in the holder class, which onBindViewHolder uses to tell group rows from normal
        // ones.
        if (SystemUtil.isZh(parent.getContext())) {
            if (viewType == NORMAL_ITEM) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_content_alarm, parent, false);
                return new NormalItemHolder(mContext,view,listener,longClickListener);

            } else if (viewType == GROUP_ITEM) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_content_alarm, parent, false);
                return new GroupItemHolder(mContext,view,listener,longClickListener);
            }
        } else {
            if (viewType == NORMAL_ITEM) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_content_alarm_en, parent, false);
                return new NormalItemHolder(mContext,view,listener,longClickListener);

            } else if (viewType == GROUP_ITEM) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_content_alarm_en, parent, false);
                return new GroupItemHolder(mContext,view,listener,longClickListener);
            }
        }

        // Reached only for a viewType other than the two constants. getItemViewType never returns
        // another value.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MessageBean bean = mDataList.get(position);
        if (bean == null)
            return;

        // GroupItemHolder extends NormalItemHolder, so this instanceof test must stay ahead of the
        // plain cast. With the order reversed, group rows would be bound as normal rows and lose
        // their date header.
        if (holder instanceof GroupItemHolder) {
            bindGroupItem(bean, (GroupItemHolder) holder);
        } else {
            // Passing isShow as true makes bindNormalItem hide linear_time (GONE), so rows inside
            // a day show no date header.
            bindNormalItem(bean, ((NormalItemHolder) holder).tv_msg_home, ((NormalItemHolder) holder).tv_msg_type, ((NormalItemHolder) holder).tv_msg, ((NormalItemHolder) holder).linear_time, true
                    , ((NormalItemHolder) holder).iv_choose, ((NormalItemHolder) holder).getLayoutPosition(),
                    ((NormalItemHolder) holder).iv_icon, ((NormalItemHolder) holder).tv_date, ((NormalItemHolder) holder).tv_month, ((NormalItemHolder) holder).rl_choose, ((NormalItemHolder) holder).tv_time);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row always opens a group because there is no earlier row to compare with.
        if (position == 0) {
            return GROUP_ITEM;
        } else {
            // The date part is the text before the first space. For example, with "A 10:00"
            // followed by "A 09:00" and then "B 08:00", the rows get GROUP, NORMAL and GROUP.
            String changeTime = mDataList.get(position).getDateTime().trim();
            String oTimestamp = changeTime.substring(0, mDataList.get(position).getDateTime().indexOf(" "));

            changeTime = mDataList.get(position - 1).getDateTime().trim();
            // Both prefixes are cut at the first-space index of the current row's untrimmed
            // dateTime, so the two strings compared always have the same length.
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
        public TextView tv_msg_home;
        public TextView tv_msg;
        public LinearLayout linear_time;
        public RelativeLayout rl_choose;
        public ImageView iv_choose;
        public CustomRoundAngleImageView iv_icon;
        public TextView tv_date;
        public TextView tv_month;
        public TextView tv_time;

        /**
         * Views are looked up once per holder. The holder then registers itself as the click and
         * long-click listener of the whole row, forwarding to the listeners it was given here.
         */
        public NormalItemHolder(Context cx, View itemView, CustomClickListener li, CustomItemLongClickListener lond) {
            super(itemView);
            this.context = cx;
            this.listener = li;
            this.longClickListener = lond;
            tv_msg_type = (TextView) itemView.findViewById(R.id.tv_msg_type);
            tv_msg_home = (TextView) itemView.findViewById(R.id.tv_msg_home);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
            linear_time = (LinearLayout) itemView.findViewById(R.id.linear_time);
            rl_choose = (RelativeLayout) itemView.findViewById(R.id.rl_choose);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
            iv_icon = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_icon);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_month = (TextView)itemView.findViewById(R.id.tv_month);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * 单击事件监听
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that value as it is.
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
            // Returning true consumes the long press, so onClick does not also fire for the same
            // touch.
            return true;
        }
    }

    /**
     * 绑定普通item
     */
    void bindNormalItem(MessageBean messageBean, TextView tvMsgHome, TextView tvMsgType, TextView tvMsg, LinearLayout linearTime
            , boolean isShow, ImageView iv_choose, int position, ImageView iv_icon,
                        TextView tv_date, TextView tv_month, RelativeLayout rl_choose, TextView tv_time) {
        tvMsgType.setText(messageBean.getMsgTypeContent());
        // getTime() is in seconds and is multiplied by 1000 for milliseconds. In the "yyyy-MM-dd
        // HH:mm:ss" output, positions 0–9 hold the date, 10 the space and 11–18 the time, so
        // substring(11, 19) keeps only HH:mm:ss in the default time zone.
        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(messageBean.getTime() * 1000L).substring(11, 19));  // 时间
        tvMsg.setText(messageBean.getMsgContent());
        // The bean is stored on the view so the async home lookup below can tell whether this view
        // still shows the same message when the answer arrives.
        tvMsgHome.setTag(messageBean);
        if(!TextUtils.isEmpty(messageBean.getHomeId())) {
            // homeId must be a decimal number; Long.parseLong throws NumberFormatException on
            // other text.
            ThingHomeSdk.getHomeManagerInstance().queryHomeInfo(Long.parseLong(messageBean.getHomeId()), new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    // A recycled view may have been rebound to another message before the callback
                    // runs. The identity check drops stale results so one message's home name
                    // never lands on another row.
                    if (tvMsgHome.getTag() != messageBean) {
                        return;
                    }
                    if (!TextUtils.isEmpty(bean.getName())) {
                        tvMsgHome.setText(bean.getName());
                    }else{
                        tvMsgHome.setText("");
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (tvMsgHome.getTag() != messageBean) {
                        return;
                    }
                    tvMsgHome.setText("");
                }
            });
        }else{
            tvMsgHome.setText("");
        }
        // DateUtils reads the month and day from dateTime, and the localized suffix string is
        // appended after each.
        tv_month.setText(DateUtils.getDateMonth(messageBean.getDateTime()) + mContext.getString(R.string.month_space));
        tv_date.setText(DateUtils.getDateDay(messageBean.getDateTime()) + mContext.getString(R.string.day_space));

        if (onItemSelectListener != null) {
            // The adapter position is stored under tag_position_select so one shared
            // onItemSelectListener can read which row was tapped. The tag and listener are set
            // only when a listener exists.
            rl_choose.setTag(R.id.tag_position_select, position);
            rl_choose.setOnClickListener(onItemSelectListener);
        }

        // Keywords in several languages are tested group by group, and the first match wins. A
        // type text matching both the first group and a later one gets the first group's icon.
        // Text matching nothing falls through to the default icon.
        if (messageBean.getMsgTypeContent().contains("人形") ||
                messageBean.getMsgTypeContent().contains("移动") ||
                messageBean.getMsgTypeContent().contains("人形") ||
                messageBean.getMsgTypeContent().contains("移動") ||
                messageBean.getMsgTypeContent().contains("Movement") ||
                messageBean.getMsgTypeContent().contains("Human")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_humanoid);
        } else if (messageBean.getMsgTypeContent().contains("微笑抓拍") ||
                messageBean.getMsgTypeContent().contains("成长抓拍") ||
                messageBean.getMsgTypeContent().contains("微笑抓拍") ||
                messageBean.getMsgTypeContent().contains("成長抓拍") ||
                messageBean.getMsgTypeContent().contains("Growth") ||
                messageBean.getMsgTypeContent().contains("Smile")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_smile);
        } else if (messageBean.getMsgTypeContent().contains("周界报警") ||
                messageBean.getMsgTypeContent().contains("围栏告警") ||
                messageBean.getMsgTypeContent().contains("周界報警") ||
                messageBean.getMsgTypeContent().contains("圍欄告警") ||
                messageBean.getMsgTypeContent().contains("Virtual") ||
                messageBean.getMsgTypeContent().contains("Fence")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_electricfence);
        } else if (messageBean.getMsgTypeContent().contains("设备离线") ||
                messageBean.getMsgTypeContent().contains("設備離線") ||
                messageBean.getMsgTypeContent().contains("offline")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_equipment);
        } else if (messageBean.getMsgTypeContent().contains("哭声") ||
                messageBean.getMsgTypeContent().contains("哭聲") ||
                messageBean.getMsgTypeContent().contains("Crying")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_cry);
        } else if (messageBean.getMsgTypeContent().contains("脸") ||
                messageBean.getMsgTypeContent().contains("臉") ||
                messageBean.getMsgTypeContent().contains("Cover")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_coverface);
        } else if (messageBean.getMsgTypeContent().contains("呼吸") ||
                messageBean.getMsgTypeContent().contains("呼吸") ||
                messageBean.getMsgTypeContent().contains("Breathing")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_breathing);
        } else if (messageBean.getMsgTypeContent().contains("热") ||
                messageBean.getMsgTypeContent().contains("凉") ||
                messageBean.getMsgTypeContent().contains("降温") ||
                messageBean.getMsgTypeContent().contains("熱") ||
                messageBean.getMsgTypeContent().contains("涼") ||
                messageBean.getMsgTypeContent().contains("降溫") ||
                messageBean.getMsgTypeContent().contains("Temp") ||
                messageBean.getMsgTypeContent().contains("Cold") ||
                messageBean.getMsgTypeContent().contains("Hot")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_hot_cold);
        } else if (messageBean.getMsgTypeContent().contains("睡") ||
                messageBean.getMsgTypeContent().contains("Sleep") ||
                messageBean.getMsgTypeContent().contains("sleep") ||
                messageBean.getMsgTypeContent().contains("On stomach") ||
                messageBean.getMsgTypeContent().contains("Wake up")
        ) {
            iv_icon.setBackgroundResource(R.drawable.information_ic_facedown);
        } else {
            iv_icon.setBackgroundResource(R.drawable.information_ic_default);
        }

        // In choose mode the marker background follows isChoose(). Outside it the whole rl_choose
        // area is GONE, so it takes no space.
        if (mShowChooseIv) {
            rl_choose.setVisibility(View.VISIBLE);
            if (messageBean.isChoose()) {
                iv_choose.setBackgroundResource(R.drawable.ic_notification_selected);
            } else {
                iv_choose.setBackgroundResource(R.drawable.ic_notification_unselected);
            }
        } else {
            rl_choose.setVisibility(View.GONE);
        }


        // Group rows (isShow false) show linear_time as the day header. Other rows hide it with
        // GONE.
        if (isShow) {
            linearTime.setVisibility(View.GONE);
        } else {
            linearTime.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 组标签的对象
     */
    public class GroupItemHolder extends NormalItemHolder {
        /**
         * These fields look up the same ids as the base class fields, so both refer to the same
         * views. bindGroupItem reads these through its GroupItemHolder-typed parameter.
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
        // isShow is false here, which makes bindNormalItem show linear_time with this message's
        // month and day.
        bindNormalItem(messageBean, expendHolder.tv_msg_home, expendHolder.tv_msg_type, expendHolder.tv_msg, expendHolder.linear_time, false
                , expendHolder.iv_choose, expendHolder.getLayoutPosition(), expendHolder.iv_icon, expendHolder.tv_date, expendHolder.tv_month, expendHolder.rl_choose, expendHolder.tv_time);
    }

    /**
     * 设置单击事件监听
     */
    public void setClickListener(CustomClickListener listener) {
        // Holders copy the listener reference when onCreateViewHolder builds them. A listener set
        // later reaches only holders created afterwards, so set it before the list first lays out
        // rows.
        this.listener = listener;
    }

    /**
     * Long-click listeners are copied into holders at creation, just like the click listener.
     */
    public void setLongClickListener(CustomItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

}
