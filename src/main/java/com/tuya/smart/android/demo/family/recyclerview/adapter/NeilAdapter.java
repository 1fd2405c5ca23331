/*
 * RecyclerView adapter that lists a home's rooms with a name, a device count and an icon, and
 * offers delete and rename buttons in edit mode. The constructor casts the Context to both
 * IRoomManageView and IRoomManageModel, so the hosting context must implement both. Delete goes
 * through iRoomManageModel.removeRoom after a confirmation dialog, and rename goes through
 * RoomManagePresenter.reNameRoom after an input dialog. The adapter keeps its own copy of the
 * rooms. setData replaces that copy together with the HomeBean that binding reads device counts
 * from, so it must run before the first bind.
 */
package com.tuya.smart.android.demo.family.recyclerview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.base.widget.AlertNeilInputDialog;
import com.tuya.smart.android.demo.family.activity.IRoomManageView;
import com.tuya.smart.android.demo.family.model.IRoomManageModel;
import com.tuya.smart.android.demo.family.presenter.RoomManagePresenter;
import com.tuya.smart.android.demo.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NeilAdapter extends RecyclerView.Adapter<NeilAdapter.ViewHolder> {

    public static final String HOME_ID = "homeID";
    public static final String ROOM_ID = "roomID";
    public static final String DEV_NUM = "device";
    public static final String ROOM_NAME = "roomName";
    private List<RoomBean> roomBeans;
    /**
     * Edit mode. When true, rows show the delete and edit icons and the row itself is not
     * clickable. setFlag does not notify, so the change appears only on rows bound afterwards.
     */
    private boolean flag = false;
    private Context context;
    /**
     * Text written into a row by a partial rebind with the "nameValue" payload. It must be set
     * before that item is notified.
     */
    private String nameValue;
    private ViewHolder holder;
    private HomeBean homeBean;
    private long homeId;
    private RoomManagePresenter roomManagePresenter;
    private IRoomManageView iRoomManageView;
    private IRoomManageModel iRoomManageModel;
    private AlertNeilDialog myDialog;
    private AlertNeilInputDialog renameDialog;
    private int position;


    public NeilAdapter(Context context, List<RoomBean> roomBeans, Long homeID, RoomManagePresenter roomManagePresenter) {
        this.context = context;
        this.homeId = homeID;
        this.roomManagePresenter = roomManagePresenter;
        this.iRoomManageView = (IRoomManageView) context;
        this.iRoomManageModel = (IRoomManageModel) context;

        // Copying into a new ArrayList keeps the adapter's list apart from the caller's, and lets
        // updateData append even when the given list is fixed-size.
        this.roomBeans = new ArrayList<>();
        this.roomBeans.addAll(roomBeans);

        myDialog = new AlertNeilDialog(context).builder();
        renameDialog = new AlertNeilInputDialog(context).builder();
    }

    /**
     * Replaces both the rooms and the HomeBean without notifying, so the caller must trigger a
     * redraw.
     */
    public void setData(List<RoomBean> roomBeans, HomeBean homeBean) {
        this.roomBeans = new ArrayList<>();
        this.roomBeans.addAll(roomBeans);
        this.homeBean = homeBean;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getPosition() {

        return position;
    }
    /**
     * Appends without notifying. The new row sits at index size minus 1, which the caller should
     * report as inserted.
     */
    public void  updateData(RoomBean bean){
        this.roomBeans.add(bean);
    }
    /**
     * Returns the live internal list, so changes made by the caller alter what the adapter shows.
     */
    public List<RoomBean> getData() {
        return roomBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(context).inflate(R.layout.recycler_room_info, null);
        // viewType is always 0 because getItemViewType defers to the base adapter, so one layout
        // serves every row.
        holder = new ViewHolder(root, viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String name = roomBeans.get(position).getName();

        int deviceNum = 0;

        // Device count comes from the HomeBean's room with the same id, not from the listed bean.
        // If no room matches it stays 0, and if several match the last one wins. For example, a
        // matching room with 3 devices gives 3.
        for (RoomBean roomBean : homeBean.getRooms()) {
            if (roomBean.getRoomId() == roomBeans.get(position).getRoomId()) {
                deviceNum = roomBean.getDeviceList().size();
            }
        }


        roomBeans.get(position).getRoomId();
        holder.recycler_room_info_name.setText(name);
        // The count is joined directly to a localized suffix, so 3 shows as "3" followed by
        // home_num_device.
        holder.recycler_dev_info_name.setText(deviceNum + context.getResources().getString(R.string.home_num_device));

        // The icon is chosen by exact, case-sensitive equality with a fixed set of English and
        // Chinese spellings. For example, "living room" in lower case, or any renamed room, falls
        // through to the generic icon.
        if (roomBeans.get(position).getName().equals("Living room")
                || roomBeans.get(position).getName().equals("Living Room")
                || roomBeans.get(position).getName().equals("客厅")
                || roomBeans.get(position).getName().equals("客廳")) {
            holder.recycler_room_image.setImageResource(R.drawable.ic_living_room);
        } else if (roomBeans.get(position).getName().equals("Baby room")
                || roomBeans.get(position).getName().equals("Baby Room")
                || roomBeans.get(position).getName().equals("婴儿房")
                || roomBeans.get(position).getName().equals("嬰兒房")) {
            holder.recycler_room_image.setImageResource(R.drawable.ic_babyroom);
        } else if (roomBeans.get(position).getName().equals("Bedroom")
                || roomBeans.get(position).getName().equals("卧室")
                || roomBeans.get(position).getName().equals("臥室")) {
            holder.recycler_room_image.setImageResource(R.drawable.ic_bedroom);
        } else {
            holder.recycler_room_image.setImageResource(R.drawable.other);
        }

        if (flag) {
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.rl_room_item.setClickable(false);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_edit.setVisibility(View.GONE);
            holder.rl_room_item.setClickable(true);
        }
        // Listeners are set again on every bind and capture this bind's position. A click acts on
        // whatever room is at that index in roomBeans at click time.
        holder.iv_delete.setOnClickListener(v -> {
            myDialog.setGone().setTitle(context.getString(R.string.ty_simple_confirm_title))
                    .setMsg(context.getString(R.string.room_remove_dialog))
                    .setPositiveButton(context.getString(R.string.Confirm), R.color.green_baby, v12 -> {
                        // Removal goes through the context as IRoomManageModel and passes the
                        // position along so the row can be removed once the result returns.
                        iRoomManageModel.removeRoom(roomBeans.get(position).getRoomId(), position);
                        myDialog.dismiss();
                    }).setNegativeButton(context.getString(R.string.file_select_cancel), R.color.black_title, v1 -> {
                        notifyDataSetChanged();
                        myDialog.dismiss();
                    }).show();
        });
        holder.iv_edit.setOnClickListener(v -> {

            // The input starts with the name currently shown in the row. With
            // setCancelable(false), only the two buttons close the dialog.
            renameDialog.setGone().setInput(holder.recycler_room_info_name.getText().toString()).setTitle(context.getString(R.string.reRoomName)).setPositiveButton(context.getString(R.string.Confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or whitespace-only input is refused with a toast and the presenter is
                    // not called. A non-blank name is sent untrimmed, so "  Den " goes as typed.
                    if (renameDialog.getInput().trim().length() == 0) {
                        ToastUtil.showToast(context, R.string.room_name_check_tip);
                        // Every exit path hides the keyboard before dismissing, because it belongs
                        // to the dialog's input view.
                        SoftInputUtils.hideSoftInput(context, renameDialog.getView());
                        renameDialog.dismiss();
                        return;
                    }
                    // The result of the rename arrives later through IRoomManageView.reRoomName,
                    // not here.
                    roomManagePresenter.reNameRoom(renameDialog.getInput(), roomBeans.get(position).getRoomId());
                    SoftInputUtils.hideSoftInput(context, renameDialog.getView());
                    renameDialog.dismiss();
                }
            }).setNegativeButton(v1 -> {
                SoftInputUtils.hideSoftInput(context, renameDialog.getView());
                renameDialog.dismiss();
            }).setCancelable(false).show();

        });
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the full bind runs. With payloads, only the name text can change.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Iterator<Object> itr = payloads.iterator();
            while (itr.hasNext()) {
                Object item = itr.next();
                // Each payload is compared as text, and any value other than "nameValue" is
                // ignored, leaving the row unchanged.
                if ("nameValue".equals(String.valueOf(item))) {
                    holder.recycler_room_info_name.setText(nameValue);
                }
            }
        }
    }
    @Override
    public int getItemCount() {

        return roomBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up each row's views once when it is inflated, so bindings reuse them without further
     * searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView recycler_room_info_name, recycler_dev_info_name;
        private ImageView recycler_room_image;
        private ImageView iv_delete, iv_edit;
        private RelativeLayout rl_room_item;

        public ViewHolder(@NonNull View itemView, int viewId) {
            super(itemView);
            this.recycler_room_info_name = (TextView) itemView.findViewById(R.id.recycler_room_info_name);
            this.recycler_dev_info_name = (TextView) itemView.findViewById(R.id.recycler_dev_info_name);
            this.recycler_room_image = (ImageView) itemView.findViewById(R.id.recycler_room_image);
            this.iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            this.iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit);
            this.rl_room_item = itemView.findViewById(R.id.rl_room_item);

        }
    }

}
