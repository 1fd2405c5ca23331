/*
 * Lists rooms as check-box rows grouped under a section title. get turns RoomAuthBean records into
 * rows and gives each room a shape type that picks its background by position in the group. The
 * caller installs those rows with setRoomItems. A click flips the bean's auth flag, rebinds the
 * row and notifies OnSelectionChangeListener, and getSelectedRoomAuthBeans then collects the beans
 * whose flag is set. The selection therefore lives in the beans, not in the adapter.
 */
package com.calverex.smart.familymember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.ui.kit.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class RoomPickAdapter extends RecyclerView.Adapter<RoomPickAdapter.RoomViewHolder> {

    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }

    private Context context;
    /**
     * Starts empty so counts and queries work before setRoomItems; setRoomItems swaps in the
     * caller's list by reference.
     */
    private List<RoomItem> roomItems = new ArrayList<>();

    private OnSelectionChangeListener onSelectionChangeListener;

    public RoomPickAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Section titles get their own layout; every room shape shares the pick layout.
        if (viewType == RoomItem.RoomItemType.SECTION_TITLE) {
            view = View.inflate(context, R.layout.family_recycle_item_section_title, null);
        } else {
            view = View.inflate(context, R.layout.family_recycle_item_room_pick, null);
        }

        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        RoomItem roomItem = roomItems.get(position);

        holder.tv.setText(roomItem.title);

        // Section titles carry no bean, and iv is null when the inflated layout has no iv_check
        // view; either case skips the check box.
        if (holder.iv != null && roomItem.roomAuthBean != null) {
            ThemeAdaptUtils.adaptCheckBox(holder.iv, roomItem.roomAuthBean.isAuth());
        }

        // The background follows the row's place in its group: its own drawable for a lone room,
        // top and bottom drawables at the ends, the list colour in between, and the page colour
        // behind section titles.
        switch (roomItem.type) {
            case RoomItem.RoomItemType.SINGLE_ROOM:
                holder.itemView.setBackgroundResource(R.drawable.family_room_bg_single);
                break;
            case RoomItem.RoomItemType.SECTION_TITLE:
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.family_themed_page_bg_color));
                break;
            case RoomItem.RoomItemType.TOP_ROOM:
                holder.itemView.setBackgroundResource(R.drawable.family_room_bg_top);
                break;
            case RoomItem.RoomItemType.BOTTOM_ROOM:
                holder.itemView.setBackgroundResource(R.drawable.family_room_bg_bottom);
                break;
            case RoomItem.RoomItemType.MIDDLE_ROOM:
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.family_themed_list_item_bg_color));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return roomItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return roomItems.get(position).type;
    }


    public List<RoomItem> getRoomItems() {
        return roomItems;
    }

    /**
     * Walks every row in order and keeps the beans whose auth flag is set; title rows are skipped
     * because they have no bean. Always returns a new list, which is empty when there are no rows
     * or nothing is selected.
     */
    public ArrayList<RoomAuthBean> getSelectedRoomAuthBeans() {
        ArrayList<RoomAuthBean> roomAuthBeans;
        if (roomItems == null || roomItems.isEmpty()) {
            roomAuthBeans = new ArrayList<>();
        } else {
            roomAuthBeans = new ArrayList<>();
            for (RoomItem item : roomItems) {
                if (item.roomAuthBean != null && item.roomAuthBean.isAuth()) {
                    roomAuthBeans.add(item.roomAuthBean);
                }
            }
        }
        return roomAuthBeans;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    /**
     * Does not notify, so the caller must refresh the RecyclerView after replacing the rows.
     */
    public void setRoomItems(List<RoomItem> roomItems) {
        this.roomItems = roomItems;
    }

    /**
     * Beans whose getType() is 2 are set aside, and only the others become rows. Null or empty
     * input, or input with only type-2 beans, gives an empty list. For example, three rooms A, B
     * and C give [title, A top, B middle, C bottom], and two rooms give [title, top, bottom].
     */
    public static List<RoomItem> get(Context ctx, List<RoomAuthBean> roomAuthBeans) {
        List<RoomItem> roomItems = new ArrayList<>();

        if (roomAuthBeans == null || roomAuthBeans.isEmpty()) {
            return roomItems;
        }

        List<RoomAuthBean> ordinaryRooms = new ArrayList<>();
        List<RoomAuthBean> guestRooms = new ArrayList<>();

        for (RoomAuthBean roomAuthBean : roomAuthBeans) {
            if (roomAuthBean.getType() == 2) {
                guestRooms.add(roomAuthBean);
            } else {
                ordinaryRooms.add(roomAuthBean);
            }
        }

        //加入普通房间
        if (!ordinaryRooms.isEmpty()) {
            roomItems.add(RoomItem.getSectionTitle(ctx.getString(R.string.family_device_assigned)));

            // A lone room gets the single shape, because one row cannot be both top and bottom.
            if (ordinaryRooms.size() == 1) {
                RoomAuthBean authBean = ordinaryRooms.get(0);
                RoomItem item = RoomItem.getSingleItem(authBean.getName());
                // The row keeps a reference to the caller's bean, so toggling the row changes that
                // bean.
                item.roomAuthBean = authBean;
                roomItems.add(item);
            } else {
                int size = ordinaryRooms.size();

                for (int i = 0; i < size; i++) {
                    RoomAuthBean roomAuthBean = ordinaryRooms.get(i);
                    RoomItem item;

                    // The first check wins, so with exactly two rooms the rows are top then bottom
                    // with no middle.
                    if (i == 0) {
                        item = RoomItem.getItem(roomAuthBean.getName(), RoomItem.RoomItemType.TOP_ROOM);
                    } else if (i == size - 1) {
                        item = RoomItem.getItem(roomAuthBean.getName(), RoomItem.RoomItemType.BOTTOM_ROOM);
                    } else {
                        item = RoomItem.getItem(roomAuthBean.getName(), RoomItem.RoomItemType.MIDDLE_ROOM);
                    }

                    item.roomAuthBean = roomAuthBean;
                    roomItems.add(item);

                }
            }
        }

        return roomItems;
    }



    class RoomViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        RoomViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_check);
            tv = itemView.findViewById(R.id.tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A title row has no bean, so clicking it toggles nothing but still rebinds
                    // the row and notifies the listener.
                    RoomItem roomItem = roomItems.get(position);
                    if (roomItem != null && roomItem.roomAuthBean != null) {
                        // Flips the bean in place; getSelectedRoomAuthBeans reads this same flag.
                        roomItem.roomAuthBean.setAuth(!roomItem.roomAuthBean.isAuth());
                    }
                    notifyItemChanged(position);
                    if (onSelectionChangeListener != null) {
                        onSelectionChangeListener.onSelectionChanged();
                    }
                }
            });


        }
    }

    /**
     * type is fixed at creation and doubles as the view type; roomAuthBean is assigned after
     * construction by get and stays null for section titles.
     */
    public static class RoomItem {

        @IntDef({RoomItem.RoomItemType.SINGLE_ROOM, RoomItem.RoomItemType.SECTION_TITLE, RoomItem.RoomItemType.TOP_ROOM, RoomItem.RoomItemType.BOTTOM_ROOM, RoomItem.RoomItemType.MIDDLE_ROOM})
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.PARAMETER, ElementType.FIELD})
        public @interface RoomItemType {
            // Declared inside the annotation type, so they are implicitly public static final ints
            // and usable as switch case labels.
            int SECTION_TITLE = 0;
            int SINGLE_ROOM = 1;
            int TOP_ROOM = 2;
            int BOTTOM_ROOM = 3;
            int MIDDLE_ROOM = 4;
        }

        public final String title;
        @RoomItemType
        private final int type;

        public RoomAuthBean roomAuthBean;

        RoomItem(@RoomItemType int type, String title) {
            this.title = title;
            this.type = type;
        }

        static RoomItem getSectionTitle(String title) {
            return new RoomItem(RoomItem.RoomItemType.SECTION_TITLE, title);
        }

        static RoomItem getSingleItem(String title) {
            RoomItem roomItem = new RoomItem(RoomItem.RoomItemType.SINGLE_ROOM, title);
            return roomItem;
        }

        static RoomItem getItem(String title, @RoomItemType int roomItemType) {
            return new RoomItem(roomItemType, title);
        }
    }

}
