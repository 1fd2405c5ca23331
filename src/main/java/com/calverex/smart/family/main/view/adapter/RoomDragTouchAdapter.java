/*
 * Backs a room list that can be reordered by dragging: a gray spacer row first, one row per
 * TRoomBean, and an add-room row last. A shared edit flag switches every room row from an arrow to
 * a drag handle, shows the remove button and hides the add row. In edit mode, pressing a row's
 * touch area asks the SwipeMenuRecyclerView to start a drag. Removal is reported through
 * OnDeleteListener with the row's current adapter position; this class does not change mDataList,
 * so the caller updates the list and calls notifyDataSetChanged(List).
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间拖动排序适配器
 */
public class RoomDragTouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final String TAG = "RoomDragTouchAdapter";
    private static final int TYPE_LIST = 0;
    private static final int TYPE_ADD = 1;
    /**
     * 无事件 灰色背景type
     */
    public static final int TYPE_GRAY_BG = 2;
    private static final int TYPE_DEVICE = 3;

    private Context mContext;

    private List<TRoomBean> mDataList = new ArrayList<>();

    /**
     * Handed to each room-row holder in onCreateViewHolder so the holder's touch listener can
     * start a drag.
     */
    private SwipeMenuRecyclerView mMenuRecyclerView;

    public RoomDragTouchAdapter(Context context, SwipeMenuRecyclerView menuRecyclerView)
    {
        this.mMenuRecyclerView = menuRecyclerView;
        this.mContext = context;
    }


    /**
     * A null list is tolerated and shows only the gray spacer and the add row.
     */
    public void notifyDataSetChanged(List<TRoomBean> mDataList)
    {
        this.mDataList = mDataList;
        super.notifyDataSetChanged();
    }

    /**
     * The count is not stored; it is only logged, and every row is rebound.
     */
    public void setAllDeviceNum(Integer count){
        super.notifyDataSetChanged();
        L.d(TAG, "allDeviceNum : " + count);
    }


    @Override
    public int getItemCount()
    {
        // The spacer and add row wrap the rooms; for example, 3 rooms give 5 rows.
        return mDataList != null ? 2 + mDataList.size() : 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
            return TYPE_GRAY_BG;
        // The last position is the add row and everything between is a room. For example, with 3
        // rooms, positions 1 to 3 are rooms read from index position - 1, and position 4 is the
        // add row.
        if (position == getItemCount() - 1)
            return TYPE_ADD;
        return TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case TYPE_LIST:
                DataViewHolder dataViewHolder = new DataViewHolder(View.inflate(mContext, R.layout.family_recycle_item_drag_touch_room, null));
                dataViewHolder.mMenuRecyclerView = mMenuRecyclerView;
                return dataViewHolder;
            case TYPE_ADD:
                AddViewHolder addViewHolder = new AddViewHolder(View.inflate(mContext, R.layout.family_recycle_item_footer, null));
                return addViewHolder;
            case TYPE_GRAY_BG:
                GrayBgViewHolder grayBgViewHolder = new GrayBgViewHolder(View.inflate(mContext, R.layout.family_recycle_item_gray_bg, null));
                return grayBgViewHolder;
        }
        return new GrayBgViewHolder(View.inflate(mContext, R.layout.family_recycle_item_gray_bg, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        int viewType = getItemViewType(position);
        switch (viewType)
        {
            case TYPE_LIST:
                DataViewHolder dataViewHolder = (DataViewHolder) holder;
                final TRoomBean bean = mDataList.get(position - 1);
                dataViewHolder.setData(bean);
                dataViewHolder.iv_touch.setImageResource(isEdit ? R.drawable.family_drag : R.drawable.family_arrow);
                dataViewHolder.iv_remove.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                // Empty when the room has no device ids; otherwise the _device string's %s becomes
                // the id count, so 2 ids put 2 in place of %s.
                dataViewHolder.tv_device_count.setText(bean.getIds() == null || bean.getIds().size() == 0 ? //
                        "" : mContext.getString(R.string._device).replace("%s", bean.getIds().size() + ""));

                dataViewHolder.iv_remove.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mDeleteListener != null)
                        {
                            // The position is read at click time rather than captured at bind, so
                            // it follows drags. It includes the spacer offset, so the first room
                            // reports 1, which is list index 0.
                            mDeleteListener.onDelete(holder.getAdapterPosition());
                        }
                    }
                });

                dataViewHolder.iv_remove.setContentDescription(mContext.getString(R.string.auto_test_roomset_remove));
                dataViewHolder.itemView.setContentDescription(mContext.getString(R.string.auto_test_room_list));
                dataViewHolder.iv_touch.setContentDescription(mContext.getString(R.string.auto_test_room_sort));
                break;
            case TYPE_ADD:
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.tv.setText(R.string.add_room);
                // The add row is hidden while editing.
                addViewHolder.tv.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                addViewHolder.tv.setContentDescription(mContext.getString(R.string.auto_test_room_add));
                break;
        }
    }

    /**
     * Static, so the flag is shared by every instance of this adapter and readable from the static
     * DataViewHolder's touch handler.
     */
    private static boolean isEdit = false;

    /**
     * Sets the shared flag and rebinds all rows, so handles, remove buttons and the add row switch
     * together.
     */
    public void isEdit(boolean isEdit)
    {
        this.isEdit = isEdit;
        super.notifyDataSetChanged();
    }

    private RoomDragTouchAdapter.OnDeleteListener mDeleteListener;

    public void setOnDeleteListener(RoomDragTouchAdapter.OnDeleteListener listener)
    {
        mDeleteListener = listener;
    }

    public interface OnDeleteListener
    {
        void onDelete(int position);
    }

    /**
     * Static holder without access to the adapter instance; it gets the SwipeMenuRecyclerView
     * through a field set right after construction.
     */
    static class DataViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener
    {
        TextView tv_room;
        TextView tv_device_count;
        ImageView iv_remove, iv_touch;
        View rl_touch;
        SwipeMenuRecyclerView mMenuRecyclerView;


        public DataViewHolder(View itemView)
        {
            super(itemView);

            this.tv_room = (TextView) itemView.findViewById(R.id.tv_room);
            this.tv_device_count = (TextView) itemView.findViewById(R.id.tv_device_count);
            this.iv_touch = (ImageView) itemView.findViewById(R.id.iv_touch);
            this.iv_remove = (ImageView) itemView.findViewById(R.id.iv_remove);
            this.rl_touch = itemView.findViewById(R.id.rl_touch);

            // Drags start only from the rl_touch area, and only when the layout contains one.
            if (rl_touch != null)
            {
                rl_touch.setOnTouchListener(this);
            }
        }

        public void setData(TRoomBean bean)
        {
            tv_room.setText(bean.getName());
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            int action = motionEvent.getAction();
            // Only ACTION_DOWN in edit mode starts a drag; returning false leaves the event
            // unconsumed for other handlers.
            if (isEdit && action == MotionEvent.ACTION_DOWN)
            {
                mMenuRecyclerView.startDrag(this);
            }
            return false;
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv;

        public AddViewHolder(View itemView)
        {
            super(itemView);
            this.tv = (TextView) itemView.findViewById(R.id.tv_add_item);

        }
    }

    static class GrayBgViewHolder extends RecyclerView.ViewHolder
    {
        public GrayBgViewHolder(View itemView)
        {
            super(itemView);

        }
    }

}
