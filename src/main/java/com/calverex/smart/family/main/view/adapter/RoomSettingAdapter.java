/*
 * Drives a RecyclerView that edits one room. Row 0 shows the room name, then come the devices in
 * the room, then a fixed divider row, then the devices outside it. getItemViewType maps a flat
 * position to one of four row types using the in-room list size, and onBindViewHolder uses the
 * same offsets to index the two lists. Taps on the name, remove and add controls go to an
 * OnAddRemoveListener with the adapter position. Pressing an in-room row's handle starts a drag on
 * the owning SwipeMenuRecyclerView.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RoomSettingAdapter extends RecyclerView.Adapter {

    /**
     * Row type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_NAME = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_IN_ROOM_LIST = 3;
    private static final int TYPE_OUT_ROOM_LIST = 4;
    /**
     * Both lists start empty so counts and type lookups work before the first notifyDataChange.
     * Later the adapter keeps the exact list objects it is given, not copies.
     */
    private List<DeviceInRoomBean> mInRoomDevList = new ArrayList<>();
    private List<DeviceInRoomBean> mOutRoomDevList = new ArrayList<>();
    private Context mContext;
    /**
     * Used only to start drags from in-room rows.
     */
    private SwipeMenuRecyclerView mMenuRecyclerView;
    /**
     * Shown in row 0, and compared with each in-room device's room name to decide whether to show
     * the move notice.
     */
    private String mRoomName;
    private OnAddRemoveListener mListener;

    public RoomSettingAdapter(Context context, SwipeMenuRecyclerView recyclerView, String roomName) {
        mContext = context;
        mMenuRecyclerView = recyclerView;
        mRoomName = roomName;
    }

    /**
     * Rebinds every row rather than a range, since the divider and every out-of-room row shift
     * with the in-room list size.
     */
    public void notifyDataChange(List<DeviceInRoomBean> inRoomList, List<DeviceInRoomBean> outRoomList) {
        mInRoomDevList = inRoomList;
        mOutRoomDevList = outRoomList;
        super.notifyDataSetChanged();
    }

    /**
     * Only row 0 shows the name, so only that row is rebound.
     */
    public void updateName(String name){
        mRoomName = name;
        super.notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case TYPE_NAME:
                return new NameViewHolder(View.inflate(mContext, R.layout.family_recycle_item_room_name, null));
            case TYPE_TEXT:
                return new TextViewHolder(View.inflate(mContext, R.layout.family_recycle_item_room_text, null));
            case TYPE_IN_ROOM_LIST:
                return new RoomViewHolder(View.inflate(mContext, R.layout.family_recycle_item_drag_touch_in_room, null));
            case TYPE_OUT_ROOM_LIST:
                return new OutRoomViewHolder(View.inflate(mContext, R.layout.family_recycle_item_out_room, null));
            default:
                return new OutRoomViewHolder(View.inflate(mContext, R.layout.family_recycle_item_out_room, null));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // TYPE_TEXT rows hold no views to bind and fall through to default.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_NAME:
                NameViewHolder nameViewHolder = (NameViewHolder) viewHolder;
                nameViewHolder.tv.setText(mRoomName);
                nameViewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onUpdateName();
                        }
                    }
                });
                break;
            case TYPE_IN_ROOM_LIST:
                // Row 1 is the first in-room device, so the header is subtracted: position 3 reads
                // index 2.
                DeviceInRoomBean deviceInRoomBean = mInRoomDevList.get(position - 1);
                RoomViewHolder roomViewHolder = (RoomViewHolder) viewHolder;
                roomViewHolder.tv_device.setText(deviceInRoomBean.getName());
                // 房间上显示移除
                roomViewHolder.iv_remove.setContentDescription(mContext.getString(R.string.auto_test_roomset_inroom));
                roomViewHolder.iv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            // Passes the adapter position read at click time, which still includes
                            // the header offset; the listener must subtract 1 to get an in-room
                            // list index.
                            mListener.onRemove(viewHolder.getAdapterPosition());
                        }
                    }
                });
                String roomName = deviceInRoomBean.getRoomName();
                // The notice appears only when the device already belongs to a different, named
                // room. The %s in the string resource is replaced literally with that room's name.
                if (!TextUtils.isEmpty(roomName) && !TextUtils.equals(roomName, mRoomName)) {
                    roomViewHolder.tv_room.setVisibility(View.VISIBLE);
                    roomViewHolder.tv_room.setText(mContext.getString(R.string.thing_will_remove).replace("%s", roomName));
                } else {
                    roomViewHolder.tv_room.setVisibility(View.GONE);
                }
                // With no icon URL the image view is left as it is.
                if (!TextUtils.isEmpty(deviceInRoomBean.getIconUrl())) {
                    roomViewHolder.iv_device.setImageURI(Uri.parse(deviceInRoomBean.getIconUrl()));
                }
                break;
            case TYPE_OUT_ROOM_LIST:
                // Skips the header, all in-room rows and the divider: with 3 in-room devices,
                // position 5 gives index 5 - 3 - 2 = 0.
                DeviceInRoomBean deviceInRoomBean1 = mOutRoomDevList.get(position - mInRoomDevList.size() - 2);
                OutRoomViewHolder holder = (OutRoomViewHolder) viewHolder;
                holder.tv_device.setText(deviceInRoomBean1.getName());
                holder.iv_add.setImageDrawable(ThemeAdaptUtils.createEditableAddIcon(mContext));
                holder.iv_add.setContentDescription(mContext.getString(R.string.auto_test_roomset_outroom));
                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            // Adapter position, which counts the header, the in-room rows and the
                            // divider before this row.
                            mListener.onAdd(viewHolder.getAdapterPosition());
                        }
                    }
                });
                // Shows the room the device currently belongs to, and is hidden when it has none.
                if (!TextUtils.isEmpty(deviceInRoomBean1.getRoomName())) {
                    holder.tv_belong_room.setVisibility(View.VISIBLE);
                    holder.tv_belong_room.setText(deviceInRoomBean1.getRoomName());
                } else {
                    holder.tv_belong_room.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(deviceInRoomBean1.getIconUrl())) {
                    holder.iv_device.setImageURI(Uri.parse(deviceInRoomBean1.getIconUrl()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With n in-room devices, 0 is the name, 1..n are in-room, n+1 is the divider and anything
        // higher is out-of-room. When n = 0 the divider sits at 1.
        if (position == 0) {
            return TYPE_NAME;
        } else if (position <= mInRoomDevList.size()) {
            return TYPE_IN_ROOM_LIST;
        } else if (position == mInRoomDevList.size() + 1) {
            return TYPE_TEXT;
        } else {
            return TYPE_OUT_ROOM_LIST;
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows, the name header and the divider, plus both lists. A null list counts as
        // empty here.
        int size = 2;
        if (mInRoomDevList != null) {
            size += mInRoomDevList.size();
        }
        if (mOutRoomDevList != null) {
            size += mOutRoomDevList.size();
        }
        return size;
    }

    public void setOnAddRemoveListener(OnAddRemoveListener listener) {
        mListener = listener;
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout ll;

        public NameViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_room_name);
            ll = (LinearLayout) view.findViewById(R.id.ll_update_room_name);
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        public TextViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Starts a drag when its touch area is pressed down.
     */
    class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        ImageView iv_remove;
        SimpleDraweeView iv_device;
        TextView tv_device;
        TextView tv_room;
        View rl_touch;

        public RoomViewHolder(View view) {
            super(view);
            iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
            iv_device = (SimpleDraweeView) view.findViewById(R.id.iv_device);
            tv_device = (TextView) view.findViewById(R.id.tv_device);
            tv_room = (TextView) view.findViewById(R.id.tv_room);
            rl_touch = view.findViewById(R.id.rl_touch);
            rl_touch.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mMenuRecyclerView.startDrag(this);
            }
            return false;
        }
    }

    class OutRoomViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_add;
        SimpleDraweeView iv_device;
        TextView tv_device;
        TextView tv_belong_room;

        public OutRoomViewHolder(View view) {
            super(view);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
            iv_device = (SimpleDraweeView) view.findViewById(R.id.iv_device);
            tv_device = (TextView) view.findViewById(R.id.tv_device);
            tv_belong_room = (TextView) view.findViewById(R.id.tv_belong_room);
        }
    }

    /**
     * onAdd and onRemove receive adapter positions, not list indices.
     */
    public interface OnAddRemoveListener {
        void onAdd(int position);

        void onRemove(int position);

        void onUpdateName();
    }
}
