/*
 * Lists the rooms of one home and lets the user add, delete and rename rooms through a presenter
 * and an adapter. The home id arrives in the "homeid" extra. onCreate registers for event-bus
 * updates, builds the presenter before the adapter because the adapter receives it, and shows
 * loading until room data arrives. Adding a room opens RoomAddActivity with request code 4; a name
 * returned with result code 3 goes to the presenter, whose callbacks update the adapter. The list
 * is reloaded on every resume except the first.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.family.event.EventCurrentRoom;
import com.tuya.smart.android.demo.family.model.IRoomManageModel;
import com.tuya.smart.android.demo.family.presenter.RoomManagePresenter;
import com.tuya.smart.android.demo.family.recyclerview.adapter.NeilAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间管理界面
 */
public class RoomManageActivity extends BaseActivity implements IRoomManageView, IRoomManageModel {

    @BindView(R.id.room_manage_rv)
    RecyclerView room_manage_rv;
    @BindView(R.id.rl_tv_add_room)
    ImageView rl_tv_add_room;

    @BindView(R.id.tv_edit)
    TextView tv_edit;

    @BindView(R.id.tv_done)
    TextView tv_done;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    private RoomManagePresenter roomManagePresenter;

    /**
     * Starting list given to the adapter; getCurrentRooms replaces this reference, while the other
     * callbacks change the adapter's data directly.
     */
    private List<RoomBean> roomBeans = new ArrayList<>();
    private long mHomeId;
    private NeilAdapter neilAdapter;

    private Unbinder unbinder;
    public static final String TAG = "RoomManageActivity";
    /**
     * True only from onCreate until the first onPause, so onResume skips the reload that directly
     * follows creation.
     */
    private boolean init;

    /**
     * 设置状态栏颜色为黑色*
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_room_manage);
        // Pairs with the unregister in onDestroy; while registered, getCurrentRooms receives room
        // lists on the main thread.
        EventBus.getDefault().register(this);
        init = true;

        unbinder = ButterKnife.bind(this);
        mHomeId = getIntent().getLongExtra("homeid", 0);
        initToolbar();
        initTitle();
        // Must come before initView, which passes the presenter into the adapter.
        initPresenter();
        showLoading();
        initView();
    }

    /**
     * 实例Presenter*
     */
    private void initPresenter() {

        roomManagePresenter = new RoomManagePresenter(this, mHomeId);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 is the add-room launch below, and 3 is the result RoomAddActivity sets on
        // save; a back press gives the cancel result and is ignored.
        if (4 == requestCode && 3 == resultCode) {
            if (data == null) {
                return;
            }
            // The name is non-empty here because RoomAddActivity refuses to return an empty one.
            String room_name = data.getStringExtra(RoomAddActivity.ADD_ROOM_NAME);
            roomManagePresenter.addRoom(room_name);
        }
    }


    /**
     * 初始化房间管理界面
     */
    private void initView() {
        neilAdapter = new NeilAdapter(this, roomBeans, mHomeId, roomManagePresenter);
        room_manage_rv.setLayoutManager(new LinearLayoutManager(this));
        room_manage_rv.setAdapter(neilAdapter);


        rl_tv_add_room.setOnClickListener(v -> {
            Intent intent = new Intent(this, RoomAddActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivityForResult(this, intent, 4, ActivityUtils.ANIMATE_SLIDE_BOTTOM_FROM_TOP, false);
        });
    }

    /**
     * 初始化标题功能*
     */

    private void initTitle() {
        iv_back.setOnClickListener(view -> onBackPressed());
        tv_edit.setOnClickListener(v -> {
            tv_done.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            rl_tv_add_room.setVisibility(View.GONE);
            // The flag switches the adapter into edit mode, and the full refresh rebinds every row
            // with the new flag; tv_done reverses all four visibility changes.
            neilAdapter.setFlag(true);
            neilAdapter.notifyDataSetChanged();
        });
        tv_done.setOnClickListener(v -> {
            tv_done.setVisibility(View.GONE);
            tv_edit.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            rl_tv_add_room.setVisibility(View.VISIBLE);
            neilAdapter.setFlag(false);
            neilAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: onCreate sets init to true, so the first onResume does nothing. After opening
        // RoomAddActivity, onPause clears it, so coming back calls queryRoomList.
        if (!init) {
            roomManagePresenter.queryRoomList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both onPause and onStop clear the flag; each runs before any later onResume.
        init = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        init = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        roomManagePresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除房间*
     */

    @Override
    public void removeRoom(boolean success, int position) {
        try {
            hideLoading();
            if (success) {
                TuyaSmartApp.isInfoChange = true;
                // Removes by position from the adapter's own list, so position must still match
                // the row that was asked to be deleted.
                neilAdapter.getData().remove(position);
                neilAdapter.notifyDataSetChanged();
            }
            showToast(success ? R.string.success : R.string.ipc_operation_f);
        } catch (Exception e) {
            Log.e(TAG, "removeRoom: " + e.getMessage());
        }
    }

    /**
     * 添加房间*
     */

    @Override
    public void addRoom(boolean success, RoomBean roomBean) {
        try {
            if (success) {
                TuyaSmartApp.isInfoChange = true;
                // Raises the app-wide isInfoChange flag just above, then adds the new room to the
                // adapter.
                neilAdapter.updateData(roomBean);
                neilAdapter.notifyDataSetChanged();
            }
            showToast(success ? R.string.success : R.string.ipc_operation_f);
        } catch (Exception e) {
            Log.e(TAG, "addRoom: " + e.getMessage());
        }
    }

    /**
     * eventBus获取房间列表*
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurrentRooms(EventCurrentRoom eventCurrentRoom) {
        // Replaces both this list and the adapter's data, passing no home.
        roomBeans = eventCurrentRoom.getRoomBeans();
        neilAdapter.setData(roomBeans, null);
    }

    @Override
    public void setRoomData(List<RoomBean> roomBeans, HomeBean homeBean) {
        // A null list is ignored and the loading state stays visible.
        if (roomBeans == null) {
            return;
        }
        try {
            hideLoading();
            neilAdapter.setData(roomBeans, homeBean);
            neilAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "setRoomData: " + e.getMessage());
        }

    }

    @Override
    public void showTips(int id) {
        showToast(id);
    }

    /**
     * 重命名房间
     */
    @Override
    public void reRoomName(boolean suc, String msg) {
        // Any rename result, success or failure, triggers a full reload of the list.
        roomManagePresenter.queryRoomList();
    }

    /**
     * 移除房间
     */


    @Override
    public void removeRoom(long roomId, int position) {
        // Loading stays visible until the presenter answers through removeRoom(boolean, int),
        // which hides it.
        showLoading();
        roomManagePresenter.removeRoom(roomId, position);
    }

    @Override
    public void setRoomData(List<RoomBean> roomBeans) {

    }

    @Override
    public Context getContext() {
        return this;
    }

}
