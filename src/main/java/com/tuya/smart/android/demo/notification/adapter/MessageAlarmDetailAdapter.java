/*
 * Lists messages grouped by day, with a date header on the first message of each day.
 * getItemViewType compares each message's date part with the previous one's to choose a header row
 * or a plain row. onCreateViewHolder inflates a Chinese or other-language layout for either type,
 * and onBindViewHolder hands both to bindNormalItem, which fills in the time, text, selection mark
 * and attached picture. The caller sets the click, long-click, detail, select and picture
 * listeners, and the last three read the row position from view tags set during binding.
 */
package com.tuya.smart.android.demo.notification.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.utils.DateUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAlarmDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<com.calverex.smart.sdk.bean.message.MessageBean> mDataList;

    private CustomClickListener listener;
    private CustomItemLongClickListener longClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * When true, each bound row shows its selection image, using the selected or unselected
     * drawable according to the message's isChoose.
     */
    private boolean mShowChooseIv;
    private View.OnClickListener onItemDetailListener;

    private List<DeviceBean> deviceList;
    private View.OnClickListener onItemSelectListener;
    private View.OnClickListener onItemPicClickListener;

    /**
     * These are the view types returned by getItemViewType; a group row is a normal row plus a
     * month and day header.
     */
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;

    public MessageAlarmDetailAdapter(Context context, List<MessageBean> list) {
        this.mContext = context;
        this.mDataList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }


    public void setOnItemDetailListener(View.OnClickListener onItemDetailListener) {
        this.onItemDetailListener = onItemDetailListener;
    }

    public void setmShowChooseIv(boolean mShowChooseIv) {
        this.mShowChooseIv = mShowChooseIv;
    }

    public void setDeviceList(List<DeviceBean> list){
        this.deviceList = list;
    }

    public void setOnItemSelectListener(View.OnClickListener listener){
        this.onItemSelectListener = listener;
    }

    public void setOnItemPicClickListener(View.OnClickListener listener){
        this.onItemPicClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout per language; only the holder class differs, and the
        // group holder also looks up the header text views.
        if (SystemUtil.isZh(parent.getContext())) {
            if (viewType == NORMAL_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_message_content, parent, false);
                return new NormalItemHolder(mContext, view, listener, longClickListener);
            } else if (viewType == GROUP_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_message_content, parent, false);
                return new GroupItemHolder(mContext, view, listener, longClickListener);
            }
        } else {
            if (viewType == NORMAL_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_message_content_en, parent, false);
                return new NormalItemHolder(mContext, view, listener, longClickListener);
            } else if (viewType == GROUP_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_message_content_en, parent, false);
                return new GroupItemHolder(mContext, view, listener, longClickListener);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageBean bean = mDataList.get(position);
        // A null entry is skipped without binding, so the holder keeps whatever it showed before.
        if (bean == null)
            return;

        if (holder instanceof GroupItemHolder) {
            bindGroupItem(bean, (GroupItemHolder) holder);
        } else {
            NormalItemHolder viewHolder = (NormalItemHolder) holder;
            bindNormalItem(bean, viewHolder.tv_msg_time, viewHolder.tv_msg_type,
                    viewHolder.tv_msg, viewHolder.linear_time, true, viewHolder.iv_choose, viewHolder.getLayoutPosition(),viewHolder.iv_attach);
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
            // Takes the text before the first space of the date-time, which is the date part, and
            // compares it with the previous message's. A change of date makes this row a header.
            // Rows are grouped only by adjacent equal dates, so the list must be ordered by date
            // to get one header per day.
            String dateTime = mDataList.get(position).getDateTime().trim()
                    .substring(0, mDataList.get(position).getDateTime().indexOf(" "));
            String dateTime_Previous = mDataList
                    .get(position - 1)
                    .getDateTime().trim()
                    .substring(0, mDataList.get(position).getDateTime().indexOf(" "));
            if (!dateTime_Previous.equals(dateTime)) {
                return GROUP_ITEM;
            }
        }
        return NORMAL_ITEM;
    }

    void bindNormalItem(MessageBean bean, TextView tv_msg_time, TextView tv_msg_type,
                        TextView tv_msg_content, LinearLayout linear_time, boolean isNormal, ImageView iv_choose, int layoutPosition, DecryptImageView iv_attach) {
        // getTime is in seconds and is scaled to milliseconds. In the yyyy-MM-dd HH:mm:ss output,
        // the first 11 characters are the date and a space, so substring(11, 19) keeps the 8
        // characters of HH:mm:ss.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = df.format(bean.getTime() * 1000L).substring(11, 19);
        tv_msg_time.setText(time);
        // Only type 4 shows the type view. When a detail listener is also set, that view is tagged
        // with the row position and made clickable.
        if (bean.getMsgType() == 4) {
            tv_msg_type.setVisibility(View.VISIBLE);
            tv_msg_content.setText(bean.getMsgContent());
            if (onItemDetailListener != null) {
                tv_msg_type.setTag(R.id.tag_position_detail,layoutPosition);
                tv_msg_type.setOnClickListener(onItemDetailListener);
            }
                
        } else {
            tv_msg_content.setText(bean.getMsgContent());
            tv_msg_type.setVisibility(View.GONE);
        }

        // The position tag lets the shared listener find the row. It holds the layout position at
        // bind time and is set only when that listener exists.
        if(onItemSelectListener != null){
            iv_choose.setTag(R.id.tag_position_select,layoutPosition);
            iv_choose.setOnClickListener(onItemSelectListener);
        }

        if(onItemPicClickListener != null){
            iv_attach.setTag(R.id.tag_position_pic,layoutPosition);
            iv_attach.setOnClickListener(onItemPicClickListener);
        }

        if (mShowChooseIv) {
            iv_choose.setVisibility(View.VISIBLE);
            if (bean.isChoose()) {
                iv_choose.setBackgroundResource(R.drawable.ic_notification_selected);
            } else {
                iv_choose.setBackgroundResource(R.drawable.ic_notification_unselected);
            }
        } else {
            iv_choose.setVisibility(View.GONE);
        }

        // Group rows pass false here and so show the date header; plain rows hide it.
        if (isNormal) {
            linear_time.setVisibility(View.GONE);
        } else {
            linear_time.setVisibility(View.VISIBLE);
        }

        // An empty or null picture string hides the image.
        if (!TextUtils.isEmpty(bean.getAttachPics())) {
            iv_attach.setVisibility(View.VISIBLE);
            String pic = bean.getAttachPics();
            // A string containing '@' is split at the last '@'. The part before it goes to the
            // image view as its URI, and the part after it is passed as bytes; for example,
            // "a@b@c" gives URI "a@b" and the bytes of "c". Without '@', the whole string is
            // loaded through a Fresco controller.
            if (pic.contains("@")) {
                int index = pic.lastIndexOf("@");
                try {
                    String decryptInf = pic.substring(index + 1);
                    iv_attach.setImageURI(pic.substring(0, index), decryptInf.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // If parsing throws, url stays null and the controller is built with no URI.
                Uri url = null;
                try {
                    url = Uri.parse(pic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(url).build();
                iv_attach.setController(draweeController);
            }
        } else {
            iv_attach.setVisibility(View.GONE);
        }
    }

    void bindGroupItem(MessageBean bean, GroupItemHolder holder) {
        bindNormalItem(bean, holder.tv_msg_time, holder.tv_msg_type, holder.tv_msg,
                holder.linear_time, false, holder.iv_choose, holder.getLayoutPosition(),holder.iv_attach);
        // After the shared fields are filled, the header gets its month and day from DateUtils,
        // each followed by its own suffix string resource.
        holder.tv_month.setText(DateUtils.getDateMonth(bean.getDateTime()) + mContext.getString(R.string.month_space));
        holder.tv_date.setText(DateUtils.getDateDay(bean.getDateTime()) + mContext.getString(R.string.day_space));
    }

    public void setClickListener(CustomClickListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(CustomItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Item ids equal positions, so an id follows the position, not the message.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private Context context;
        private CustomClickListener listener;
        private CustomItemLongClickListener longClickListener;
        public TextView tv_msg_type;
        public TextView tv_msg_time;
        public TextView tv_msg;
        public LinearLayout linear_time;
        public ImageView iv_choose;
        public DecryptImageView iv_attach;

        /**
         * Listeners are captured when the holder is made, so later calls to setClickListener or
         * setLongClickListener reach only new holders.
         */
        public NormalItemHolder(Context context, View itemView, CustomClickListener listener,
                                CustomItemLongClickListener longClickListener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            this.longClickListener = longClickListener;

            tv_msg_type = (TextView) itemView.findViewById(R.id.tv_msg_type);
            tv_msg_time = (TextView) itemView.findViewById(R.id.tv_msg_time);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
            linear_time = (LinearLayout) itemView.findViewById(R.id.linear_time);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
            iv_attach = (DecryptImageView) itemView.findViewById(R.id.iv_attach);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press whether or not a listener is set, so no plain
            // click follows it.
            return true;
        }
    }

    /**
     * Adds the day and month views of the header; bindGroupItem fills them after the shared
     * fields.
     */
    public class GroupItemHolder extends NormalItemHolder {

        public TextView tv_date;
        public TextView tv_month;

        public GroupItemHolder(Context context, View itemView, CustomClickListener listener,
                               CustomItemLongClickListener longClickListener) {
            super(context, itemView, listener, longClickListener);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
        }
    }
}
