/*
 * onCreate reads the device and its current room from the extras and builds a presenter for the
 * home id. The presenter hands the rooms to setRoomData, and the matching room is marked. Tapping
 * another room asks the presenter to add the device to it, and the outcome arrives in showTips.
 * Both callbacks run their work through runOnUiThread, so the adapter and finish run on the UI
 * thread whichever thread calls them. The room-management callbacks of IRoomManageView do nothing
 * here.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.adapter.RoomSelectAdapter;
import com.tuya.smart.android.demo.camera.presenter.RoomSelectPresenter;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.activity.IRoomManageView;

import java.util.List;

/**
 * Picks the room of a camera (DeviceInfoActivity's "location"): the rooms of the current home,
 * the camera's room (extra "roomId") marked. Choosing another room moves the camera there and
 * closes the screen with result code 0 and the new room id in "roomId".
 */
public class RoomSelectActivity extends BaseActivity implements IRoomManageView {

    public static final String DEV_ID = "devId";
    public static final String ROOM_ID = "roomId";

    private RoomSelectAdapter mAdapter;
    private RoomSelectPresenter mPresenter;
    private String devId;
    /**
     * Defaults to 0 when the extra is missing; then no room is marked unless one really has id 0.
     */
    private long roomId;
    /**
     * Set before the presenter call so that showTips can return the room that was asked for.
     */
    private long chosenRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_select);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.room_select_title);
        devId = getIntent().getStringExtra(DEV_ID);
        roomId = getIntent().getLongExtra(ROOM_ID, 0);
        RecyclerView rv = findViewById(R.id.rv_room_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RoomSelectAdapter(this);
        // Tapping the room the device is already in closes the screen without setting a result or
        // calling the presenter.
        mAdapter.setOnItemClickListener((view, position) -> {
            RoomBean room = mAdapter.getData().get(position);
            if (room.getRoomId() == roomId) {
                finish();
                return;
            }
            chosenRoomId = room.getRoomId();
            mPresenter.roomAddDevice(chosenRoomId, devId);
        });
        rv.setAdapter(mAdapter);
        HomeBean home = FamilyManager.getInstance().getCurrentHome();
        // Falls back when there is no current home or its id is 0: the stored "homeId" preference
        // is used, or Constant.HOME_ID when none is stored.
        long homeId = home == null || home.getHomeId() == 0 ? PreferencesUtil.getLong("homeId", Constant.HOME_ID) : home.getHomeId();
        mPresenter = new RoomSelectPresenter(this, homeId);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setRoomData(List<RoomBean> list) {
        runOnUiThread(() -> {
            for (RoomBean room : list) {
                // Changes the beans in place, so exactly the rooms whose id equals roomId are
                // marked selected.
                room.setSel(room.getRoomId() == roomId);
            }
            mAdapter.updateData(list);
        });
    }

    @Override
    public void setRoomData(List<RoomBean> list, HomeBean homeBean) {
        // The home bean is not used; only the room list matters on this screen.
        setRoomData(list);
    }

    /** 0: moved into the chosen room, 1: the move failed. */
    @Override
    public void showTips(int tip) {
        runOnUiThread(() -> {
            // On success the chosen id goes back in "roomId". On failure only a toast is shown,
            // and the screen stays open for another try.
            if (tip == 0) {
                Intent data = new Intent();
                data.putExtra(ROOM_ID, chosenRoomId);
                setResult(0, data);
                finish();
            } else {
                ToastUtil.shortToast(this, R.string.fail);
            }
        });
    }

    /**
     * Room adding, removal and renaming are not offered on this screen, so these callbacks are
     * left empty.
     */
    @Override
    public void addRoom(boolean success, RoomBean bean) {
    }

    @Override
    public void removeRoom(boolean success, int position) {
    }

    @Override
    public void reRoomName(boolean success, String oldName) {
    }
}
